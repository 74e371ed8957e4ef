package solver;

import app.actionmode.ActionModeCallbackWrapper;

/**
 * A row of the solver: variable = constant + sum of value * variable over its variables.
 */
public abstract class SolverRow {
    public final ActionModeCallbackWrapper cache;
    public SolverVariable variable;
    public float constant;
    public final RowVariables variables = new RowVariables();

    public SolverRow(ActionModeCallbackWrapper cache) {
        this.cache = cache;
    }

    public abstract SolverVariable pickPivotColumn(boolean[] excluded);

    public abstract void addRowToGoal(LinearSystem system, SolverRow row, boolean removeFromBasis);

    public abstract boolean isEmpty();

    /**
     * The variable now has a fixed value: its term moves into the constant.
     */
    public void updateFromVariable(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
        // The term leaves the row and its value joins the constant; e.g. constant 2, coefficient
        // 4, fixed value 3 gives 2 + 3 * 4 = 14.
        constant += variable.constantValue * variables.remove(variable);
    }
}
