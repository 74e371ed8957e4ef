package cursor;

import java.util.Arrays;

/**
 * Points at one variable of a goal row; prints the variable's nine coefficients.
 */
public final class VariableCursor {
    public final Object row;
    public Object variable;

    public VariableCursor(Object row, Object owner) {
        this.row = row;
    }

    @Override
    public String toString() {
        // Prints "[ ]" while no variable is set. A variable that is not a SolverVariable throws
        // ClassCastException.
        return variable == null ? "[ ]" : Arrays.toString(((solver.SolverVariable) variable).coefficients) + " " + variable;
    }
}
