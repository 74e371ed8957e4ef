/*
 * Goal row of a linear solver. It holds its variables in rows, each with a nine-slot coefficient
 * vector that is compared with slot 8 as most significant. pickPivotColumn picks the smallest such
 * vector whose top non-zero slot is negative. addRowToGoal substitutes a solved row into the goal,
 * merging or adding its variables and dropping the pivot. addRow sets inGoal and registers this
 * row as a client, and removeRow clears inGoal.
 */
package solver;

import app.actionmode.ActionModeCallbackWrapper;

import cursor.VariableCursor;

import java.util.Arrays;

public final class PriorityGoalRow extends SolverRow {
    /**
     * rows[0..rowCount) holds the goal's variables, and sortedRows is scratch space for re-sorting
     * them.
     */
    public SolverVariable[] rows = new SolverVariable[128];
    public SolverVariable[] sortedRows = new SolverVariable[128];
    public int rowCount = 0;
    public final VariableCursor cursor = new VariableCursor(this, this);

    @Override
    public final SolverVariable pickPivotColumn(final boolean[] excluded) {
        // Stays null, and is returned as null, when no usable row has a negative top slot. Rows
        // whose id is flagged in excluded are skipped.
        SolverVariable candidate = null;

        for (int i = 0; i < rowCount; i++) {
            final SolverVariable row = rows[i];
            if (excluded[row.id]) {
                continue;
            }

            final VariableCursor c = cursor;
            c.variable = row;

            if (candidate == null) {
                // the highest non-zero coefficient decides: negative qualifies, positive or all zero does not
                boolean isMinimized = false;
                // Example, reading slots 8 down to 0: 0, 0, -3 stops at slot 6 with -3 and
                // qualifies, while 0, 2, -5 stops at slot 7 with 2 and does not.
                for (int v = 8; v >= 0; --v) {
                    final float value = ((SolverVariable) c.variable).coefficients[v];

                    if (value > 0.0F) {
                        break;
                    }
                    if (value < 0.0F) {
                        isMinimized = true;
                        break;
                    }
                }
                if (isMinimized) {
                    candidate = row;
                }
            } else {
                // compare to candidate
                boolean isMinimized = false;
                SolverVariable cand = candidate;

                // A later row replaces the candidate only when it is smaller at the highest slot
                // where they differ, which keeps the top slot negative. A candidate 0, -2 at slots
                // 8, 7 loses to 0, -5 but not to 1. Equal vectors keep the earlier row.
                for (int v = 8; v >= 0; --v) {
                    final float goalValue = cand.coefficients[v]; // current minimal
                    final float comparedToValue = ((SolverVariable) c.variable).coefficients[v];

                    if (comparedToValue == goalValue) {
                        continue;
                    }

                    if (comparedToValue < goalValue) {
                        isMinimized = true;
                    }

                    break;
                }

                if (isMinimized) {
                    candidate = row;
                }
            }
        }

        return candidate;
    }


    @Override
    public final void addRowToGoal(final LinearSystem system, final SolverRow row, boolean removeFromBasis) {
        SolverVariable pivotVariable = row.variable;
        // A row with no pivot variable leaves the goal unchanged.
        if (pivotVariable == null) {
            return;
        }

        final RowVariables rowInfo = row.variables;
        for (int i = 0, size = rowInfo.size(); i < size; ++i) {
            final SolverVariable variable = rowInfo.getVariable(i);
            final float factor = rowInfo.getValue(i);

            final VariableCursor c = cursor;
            c.variable = variable;
            boolean addToGoal;

            // A variable already in the goal has factor times the pivot's coefficients added slot
            // by slot. If all nine slots end at zero, it leaves the goal.
            if (variable.inGoal) {
                boolean cancelled = true;

                for (int j = 0; j < 9; ++j) {
                    ((SolverVariable) c.variable).coefficients[j] +=
                        (factor * pivotVariable.coefficients[j]);

                    // Results under 1e-4 in size become 0, so 0.00005 counts as cancelled.
                    if (Math.abs(((SolverVariable) c.variable).coefficients[j]) < 1.0E-4F) {
                        ((SolverVariable) c.variable).coefficients[j] = 0.0F;
                    } else {
                        cancelled = false;
                    }
                }

                if (cancelled) {
                    ((PriorityGoalRow) c.row).removeRow((SolverVariable) c.variable);
                }
                addToGoal = false;
            } else {

                // A variable not yet in the goal has its coefficients overwritten with factor
                // times the pivot's, rounded to 0 the same way, and is then added.
                for (int j = 0; j < 9; ++j) {
                    float coefficient = pivotVariable.coefficients[j];

                    if (coefficient != 0.0F) {
                        float value = factor * coefficient;

                        if (Math.abs(value) < 1.0E-4F) {
                            value = 0.0F;
                        }

                        ((SolverVariable) c.variable).coefficients[j] = value;
                    } else {
                        ((SolverVariable) c.variable).coefficients[j] = 0.0F;
                    }
                }
                addToGoal = true;
            }

            if (addToGoal) {
                addRow(variable);
            }

            // The goal constant grows by the row constant times each factor: with constant 3 and
            // factors 2 and -1, it gains 6, then -3.
            constant += row.constant * factor;
        }

        // The pivot variable leaves the goal once its row has been substituted.
        removeRow(pivotVariable);
    }

    @Override
    public final boolean isEmpty() {
        return rowCount == 0;
    }

    public final void addRow(final SolverVariable variable) {
        final int newCount = rowCount + 1;
        if (newCount > rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
            sortedRows = Arrays.copyOf(rows, rows.length * 2);
        }

        rows[rowCount] = variable;
        rowCount += 1;

        // Sorting runs only when the new id is smaller than the previous last id. Appending in
        // increasing id order, such as 3 then 7, skips it.
        if (rowCount > 1 && rows[rowCount - 2].id > variable.id) {
            for (int i = 0; i < rowCount; i++) {
                sortedRows[i] = rows[i];
            }

            Arrays.sort(sortedRows, 0, rowCount, new VariableComparator(0, this));

            for (int i = 0; i < rowCount; i++) {
                rows[i] = sortedRows[i];
            }
        }

        variable.inGoal = true;
        variable.addClient(this);
    }

    public final void removeRow(final SolverVariable variable) {
        for (int i = 0; i < rowCount; i++) {
            if (rows[i] != variable) {
                continue;
            }

            // Later entries shift left one slot and keep their order. A variable that is not in
            // rows leaves everything unchanged.
            for (rowCount -= 1; i < rowCount; i++) {
                rows[i] = rows[i + 1];
            }

            variable.inGoal = false;
            break;
        }
    }

    @Override
    public final String toString() {
        String goalRowDescription;
        goalRowDescription = " goal -> (" + constant + ") : ";
        for (int i = 0; i < rowCount; ++i) {
            final SolverVariable variable = rows[i];
            cursor.variable = variable;
            goalRowDescription = goalRowDescription + cursor + " ";
        }

        return goalRowDescription;
    }



    public PriorityGoalRow(ActionModeCallbackWrapper v) {
        super(v);
    }
}
