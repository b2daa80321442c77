/*
 * Reserves a gap after each item in getItemOffsets and paints a filled bar of the given colour
 * into that gap in onDraw. Both use the same orientation and thickness, so the bar lands exactly
 * in the space the layout left. Both also skip the adapter's last item through isLast.
 */
package cn.melbelia.dollmachine2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider between the items of a RecyclerView: below each row of a vertical list, or right of
 * each column of a horizontal one; none after the last item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    /**
     * Thickness in pixels, used both as the size of the gap and as the size of the bar.
     */
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     * @param height      the divider's thickness in pixels
     * @param colorRes    the divider's colour resource
     */
    public RecycleViewDivider(Context context, int orientation, int height, int colorRes) {
        // Other values are rejected here because later code treats any value that is not VERTICAL
        // as horizontal.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        this.orientation = orientation;
        this.height = height;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            // The last item gets no gap, so the list ends flush with its final item.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The test uses the adapter's item count, not the visible children, so a bar is
            // skipped only under the real last item and never under the last visible row.
            if (isLast(child, parent, state)) {
                continue;
            }
            // The cast relies on the child having been laid out by a RecyclerView layout manager,
            // which gives it RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The bar starts below the child's margin and follows translationY, so it moves
                // with animating rows; for example, bottom 200, margin 8 and height 2 paint pixels
                // 208 to 210.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Spans the parent's width inside its left and right padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + height, paint);
            } else {
                // Horizontal counterpart: the bar starts right of the child's margin and follows
                // translationX.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + height,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has NO_POSITION, so it is not treated as last and keeps its
        // divider.
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
