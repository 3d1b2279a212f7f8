/*
 * Item decoration that paints one divider drawable under each attached row except the last,
 * spanning the list width minus the start and end insets.
 */
package live.ram.monitor.ui.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import live.ram.monitor.R;

public class RowDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private int marginStart = 0;
    private int marginEnd = 0;

    public RowDividerDecoration(Context context, int startMargin, int endMargin) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.divider_recycler_view);
        this.marginStart = startMargin;
        this.marginEnd = endMargin;
    }

    // Draws the divider below every row except the last one.
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The insets are measured from the physical left and right edges and are the same for
        // every row.
        int left = marginStart;
        int right = parent.getWidth() - marginEnd;

        int childCount = parent.getChildCount();
        boolean lastItem;
        for (int i = 0; i < childCount; i++) {
            // The last attached child, not the last adapter item, so whichever row is currently at
            // the bottom gets no divider.
            lastItem = (i == childCount - 1);
            View child = parent.getChildAt(i);

            if(!lastItem) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height; for example, a bottom of 120 with margin 0 and a
                // 2-pixel drawable covers 120 to 122.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }
}
