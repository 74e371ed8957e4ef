package constraints;

import java.util.ArrayList;
import java.util.List;

/**
 * A position of a run (start, end, baseline): it follows its targets by margin, or by
 * marginFactor times marginDependency, and is resolved once its value is known.
 */
public class ResolutionAnchor implements DependencyNode {
    public final WidgetRun run;
    public final List<ResolutionAnchor> targets = new ArrayList<>();
    public final List<ResolutionAnchor> dependencies = new ArrayList<>();
    public int margin;
    /**
     * marginFactor starts at 1, so a margin dependency counts once unless it is changed.
     */
    public int marginFactor = 1;
    public ResolutionDimension marginDependency;
    public boolean resolved;
    public int value;

    public ResolutionAnchor(WidgetRun run) {
        this.run = run;
    }

    /**
     * Sets the value before the flag; once resolved is true, value holds the position.
     */
    public void resolve(int value) {
        this.value = value;
        this.resolved = true;
    }
}
