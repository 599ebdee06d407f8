/*
 * Gives every RecyclerView item the same fixed pixel insets. When a non-zero color is given, it
 * also paints the bottom inset band under each visible child. Spacing and painting are
 * independent: a color of 0 still reserves the space but draws nothing.
 */
package zhx.application.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 行间距：每行四周留出给定的像素，color 不为 0 时用它填充行下方的间隔
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int bottom;
    private final int right;
    private final Paint paint;

    public DividerItemDecoration(int left, int top, int bottom, int right, int color) {
        this.left = left;
        this.top = top;
        this.bottom = bottom;
        this.right = right;
        // Color 0 leaves paint null, and onDraw takes that as the signal to skip drawing.
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
        } else {
            paint = null;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, while the constructor takes left, top, bottom,
        // right.
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null || bottom == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The band spans the child's width from its bottom edge down by the bottom inset; a
            // child bottom of 300 with a bottom inset of 20 fills y 300 to 320. The side and top
            // insets stay unpainted.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + bottom, paint);
        }
    }
}
