/*
 * Keeps one lazily built instance: the nested holder creates it when first loaded, and the private
 * constructor blocks any other.
 */
package com.mk.game.sdk.business.upgrade;

public class InternalUpgradePreference {



    private InternalUpgradePreference() {
    }


    private static class InternalUpgradePreferenceHolder {
        private static final InternalUpgradePreference INSTANCE = new InternalUpgradePreference();
    }

}
