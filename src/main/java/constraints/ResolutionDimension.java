package constraints;

/**
 * The size of a run; wrapValue is the size its content asks for.
 */
public final class ResolutionDimension extends ResolutionAnchor {
    /**
     * wrapValue is kept apart from value, which resolve fills with the final size.
     */
    public int wrapValue;

    public ResolutionDimension(WidgetRun run) {
        super(run);
    }
}
