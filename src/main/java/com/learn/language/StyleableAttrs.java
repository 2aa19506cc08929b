/*
 * Holds four constant arrays of attribute IDs, built once in the static initializer. Each array
 * lists framework and app attribute IDs in a fixed order, and code reading styled attributes by
 * index depends on that order.
 */
package com.learn.language;

public final class StyleableAttrs {
    public static final int[] attrsPrimary;
    public static final int[] attrsSecondary;
    public static final int[] attrsSingle;
    public static final int[] attrsSingleAlt;

    static {
        // Mảng ID thuộc tính kiểu dáng
        attrsPrimary = new int[]{
            android.R.attr.gravity, android.R.attr.orientation, 2130968845, 2130969037,
            2130969054, 2130969124, 2130969177, 2130969509
        };

        attrsSecondary = new int[]{
            android.R.attr.layout_gravity, 2130969115, 2130969119
        };

        attrsSingle = new int[]{2130968969};

        attrsSingleAlt = new int[]{2130968969};
    }
}
