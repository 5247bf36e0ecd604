/*
 * Lazily created singleton that reads the most recent login's user id and login view type from
 * shared preferences and returns them through a caller-supplied array.
 */
package com.mk.game.sdk.business.account;

import android.text.TextUtils;

import com.mk.game.lib.core.utils.SharedPrefUtil;

public class InternalAccountPreference {
    public static InternalAccountPreference getInstance(){
        return InternalAccountPreferenceHolder.INSTANCE;
    }

    private static class InternalAccountPreferenceHolder{
        private static final InternalAccountPreference INSTANCE = new InternalAccountPreference();
    }
    private InternalAccountPreference() {
    }

    /**
     * resultHolder needs at least two slots. Slot [0] gets the uid, or null when none is saved.
     * Slot [1] gets the stored view type, or NORMAL when the uid is empty, whatever was stored.
     * Returns true only for a non-empty uid.
     */
    public boolean loadLatestLogin(Object[] resultHolder){
        String uid = SharedPrefUtil.getString("latest_login_uid", "");
        LoginViewType viewType = LoginViewType.NORMAL;
        // The view type is stored as an enum ordinal, so reordering LoginViewType constants
        // changes how saved values map back.
        viewType = LoginViewType.values()[SharedPrefUtil.getInt(KEY_LAST_LOGIN_VIEW_TYPE, viewType.ordinal())];
        if (!TextUtils.isEmpty(uid)){
            resultHolder[0] = uid;
            resultHolder[1] = viewType;
            return true;
        }else {
            resultHolder[0] = null;
            resultHolder[1] = LoginViewType.NORMAL;
            return false;
        }
    }

    private static final String KEY_LAST_LOGIN_VIEW_TYPE = "latest_login_view_type";
}
