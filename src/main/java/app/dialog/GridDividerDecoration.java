/*
 * Reserves gaps around the items of a vertical grid and paints lines inside those gaps.
 * getItemOffsets sizes each item's share of the gaps from its span index and row. onDraw then
 * strokes lines offset half a gap from each child's edges, with the stroke width set to a spacing
 * value so the line fills the gap. Both methods read the same spacing fields and the includeEdge
 * flag, which decides whether the outer border is spaced and drawn. For each child, onDraw picks
 * lines from its adapter position: the column comes from position modulo span count, the first row
 * is positions below span count, and the last row is worked out from the adapter's item count.
 */
package app.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces and draws dividers for a vertical GridLayoutManager. With includeEdge, outer edges also
 * get spacing and lines, not just the gaps between items. paint must be set before the first draw
 * (the StyleConfig constructor sets it).
 */
public final class GridDividerDecoration extends RecyclerView.ItemDecoration {
    public boolean includeEdge;
    /**
     * Pixel gap between columns; onDraw also uses it as the stroke width of vertical lines and to
     * place them half a gap from a child's side.
     */
    public int horizontalSpacing = 0;
    /**
     * Pixel gap between rows; onDraw also uses it as the stroke width of most horizontal lines.
     */
    public int verticalSpacing = 0;
    public int edgeSpacing;
    public int borderColor;
    public Paint paint;

    public GridDividerDecoration() {
    }

    /**
     * Takes the spacing and includeEdge from the config, and borderColor colours a stroke paint.
     */
    public GridDividerDecoration(StyleConfig config) {
        borderColor = config.borderColor;
        horizontalSpacing = config.horizontalSpacing;
        verticalSpacing = config.verticalSpacing;
        includeEdge = config.includeEdge;
        // Stroke style makes drawPath paint only along each path, widened by the stroke width set
        // before each draw.
        paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * RecyclerView calls this per child during layout, and the rect's four values become the space
     * kept around that child.
     */
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no children attached yet, the rect is left as passed in.
        if (parent.getChildCount() == 0) {
            return;
        }
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            // The exception is caught and only logged, so the item
            // keeps empty offsets. A non-grid layout below is handled the same way.
            if (layoutManager.getOrientation() == GridLayoutManager.HORIZONTAL) {
                try {
                    throw new IllegalAccessException("RecyclerViewGridSpaceItemDecoration only support GridLayoutManager Vertical");
                } catch (IllegalAccessException exception) {
                    exception.printStackTrace();
                }
            } else {

                // The row tests below use the adapter position, treating positions below spanCount
                // as the first row.
                int position = parent.getChildAdapterPosition(view);
                int spanCount = layoutManager.getSpanCount();
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                if (this.includeEdge) {
                    // The left and right shares are split so that every gap, outer edges included,
                    // totals horizontalSpacing. With spacing 30 and 3 columns, column 0 gets left
                    // 30 and right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30. That
                    // leaves 10 + 20 = 30 between columns and 30 at each edge.
                    rect.left = this.horizontalSpacing * (spanCount - spanIndex) / spanCount;
                    rect.right = this.horizontalSpacing * (spanIndex + 1) / spanCount;
                    // Only the first row gets top space, while every row gets bottom space, so
                    // each row gap holds verticalSpacing once.
                    if (position < spanCount) {
                        rect.top = this.verticalSpacing;
                    }

                    rect.bottom = this.verticalSpacing;
                } else {
                    // The outer sides get 0 while inner gaps still total the spacing: with 30 and
                    // 3 columns, column 0 gets 0 and 20, column 1 gets 10 and 10, and column 2
                    // gets 20 and 0.
                    rect.left = this.horizontalSpacing * spanIndex / spanCount;
                    rect.right = this.horizontalSpacing * (spanCount - 1 - spanIndex) / spanCount;
                    // Rows after the first get top space, which puts verticalSpacing between rows
                    // and none above the first row or below the last.
                    if (position >= spanCount) {
                        rect.top = this.verticalSpacing;
                    }
                }
            }
        } else {
            try {
                throw new IllegalAccessException("RecyclerViewGridSpaceItemDecoration only support GridLayoutManager Vertical");
            } catch (IllegalAccessException illegalAccessException) {
                illegalAccessException.printStackTrace();
            }
        }
    }

    /**
     * As an ItemDecoration draw, this runs before the items are drawn, so children paint over the
     * lines, and it reads the children's current bounds each time.
     */
    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (parent.getChildCount() == 0) {
            return;
        }

        int childCount = parent.getChildCount();
        // The cast needs a GridLayoutManager. itemCount is the adapter total, not the number of
        // visible children, so the last-row tests refer to the end of the whole list.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childTop = child.getTop();
            int childBottom = child.getBottom();
            int childLeft = child.getLeft();
            int childRight = child.getRight();
            // Lines are chosen from this position's column and row, not from the child's index
            // among visible children.
            int childAdapterPosition = parent.getLayoutManager().getPosition(child);

            // Each line gets a new Path, and since paint is shared, its stroke width is set before
            // every draw.
            Path tempPath;

            // A single column has no inner vertical gaps, so vertical lines there are outer edges,
            // drawn only with includeEdge.
            if (spanCount == 1) {
                if (childAdapterPosition < spanCount) {
                    //最上面的
                    //向左画一条
                    if (includeEdge) {
                        paint.setStrokeWidth(horizontalSpacing);
                        tempPath = new Path();
                        // A line half a gap out, with stroke width equal to the gap, fills it
                        // exactly: with spacing 20, a line at childLeft - 10 covers childLeft - 20
                        // to childLeft.
                        tempPath.moveTo(childLeft - horizontalSpacing / 2, childTop);
                        tempPath.lineTo(childLeft - horizontalSpacing / 2, childBottom);
                        c.drawPath(tempPath, paint);
                    }
                    //最上面画一条
                    if (includeEdge) {
                        paint.setStrokeWidth(verticalSpacing);
                        tempPath = new Path();
                        // The top edge runs one full spacing past both sides so it meets the side
                        // lines at the upper corners.
                        tempPath.moveTo(childLeft - horizontalSpacing, childTop - verticalSpacing / 2);
                        tempPath.lineTo(childRight + horizontalSpacing, childTop - verticalSpacing / 2);
                        c.drawPath(tempPath, paint);
                    }
                    //向右画一条
                    if (includeEdge) {
                        paint.setStrokeWidth(horizontalSpacing);
                        tempPath = new Path();
                        tempPath.moveTo(childRight + horizontalSpacing / 2, childTop);
                        tempPath.lineTo(childRight + horizontalSpacing / 2, childBottom);
                        c.drawPath(tempPath, paint);
                    }
                } else {
                    //向左画一条
                    if (includeEdge) {
                        paint.setStrokeWidth(horizontalSpacing);
                        tempPath = new Path();
                        // Starting verticalSpacing above the child, the side line also covers the
                        // row gap above it, so the edge lines of consecutive rows join.
                        tempPath.moveTo(childLeft - horizontalSpacing / 2, childTop - verticalSpacing);
                        tempPath.lineTo(childLeft - horizontalSpacing / 2, childBottom);
                        c.drawPath(tempPath, paint);
                    }
                    //向右画一条
                    if (includeEdge) {
                        tempPath = new Path();
                        paint.setStrokeWidth(horizontalSpacing);
                        tempPath.moveTo(childRight + horizontalSpacing / 2, childTop);
                        tempPath.lineTo(childRight + horizontalSpacing / 2, childBottom);
                        c.drawPath(tempPath, paint);
                    }
                }

                // True for children in the list's last row. With 6 items and spanCount 3, 6 % 3 ==
                // 0, so positions 3 to 5 match. With 7 items, 7 / 3 * 3 = 6, so only position 6
                // matches, through the second test. With spanCount 1, only the final item matches.
                boolean isLastRow = (itemCount % spanCount == 0 && childAdapterPosition >= itemCount - spanCount) ||
                        (childAdapterPosition >= itemCount / spanCount * spanCount);
                if (isLastRow) {
                    //最下面
                    //最下面画一条
                    if (includeEdge) {
                        paint.setStrokeWidth(verticalSpacing);
                        tempPath = new Path();
                        tempPath.moveTo(childLeft - horizontalSpacing, childBottom + verticalSpacing / 2);
                        tempPath.lineTo(childRight + horizontalSpacing, childBottom + verticalSpacing / 2);
                        c.drawPath(tempPath, paint);
                    }
                } else {
                    // Inner row separator for one column, drawn whether or not includeEdge is set;
                    // it reaches one spacing past childRight.
                    paint.setStrokeWidth(verticalSpacing);
                    tempPath = new Path();
                    tempPath.moveTo(childLeft, childBottom + verticalSpacing / 2);
                    tempPath.lineTo(childRight + horizontalSpacing, childBottom + verticalSpacing / 2);
                    c.drawPath(tempPath, paint);
                }

            } else {
                //非单列展示
                if (childAdapterPosition % spanCount == 0 && childAdapterPosition < spanCount) {
                    //最左上的
                    //向左画一条
                    if (includeEdge) {
                        // Both tests above hold only at position 0, the top-left cell. Its left
                        // edge line starts verticalSpacing higher to cover the top-left corner.
                        paint.setStrokeWidth(horizontalSpacing);
                        tempPath = new Path();
                        tempPath.moveTo(childLeft - horizontalSpacing / 2, childTop - verticalSpacing);
                        tempPath.lineTo(childLeft - horizontalSpacing / 2, childBottom);
                        c.drawPath(tempPath, paint);
                    }
                    //最上面画一条
                    if (includeEdge) {
                        paint.setStrokeWidth(verticalSpacing);
                        tempPath = new Path();
                        // The top line starts at childLeft because the left line already covers
                        // the corner, and it runs half a gap right to meet the next cell's top
                        // line.
                        tempPath.moveTo(childLeft, childTop - verticalSpacing / 2);
                        tempPath.lineTo(childRight + horizontalSpacing / 2, childTop - verticalSpacing / 2);
                        c.drawPath(tempPath, paint);
                    }


                    // A lone item is also in the last filled column, so its right line is an outer
                    // edge: it is drawn only with includeEdge and reaches up into the top gap.
                    // Otherwise the line is the inner divider to the next column and is always
                    // drawn.
                    if (itemCount == 1) {
                        //向右画一条
                        if (includeEdge) {
                            paint.setStrokeWidth(horizontalSpacing);
                            tempPath = new Path();
                            tempPath.moveTo(childRight + horizontalSpacing / 2, childTop - verticalSpacing);
                            tempPath.lineTo(childRight + horizontalSpacing / 2, childBottom);
                            c.drawPath(tempPath, paint);
                        }

                    } else {
                        //向右画一条
                        paint.setStrokeWidth(horizontalSpacing);
                        tempPath = new Path();
                        tempPath.moveTo(childRight + horizontalSpacing / 2, childTop);
                        tempPath.lineTo(childRight + horizontalSpacing / 2, childBottom);
                        c.drawPath(tempPath, paint);
                    }

                } else if (childAdapterPosition < spanCount) {
                    //最上面一排
                    //最上面画一条
                    if (includeEdge) {
                        // (position + 1) % spanCount == 0 marks the last column. There the top
                        // line stops at childRight because the right edge line covers the corner,
                        // while other cells extend half a gap to meet their neighbour's top line.
                        if ((childAdapterPosition + 1) % spanCount == 0) {
                            paint.setStrokeWidth(verticalSpacing);
                            tempPath = new Path();
                            tempPath.moveTo(childLeft - horizontalSpacing / 2, childTop - verticalSpacing / 2);
                            tempPath.lineTo(childRight, childTop - verticalSpacing / 2);
                            c.drawPath(tempPath, paint);
                        } else {
                            paint.setStrokeWidth(verticalSpacing);
                            tempPath = new Path();
                            tempPath.moveTo(childLeft - horizontalSpacing / 2, childTop - verticalSpacing / 2);
                            tempPath.lineTo(childRight + horizontalSpacing / 2, childTop - verticalSpacing / 2);
                            c.drawPath(tempPath, paint);
                        }
                    }

                    if ((childAdapterPosition + 1) % spanCount == 0) {
                        //向右画一条
                        paint.setStrokeWidth(horizontalSpacing);
                        if (includeEdge) {
                            // aboveShortRow is true only for the last-column item just before a
                            // short last row. For 5 items in 3 columns, 5 % 3 = 2 and 4 - 2 = 2, so
                            // this is position 2. Its edge line is lengthened by extension, below a
                            // spot where the last row has no item to draw it.
                            boolean aboveShortRow = false;
                            int lastRowCount = itemCount % spanCount;
                            if (lastRowCount != 0) {
                                int lastIndex = itemCount - 1;
                                aboveShortRow = (lastIndex - lastRowCount) == childAdapterPosition;
                            }
                            int extension = aboveShortRow ? horizontalSpacing : 0;
                            tempPath = new Path();
                            // Starting verticalSpacing above, the right edge line covers the
                            // top-right corner. It ends half a row gap below the child, where the
                            // next row's edge line begins.
                            tempPath.moveTo(childRight + horizontalSpacing / 2, childTop - verticalSpacing);
                            tempPath.lineTo(childRight + horizontalSpacing / 2, childBottom + verticalSpacing / 2 + extension);
                            c.drawPath(tempPath, paint);
                        }
                    } else {
                        //向右画一条
                        paint.setStrokeWidth(horizontalSpacing);
                        // Inner column divider, drawn whether or not includeEdge is set and only
                        // as tall as the child; the row lines fill the crossings between gaps.
                        tempPath = new Path();
                        tempPath.moveTo(childRight + horizontalSpacing / 2, childTop);
                        tempPath.lineTo(childRight + horizontalSpacing / 2, childBottom);
                        c.drawPath(tempPath, paint);
                    }

                } else if (childAdapterPosition % spanCount == 0) {
                    //最左边
                    //向左画一条和项的高度一样长的线
                    if (includeEdge) {
                        // The left edge line spans only the child's height, because the row line
                        // above starts one spacing left of its child and covers the corner.
                        paint.setStrokeWidth(horizontalSpacing);
                        tempPath = new Path();
                        tempPath.moveTo(childLeft - horizontalSpacing / 2, childTop);
                        tempPath.lineTo(childLeft - horizontalSpacing / 2, childBottom);
                        c.drawPath(tempPath, paint);
                    }
                    //向右画一条和项的高度一样长的线
                    paint.setStrokeWidth(horizontalSpacing);
                    tempPath = new Path();
                    tempPath.moveTo(childRight + horizontalSpacing / 2, childTop);
                    tempPath.lineTo(childRight + horizontalSpacing / 2, childBottom);
                    c.drawPath(tempPath, paint);

                } else {
                    // Remaining cells are outside the top row and the first column.
                    paint.setStrokeWidth(horizontalSpacing);
                    //到达右边界的位置
                    if ((childAdapterPosition + 1) % spanCount == 0) {
                        //向右画一条

                        if (includeEdge) {
                            // This is the same short-row test as in the top-row case. With 8 items
                            // in 3 columns, 8 % 3 = 2 and 7 - 2 = 5, so position 5 qualifies. Here
                            // the extension is half a row gap, added to the half gap already
                            // included, so the edge reaches a full spacing below the child.
                            boolean aboveShortRow = false;
                            int lastRowCount = itemCount % spanCount;
                            if (lastRowCount != 0) {
                                int lastIndex = itemCount - 1;
                                aboveShortRow = (lastIndex - lastRowCount) == childAdapterPosition;
                            }
                            int extension = aboveShortRow ? verticalSpacing / 2 : 0;
                            tempPath = new Path();
                            // Because it starts and ends half a row gap beyond the child, each
                            // right edge line meets the one above and the one below in the row
                            // gaps.
                            tempPath.moveTo(childRight + horizontalSpacing / 2, childTop - verticalSpacing / 2);
                            tempPath.lineTo(childRight + horizontalSpacing / 2, childBottom + verticalSpacing / 2 + extension);
                            c.drawPath(tempPath, paint);
                        }
                    } else {
                        //向右画一条
                        paint.setStrokeWidth(horizontalSpacing);
                        tempPath = new Path();
                        tempPath.moveTo(childRight + horizontalSpacing / 2, childTop);
                        tempPath.lineTo(childRight + horizontalSpacing / 2, childBottom);
                        c.drawPath(tempPath, paint);
                    }

                }

                // This repeats the single-column last-row test for the multi-column layout.
                boolean isLastRow = (itemCount % spanCount == 0 && childAdapterPosition >= itemCount - spanCount) ||
                        (childAdapterPosition >= itemCount / spanCount * spanCount);
                if (isLastRow) {
                    //最下面一排
                    //向下画一条
                    if (!includeEdge) {
                        // Without includeEdge the last row gets no bottom line, and continue skips
                        // the shared drawPath below.
                        continue;
                    }
                    paint.setStrokeWidth(horizontalSpacing);
                    // A lone item and a last-column cell draw the bottom edge a full spacing past
                    // both sides, with stroke width and offset taken from horizontalSpacing; the
                    // other two cases use verticalSpacing.
                    if (itemCount == 1) {
                        tempPath = new Path();
                        tempPath.moveTo(childLeft - horizontalSpacing, childBottom + horizontalSpacing / 2);
                        tempPath.lineTo(childRight + horizontalSpacing, childBottom + horizontalSpacing / 2);
                    } else if ((childAdapterPosition + 1) % spanCount == 0) {
                        tempPath = new Path();
                        tempPath.moveTo(childLeft - horizontalSpacing, childBottom + horizontalSpacing / 2);
                        tempPath.lineTo(childRight + horizontalSpacing, childBottom + horizontalSpacing / 2);
                    } else if (childAdapterPosition % spanCount == 0) {
                        paint.setStrokeWidth(verticalSpacing);
                        tempPath = new Path();
                        tempPath.moveTo(childLeft - horizontalSpacing, childBottom + verticalSpacing / 2);
                        tempPath.lineTo(childRight + horizontalSpacing, childBottom + verticalSpacing / 2);
                    } else {
                        // Middle cells start at childLeft because the cell to their left already
                        // drew through the gap up to its childRight + horizontalSpacing.
                        paint.setStrokeWidth(verticalSpacing);
                        tempPath = new Path();
                        tempPath.moveTo(childLeft, childBottom + verticalSpacing / 2);
                        tempPath.lineTo(childRight + horizontalSpacing, childBottom + verticalSpacing / 2);
                    }
                    // One draw serves all four last-row cases, since each case has already set
                    // tempPath and the stroke width.
                    c.drawPath(tempPath, paint);
                } else {
                    paint.setStrokeWidth(verticalSpacing);
                    tempPath = new Path();
                    // Inner row separator under every cell outside the last row, drawn whether or
                    // not includeEdge is set. It runs from one spacing left of the child to
                    // childRight, so side-by-side cells join into one line across the column gaps.
                    // With spacing 20, a child from 0 to 100 draws -20 to 100, and its neighbour
                    // from 120 to 220 draws 100 to 220.
                    tempPath.moveTo(childLeft - horizontalSpacing, childBottom + verticalSpacing / 2);
                    tempPath.lineTo(childRight, childBottom + verticalSpacing / 2);
                    c.drawPath(tempPath, paint);
                }

            }
        }

    }
}
