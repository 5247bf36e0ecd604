/*
 * An empty class with no fields or methods; it carries no state or behaviour.
 */
package com.mk.game.lib.core.proguard;

public class ProguardObject {
}
