package solver;

import java.util.Comparator;

/**
 * Orders the variables of a goal row by id.
 */
public final class VariableComparator implements Comparator<SolverVariable> {
    public final int mode;
    public final PriorityGoalRow row;

    public VariableComparator(int mode, PriorityGoalRow row) {
        this.mode = mode;
        this.row = row;
    }

    @Override
    public int compare(SolverVariable a, SolverVariable b) {
        // Ascending by id; mode and row are kept but take no part in the order.
        return a.id - b.id;
    }
}
