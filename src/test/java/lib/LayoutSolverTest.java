/*
 * Checks three low-level pieces by setting their public fields directly rather than going through
 * builders. The first is the solver's goal row, which picks a pivot column and substitutes a
 * defining row into itself. The second is a widget run, which maps an anchor's target to its
 * parent's run edges and centres a child between resolved edges. The third is a packed row, which
 * reads field offsets out of a little-endian buffer.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import buffer.PackedShortRow;
import buffer.PackedTable;
import buffer.Utf8Codec;
import constraints.WidgetRun;
import solver.PriorityGoalRow;
import solver.SolverVariable;
import widgets.ConstraintAnchor;
import widgets.ConstraintWidget;

/** The solver's goal row, the widget run's anchors and centring, and the packed row. */
public class LayoutSolverTest {

    /**
     * Puts the lead coefficient in slot 8 of the coefficient array, the same slot the assertions
     * read back after the goal row rewrites it.
     */
    private static SolverVariable variable(int id, float lead) {
        SolverVariable v = new SolverVariable(0);
        v.id = id;
        v.coefficients[8] = lead;
        return v;
    }

    @Test
    public void goalRowPicksAPivotAndTakesRowsInAndOut() {
        PriorityGoalRow goal = new PriorityGoalRow(null);
        SolverVariable a = variable(2, -1), b = variable(1, -2), c = variable(0, 3), d = variable(3, 0);
        goal.addRow(a);
        goal.addRow(b);
        goal.addRow(c);
        // The leads are a = -1, b = -2 and c = 3, so the most negative, b, wins. Flagging index 1,
        // which is b's id, in the boolean array makes the goal row fall back to a.
        assertSame(b, goal.pickPivotColumn(new boolean[4]));
        assertSame(a, goal.pickPivotColumn(new boolean[]{false, true, false, false}));

        // a = 2 + 0.5 b + 3 c + 2 d: b moves on, c cancels out, d comes in, a leaves
        PriorityGoalRow row = new PriorityGoalRow(null);
        row.variable = a;
        row.constant = 2;
        row.variables.add(b, 0.5F);
        row.variables.add(c, 1.0F / 3);
        row.variables.add(d, 2);
        // c's lead drops from 3 to 1/3 so that substituting a's row cancels it exactly.
        c.coefficients[8] = 1.0F / 3;
        // Substituting adds a's lead of -1 times each row coefficient: b becomes -2 - 0.5 = -2.5,
        // c becomes 1/3 - 1/3 = 0 and drops out, d becomes 0 - 2 = -2 and enters, and a leaves the
        // goal.
        goal.addRowToGoal(null, row, false);
        assertArrayEquals(new SolverVariable[]{b, d}, Arrays.copyOf(goal.rows, goal.rowCount));
        assertEquals(-2.5F, b.coefficients[8], 1e-6);
        assertEquals(-2.0F, d.coefficients[8], 1e-6);
        assertFalse(a.inGoal || c.inGoal);
        assertTrue(d.inGoal);
        // Removing the two rows that remain, b and d, leaves the goal row empty.
        goal.removeRow(b);
        goal.removeRow(d);
        assertTrue(goal.isEmpty());
    }

    /**
     * The target is a fresh anchor of the same type on `to`, so the lookups below resolve through
     * that anchor's owner and type.
     */
    private static ConstraintAnchor connect(ConstraintWidget from, ConstraintAnchor.Type type, ConstraintWidget to, int margin) {
        ConstraintAnchor anchor = new ConstraintAnchor(from, type);
        anchor.target = new ConstraintAnchor(to, type);
        anchor.margin = margin;
        return anchor;
    }

    @Test
    public void widgetRunResolvesItsTargetAnchorsAndCentres() {
        ConstraintWidget parent = new ConstraintWidget(), child = new ConstraintWidget();
        ConstraintAnchor left = connect(child, ConstraintAnchor.Type.LEFT, parent, 8);
        ConstraintAnchor right = connect(child, ConstraintAnchor.Type.RIGHT, parent, 8);
        // LEFT maps to the parent's horizontal start, RIGHT to its end, TOP to its vertical start
        // and BASELINE to its vertical baseline.
        assertSame(parent.horizontalRun.start, WidgetRun.getTarget(left));
        assertSame(parent.horizontalRun.end, WidgetRun.getTarget(right));
        assertSame(parent.verticalRun.start, WidgetRun.getTarget(connect(child, ConstraintAnchor.Type.TOP, parent, 0)));
        assertSame(parent.verticalRun.baseline, WidgetRun.getTarget(connect(child, ConstraintAnchor.Type.BASELINE, parent, 0)));
        // Orientation 1 steers even a LEFT anchor to the vertical run. An anchor with no target
        // yields null.
        assertSame(parent.verticalRun.start, WidgetRun.getTargetForOrientation(left, 1));
        assertNull(WidgetRun.getTarget(new ConstraintAnchor(child, ConstraintAnchor.Type.LEFT)));

        parent.horizontalRun.start.resolve(100);
        parent.horizontalRun.end.resolve(300);
        WidgetRun run = child.horizontalRun;
        run.dimension.resolve(100);
        // With parent edges at 100 and 300 and 8 on each side, the span 108 to 292 has its middle
        // at 200. A width of 100 then gives 200 - 50 = 150 to 250.
        run.updateRunCenter(left, right, 0);
        assertEquals(150, run.start.value);
        assertEquals(250, run.end.value);

        // a size matched to the constraints, capped at 150: 184 between the margins
        ConstraintWidget capped = new ConstraintWidget();
        capped.maxWidth = 150;
        capped.horizontalRun.dimensionBehavior = 3;
        capped.horizontalRun.updateRunCenter(connect(capped, ConstraintAnchor.Type.LEFT, parent, 8),
                connect(capped, ConstraintAnchor.Type.RIGHT, parent, 8), 0);
        // Centring the capped 150 on the same middle gives 200 - 75 = 125 to 200 + 75 = 275.
        assertEquals(150, capped.horizontalRun.dimension.value);
        assertEquals(125, capped.horizontalRun.start.value);
        assertEquals(275, capped.horizontalRun.end.value);
    }

    @Test
    public void packedRowReadsItsFields() {
        // Shorts 8, 12, 4 and 8 fill bytes 0 to 7, and ints 8, 42 and 7 sit at bytes 8, 12 and 16.
        ByteBuffer data = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        data.putShort(0, (short) 8).putShort(2, (short) 12).putShort(4, (short) 4).putShort(6, (short) 8);
        data.putInt(8, 8).putInt(12, 42).putInt(16, 7);
        PackedShortRow row = new PackedTable(data, 8);
        assertNotNull(Utf8Codec.instance);
        // Slots 4 and 6 give offsets 4 and 8, which added to row.index land on 42 at byte 12 and 7
        // at byte 16. Slot 8 reads as 0 even though bytes 8 and 9 hold the short 8.
        assertEquals(4, row.readShort(4));
        assertEquals(42, data.getInt(row.index + row.readShort(4)));
        assertEquals(7, data.getInt(row.index + row.readShort(6)));
        assertEquals(0, row.readShort(8));
    }
}
