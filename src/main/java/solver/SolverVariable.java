/*
 * Solver variable holding an id, a nine-slot coefficient vector and a list of rows that use it.
 * Rows register through addClient. updateFromRow and updateClientRows pass a solved value or row
 * to each registered row and then empty the list.
 */
package solver;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public int id = -1;
    public int heapIndex = -1;
    public int type;
    public int usageCount = 0;
    public boolean isRestricted = false;

    public final float[] strengthVector;
    public final float[] coefficients;
    public SolverRow[] clients = new SolverRow[16];
    public int clientCount = 0;
    public int pivotCount = 0;
    public float constantValue;
    public boolean inGoal;

    @Override
    public final int compareTo(final Object other) {
        // Orders by ascending id.
        return id - ((SolverVariable) other).id;
    }

    public SolverVariable(final int type) {
        strengthVector = new float[9];
        coefficients = new float[9];
        this.type = type;
    }

    public final void addClient(final SolverRow client) {
        // A duplicate, found by identity, is ignored. The array starts at 16 and doubles when
        // full.
        for (int i = 0; i < clientCount; i++) {
            if (clients[i] == client) {
                return;
            }
        }

        if (clientCount >= clients.length) {
            clients = Arrays.copyOf(clients, clients.length * 2);
        }

        clients[clientCount] = client;
        clientCount += 1;
    }

    public final void removeClient(final SolverRow client) {
        final int count = clientCount;
        for (int i = 0; i < count; i++) {
            if (clients[i] == client) {
                for (int j = i; j < count - 1; j++) {
                    clients[j] = clients[j + 1];
                }

                clientCount -= 1;
                break;
            }
        }
    }

    public final void reset() {
        // Clears state for reuse, setting type to 5 rather than the constructor's type.
        type = 5;
        usageCount = 0;
        id = -1;
        heapIndex = -1;
        constantValue = 0.0F;
        isRestricted = false;

        for (int i = 0; i < clientCount; i++) {
            clients[i] = null;
        }

        clientCount = 0;
        pivotCount = 0;
        inGoal = false;
        Arrays.fill(coefficients, 0.0F);
    }

    public final void updateFromRow(final LinearSystem system, float constantValue) {
        this.constantValue = constantValue;
        isRestricted = true;
        final int count = clientCount;
        heapIndex = -1;
        // The loop bound is read once, so only rows registered before the call are notified.
        // clientCount is then set to zero, which drops the whole list.
        for (int i = 0; i < count; i++) {
            SolverRow row = clients[i];
            row.updateFromVariable(system, this, false);
        }
        clientCount = 0;
    }

    public final void updateClientRows(final LinearSystem system, final SolverRow solved) {
        final int length = clientCount;
        for (int i = 0; i < length; i++) {
            final SolverRow row = clients[i];
            // Each client substitutes the solved row into itself, as PriorityGoalRow.addRowToGoal
            // does for a goal.
            row.addRowToGoal(system, solved, false);
        }
        clientCount = 0;
    }

    @Override
    public final String toString() {
        return "" + id;
    }
}
