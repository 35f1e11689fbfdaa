/*
 * Exposes a one-element static array holding a fixed integer id.
 */
package app.core;

public final class ThemeAttrIds {
    public static final int[] attrIds = new int[]{2130969355};
}
