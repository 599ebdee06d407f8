/*
 * A text view that draws a thin gray line along its bottom edge between its left and right
 * padding, and that opens the gesture update dialog when clicked once it has an activity. It
 * passes itself to the dialog as the callback, and its success callback does nothing.
 */
package zhx.application.view.finger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import zhx.application.R;
import zhx.application.common.interf.LockCallBack;
import zhx.application.dialogfragment.safe.gesture.DialogGestureUpdateFragment;
import zhx.application.util.DisplayUtil;

public class UpdateGestureTextView extends AppCompatTextView implements LockCallBack {

    /**
     * One dp in pixels, computed once when the class is loaded.
     */
    private static final int DP_ONE = DisplayUtil.dp2px(1);
    private Paint mPaint;

    private AppCompatActivity mActivity;

    public UpdateGestureTextView(Context context) {
        super(context);
    }

    public UpdateGestureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.light_gray_line));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DP_ONE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the stroke width is subtracted to move the line up inside the bottom edge; with
        // DP_ONE of 3 px, integer division gives 1, so the line is centred at height minus 1.
        int y = getHeight() - DP_ONE / 2;
        int startX = getPaddingLeft();
        int stopX = getWidth() - getPaddingRight();
        canvas.drawLine(startX, y, stopX, y, mPaint);
    }

    public void setActivity(AppCompatActivity activity) {
        this.mActivity = activity;

        // The click listener is installed only here, so clicks do not open the dialog until
        // setActivity runs.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogGestureUpdateFragment.newDialogFragment(mActivity, UpdateGestureTextView.this);
            }
        });
    }

    @Override
    public void setSuccess() {
    }
}
