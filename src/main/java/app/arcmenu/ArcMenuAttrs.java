/*
 * Two constant arrays of attribute resource ids, one for the arc and one for its items.
 */
package app.arcmenu;

public final class ArcMenuAttrs {
    public static final int[] arcAttrs = new int[]{
            2130968717,
            2130968953,
            2130969417};
    public static final int[] itemAttrs = new int[]{
            2130969096};
}
