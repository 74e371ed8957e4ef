/*
 * Holds one static array of attribute resource ids in fixed order: three platform attributes, then
 * nine numeric app attribute ids.
 */
package app.attrs;

public abstract class ViewAttrs {

    public static final int[] viewAttrs = {
            android.R.attr.orientation
            , android.R.attr.clipToPadding
            , android.R.attr.descendantFocusability
            , 2130903467
            , 2130903468
            , 2130903469
            , 2130903470
            , 2130903471
            , 2130903610
            , 2130903881
            , 2130903936
            , 2130903948
    };

}
