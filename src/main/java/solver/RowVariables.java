package solver;

import java.util.ArrayList;

/**
 * The variables of a row with their values, in the order they were added.
 */
public final class RowVariables {
    /**
     * variables and values are parallel lists; add and remove keep their indices equal.
     */
    private final ArrayList<SolverVariable> variables = new ArrayList<>();
    private final ArrayList<Float> values = new ArrayList<>();

    public int size() {
        return variables.size();
    }

    public SolverVariable getVariable(int index) {
        return variables.get(index);
    }

    public float getValue(int index) {
        return values.get(index);
    }

    /**
     * Duplicates are not merged, and remove takes only the first match.
     */
    public void add(SolverVariable variable, float value) {
        variables.add(variable);
        values.add(value);
    }

    /**
     * Removes the variable and returns its value, 0 when absent.
     */
    public float remove(SolverVariable variable) {
        int index = variables.indexOf(variable);
        if (index < 0) {
            return 0.0F;
        }
        variables.remove(index);
        // The value is removed at the same index as its variable, and the Float unboxes to a
        // float.
        return values.remove(index);
    }
}
