/*
 * Base of per-widget, per-axis layout runs in a dependency-graph solver. Each run owns start, end
 * and dimension nodes and links them to other runs' nodes. Links go in both directions: a node's
 * targets list what it reads, and a target's dependencies list who to notify. Static helpers map a
 * ConstraintAnchor's target to the matching node of the target widget's horizontal or vertical
 * run. updateRunCenter places a run between two resolved targets once its size is known.
 * Subclasses supply clearing, applying and wrap support.
 */
package constraints;

import widgets.ConstraintAnchor;
import widgets.ConstraintWidget;

public abstract class WidgetRun implements DependencyNode {
    /**
     * Read by updateRunCenter to choose how an open size is derived: 0 fills the span, 1 wraps
     * capped by the span, 2 takes a percent of the parent, and 3 uses the dimension ratio.
     */
    public int behavior;
    /**
     * updateRunCenter derives a size only when this is 3.
     */
    public int dimensionBehavior;
    public RunGroup runGroup;
    public int orientation = 0;
    public boolean resolved = false;
    /**
     * The three nodes are created with this run as owner, so they live and resolve with it.
     */
    public final ResolutionDimension dimension = new ResolutionDimension(this);
    public final ResolutionAnchor start = new ResolutionAnchor(this);
    public final ResolutionAnchor end = new ResolutionAnchor(this);
    public ConstraintWidget widget;
    public int runType = 1;

    // Anchor type ordinals 1 and 2 lead to a run's start, 3 and 4 to its end, 5 to the vertical run's baseline.
    public static ResolutionAnchor getTarget(ConstraintAnchor anchor) {
        ConstraintAnchor target = anchor.target;
        ResolutionAnchor node = null;
        // An anchor with no target yields null, as do type ordinals outside 1–5, so callers must
        // handle null.
        if (target == null) {
            return null;
        } else {
            ConstraintWidget owner = target.owner;
            WidgetRun run;
            switch (target.type.ordinal()) {
                case 1:
                    run = owner.horizontalRun;
                    node = run.start;
                    break;
                case 2:
                    run = owner.verticalRun;
                    node = run.start;
                    break;
                case 3:
                    run = owner.horizontalRun;
                    node = run.end;
                    break;
                case 4:
                    run = owner.verticalRun;
                    node = run.end;
                    break;
                case 5:
                    node = owner.verticalRun.baseline;
                    break;
            }

            return node;
        }
    }

    /**
     * Picks the run from the orientation argument, 0 for horizontal and anything else for
     * vertical, rather than from the anchor type. Ordinal 2 with orientation 0 therefore gives the
     * horizontal run's start. Ordinals other than 1–4, including baseline 5, give null.
     */
    public static ResolutionAnchor getTargetForOrientation(ConstraintAnchor anchor, int orientation) {
        ConstraintAnchor target = anchor.target;
        if (target == null) {
            return null;
        } else {
            ConstraintWidget owner = target.owner;
            WidgetRun run;
            if (orientation == 0) {
                run = owner.horizontalRun;
            } else {
                run = owner.verticalRun;
            }

            int ordinal = target.type.ordinal();
            ResolutionAnchor node;
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal != 3 && ordinal != 4) {
                    node = null;
                } else {
                    node = run.end;
                }
            } else {
                node = run.start;
            }

            return node;
        }
    }

    /**
     * Returns the resolved size, or 0 while the dimension is still open.
     */
    public long getWrapDimension() {
        ResolutionDimension dim = this.dimension;
        long size;
        if (dim.resolved) {
            size = (long) dim.value;
        } else {
            size = 0L;
        }

        return size;
    }

    public abstract void clear();

    public abstract void apply();

    public abstract void applyToWidget();

    public abstract boolean supportsWrapComputation();

    /**
     * Links both ways, and the margin is set on node, replacing any earlier value.
     */
    public static void addTarget(ResolutionAnchor node, ResolutionAnchor target, int margin) {
        node.targets.add(target);
        node.margin = margin;
        target.dependencies.add(node);
    }

    /**
     * Puts both target and this run's own dimension into node's targets, but registers node as a
     * dependent of target and of dimensionNode. The factor and dimensionNode are stored on node as
     * its margin source.
     */
    public final void addDimensionTarget(ResolutionAnchor node, ResolutionAnchor target, int factor, ResolutionDimension dimensionNode) {
        node.targets.add(target);
        node.targets.add(this.dimension);
        node.marginFactor = factor;
        node.marginDependency = dimensionNode;
        target.dependencies.add(node);
        dimensionNode.dependencies.add(node);
    }

    // Applies the widget's min/max for the orientation; a positive max replaces the min-adjusted value.
    public final int getLimitedDimension(int size, int orientation) {
        int limited;
        if (orientation == 0) {
            ConstraintWidget current = this.widget;
            int maxWidth = current.maxWidth;
            limited = Math.max(current.minWidth, size);
            if (maxWidth > 0) {
                // For example, with minWidth 50 and no max, size 30 becomes 50. With maxWidth 100,
                // size 150 becomes 100.
                limited = Math.min(maxWidth, size);
            }

            if (limited == size) {
                return size;
            }
        } else {
            ConstraintWidget current = this.widget;
            int maxHeight = current.maxHeight;
            limited = Math.max(current.minHeight, size);
            if (maxHeight > 0) {
                limited = Math.min(maxHeight, size);
            }

            if (limited == size) {
                return size;
            }
        }

        return limited;
    }

    public final void updateRunCenter(ConstraintAnchor startAnchor, ConstraintAnchor endAnchor, int orientation) {
        ResolutionAnchor startTarget = getTarget(startAnchor);
        ResolutionAnchor endTarget = getTarget(endAnchor);
        // Both anchors must be connected, since getTarget returns null otherwise. Nothing happens
        // until both target positions are resolved.
        if (startTarget.resolved && endTarget.resolved) {
            // Margins shrink the span inward: targets at 0 and 200 with margins 10 give startPos
            // 10, endPos 190 and distance 180.
            int startPos = startTarget.value + startAnchor.getMargin();
            int endPos = endTarget.value - endAnchor.getMargin();
            int distance = endPos - startPos;
            ResolutionDimension dim = this.dimension;
            // Size still open: derive it according to the behavior type.
            if (!dim.resolved && this.dimensionBehavior == 3) {
                int type = this.behavior;
                if (type == 0) {
                    // Fill: with the span above, the size becomes 180 after min/max limits.
                    dim.resolve(this.getLimitedDimension(distance, orientation));
                } else if (type == 1) {
                    dim.resolve(Math.min(this.getLimitedDimension(dim.wrapValue, orientation), distance));
                } else if (type == 2) {
                    ConstraintWidget current = this.widget;
                    ConstraintWidget parent = current.parent;
                    if (parent != null) {
                        ResolutionDimension parentDimension = (orientation == 0 ? parent.horizontalRun : parent.verticalRun).dimension;
                        if (parentDimension.resolved) {
                            float percent = orientation == 0 ? current.percentWidth : current.percentHeight;
                            // Percent of the resolved parent size, rounded: a parent of 400 at
                            // 0.25 gives 100. An unresolved parent leaves the size open.
                            dim.resolve(this.getLimitedDimension((int) (parentDimension.value * percent + 0.5F), orientation));
                        }
                    }
                } else if (type == 3) {
                    ConstraintWidget current = this.widget;
                    WidgetRun horizontal = current.horizontalRun;
                    WidgetRun vertical;
                    // Ratio sizing is skipped when both axes are ratio-driven, since neither can
                    // come first. Otherwise width is ratio × height and height is width ÷ ratio:
                    // ratio 2 and height 50 give width 100.
                    if (horizontal.dimensionBehavior != 3 || horizontal.behavior != 3
                            || (vertical = current.verticalRun).dimensionBehavior != 3 || vertical.behavior != 3) {
                        ResolutionDimension other = (orientation == 0 ? current.verticalRun : horizontal).dimension;
                        if (other.resolved) {
                            float ratio = current.dimensionRatio;
                            dim.resolve(orientation == 1 ? (int) (other.value / ratio + 0.5F) : (int) (ratio * other.value + 0.5F));
                        }
                    }
                }
            }

            // An open size stops here, and a later pass can retry once more nodes are resolved.
            if (!dim.resolved) {
                return;
            }

            int size = dim.value;
            ResolutionAnchor endNode = this.end;
            ResolutionAnchor startNode = this.start;
            // An exact fit needs no bias, so start and end take the span's ends.
            if (size == distance) {
                startNode.resolve(startPos);
                endNode.resolve(endPos);
                return;
            }

            ConstraintWidget current = this.widget;
            float bias = orientation == 0 ? current.horizontalBias : current.verticalBias;
            // Both anchors on the same target node center the run on that point, ignoring margins
            // and the widget's bias. A target at 100 and size 40 give start 80 and end 120.
            if (startTarget == endTarget) {
                startPos = startTarget.value;
                endPos = endTarget.value;
                bias = 0.5F;
            }

            // The bias splits the free space, and the +0.5 rounds. startPos 10, endPos 190, size
            // 100 and bias 0.5 give start 50.
            startNode.resolve((int) ((endPos - startPos - size) * bias + (startPos + 0.5F)));
            // End is derived from start, so the run always spans exactly its resolved size.
            endNode.resolve(startNode.value + dim.value);
        }
    }

    public WidgetRun(ConstraintWidget widget) {
        this.widget = widget;
    }
}
