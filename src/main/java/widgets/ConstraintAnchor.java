package widgets;

/**
 * One side of a widget; connected, it points at the target anchor of another widget.
 */
public final class ConstraintAnchor {
    public enum Type { NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE }

    public final ConstraintWidget owner;
    public final Type type;
    /**
     * target starts null and margin 0 until a connection sets them.
     */
    public ConstraintAnchor target;
    public int margin;

    public ConstraintAnchor(ConstraintWidget owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    public int getMargin() {
        return margin;
    }
}
