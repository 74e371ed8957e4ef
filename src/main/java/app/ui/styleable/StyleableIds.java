/*
 * Holds two constant int arrays of attribute resource ids in a fixed order.
 */
package app.ui.styleable;

// Attribute id arrays for styleable lookups.
public abstract class StyleableIds {

    public static final int[] primaryAttrs = new int[]{
            2130903601,
            2130903961
    };

    /**
     * Element order matters, because styled-attribute lookups return their values indexed by
     * position in this array.
     */
    public static final int[] secondaryAttrs = new int[]{
            android.R.attr.layout_gravity,
            2130903611,
            2130903612,
            2130903613,
            2130903662,
            2130903672,
            2130903673
    };
}
