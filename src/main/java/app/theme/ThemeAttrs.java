/*
 * Holds three static arrays of attribute resource ids, each in fixed order. The first has color,
 * alpha and lStar followed by two app ids. The second has seven app ids only. The third has five
 * platform font attributes followed by five app ids.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = {
            android.R.attr.color
            , android.R.attr.alpha
            , android.R.attr.lStar
            , 2130903084
            , 2130903602
    };
    public static final int[] colorAttrs = {
            2130903504
            , 2130903505
            , 2130903506
            , 2130903507
            , 2130903508
            , 2130903509
            , 2130903510
    };
    public static final int[] layoutAttrs = {
            android.R.attr.font
            , android.R.attr.fontWeight
            , android.R.attr.fontStyle
            , android.R.attr.ttcIndex
            , android.R.attr.fontVariationSettings
            , 2130903502
            , 2130903511
            , 2130903512
            , 2130903513
            , 2130904148
    };
}
