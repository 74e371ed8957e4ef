package constraints;

import widgets.ConstraintWidget;

/**
 * The run of a widget along one axis (orientation 0 horizontal, 1 vertical); the vertical one's
 * baseline is where baseline anchors lead.
 */
public final class AxisWidgetRun extends WidgetRun {
    public final ResolutionAnchor baseline = new ResolutionAnchor(this);

    public AxisWidgetRun(ConstraintWidget widget, int orientation) {
        super(widget);
        this.orientation = orientation;
    }

    @Override
    public void clear() {
        runGroup = null;
        resolved = false;
        // The baseline is reset together with start, end and dimension, so a reused run must
        // resolve all four again.
        start.resolved = end.resolved = baseline.resolved = dimension.resolved = false;
    }

    /**
     * apply and applyToWidget do nothing for this run.
     */
    @Override
    public void apply() {
    }

    @Override
    public void applyToWidget() {
    }

    @Override
    public boolean supportsWrapComputation() {
        return true;
    }
}
