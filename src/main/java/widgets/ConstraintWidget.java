package widgets;

import constraints.AxisWidgetRun;
import constraints.WidgetRun;

/**
 * A widget of the layout with its two runs, size limits and placement settings.
 */
public final class ConstraintWidget {
    /**
     * Both runs share one class; the second argument tells them apart, 0 horizontal and 1
     * vertical.
     */
    public final WidgetRun horizontalRun = new AxisWidgetRun(this, 0);
    public final AxisWidgetRun verticalRun = new AxisWidgetRun(this, 1);
    public ConstraintWidget parent;
    public int minWidth, maxWidth, minHeight, maxHeight;
    /**
     * Percent sizes default to 1.0 and biases to 0.5.
     */
    public float percentWidth = 1.0F, percentHeight = 1.0F;
    public float dimensionRatio;
    public float horizontalBias = 0.5F, verticalBias = 0.5F;
}
