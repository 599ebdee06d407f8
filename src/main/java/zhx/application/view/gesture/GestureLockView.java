package zhx.application.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import zhx.application.R;

/**
 * Draws one node of a gesture lock as an outer ring with a filled inner dot, styled by one of
 * three modes. onMeasure sizes the circle from the smaller measured side and centres it at half
 * that side on both axes. onDraw picks colors from the current mode and, in finger-up mode, from
 * whether the gesture was right. setMode redraws at once, while setGestureStatusRight only stores
 * the flag.
 */
public class GestureLockView extends View {

    private boolean isGestureStatusRight = true;

    /**
     * Every node starts in no-finger mode.
     */
    private Mode mCurrentStatus = Mode.STATUS_NO_FINGER;

    /**
     * Finger-up is the only mode that reads isGestureStatusRight.
     */
    enum Mode {
        STATUS_NO_FINGER, STATUS_FINGER_ON, STATUS_FINGER_UP;
    }

    private Paint mPaint;

    /**
     * Used only to inset the radius; onDraw sets a 2 px stroke on its own.
     */
    private int mStrokeWidth = 2;
    private int mWidth;
    private int mHeight;
    private int mCenterX;
    private int mCenterY;
    private int mRadius;

    /**
     * Inner dot radius as a fraction of the ring radius; a ring radius of 49 gives a dot of 14.7
     * px.
     */
    private float mInnerCircleRadiusRate = 0.30f;
    private int mColorNoFingerInner;
    private int mColorNoFingerOutter;
    private int mColorNoFingerInnerError;
    private int mColorNoFingerOutterError;
    private int mColorFingerOnInner;
    private int mColorFingerOnOutter;

    public GestureLockView(Context context) {
        super(context);

        // The idle inner color is transparent, so an idle node shows only its ring.
        mColorNoFingerInner = ContextCompat.getColor(context, R.color.transparent);
        mColorNoFingerOutter = ContextCompat.getColor(context, R.color.color_blue_gesture);
        mColorNoFingerInnerError = ContextCompat.getColor(context, R.color.color_red_error);
        mColorNoFingerOutterError = ContextCompat.getColor(context, R.color.color_red_gesture);
        mColorFingerOnInner = ContextCompat.getColor(context, R.color.color_blue_gesture);
        mColorFingerOnOutter = ContextCompat.getColor(context, R.color.color_blue_gesture);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes come from the specs, not the measured dimensions. Example: 100 by 120 keeps 100,
        // giving centre (50, 50) and radius 50 - 1 = 49, so the 2 px ring stays inside the square.
        mWidth = mWidth < mHeight ? mWidth : mHeight;

        mCenterX = mCenterY = mRadius = mWidth / 2;

        mRadius -= mStrokeWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (mCurrentStatus) {
            case STATUS_NO_FINGER:
                // Style, width and color are set again in every branch because one Paint is shared
                // between the ring and the dot.
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(2f);
                mPaint.setColor(mColorNoFingerOutter);
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mColorNoFingerInner);
                canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);
                break;
            case STATUS_FINGER_ON:
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mColorFingerOnOutter);
                mPaint.setStrokeWidth(2f);
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mColorFingerOnInner);
                canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);
                break;
            case STATUS_FINGER_UP:
                mPaint.setStyle(Paint.Style.STROKE);

                // A wrong gesture draws the ring in the red gesture color and the dot in the red
                // error color; a right one uses the finger-on blue.
                if (isGestureStatusRight) {
                    mPaint.setColor(mColorFingerOnOutter);
                } else {
                    mPaint.setColor(mColorNoFingerOutterError);
                }

                mPaint.setStrokeWidth(2f);
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
                mPaint.setStyle(Paint.Style.FILL);

                if (isGestureStatusRight) {
                    mPaint.setColor(mColorFingerOnInner);
                } else {
                    mPaint.setColor(mColorNoFingerInnerError);
                }

                canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);
                break;
        }
    }

    public void setMode(Mode mode) {
        this.mCurrentStatus = mode;
        // Requests a redraw so the new mode shows on the next frame.
        invalidate();
    }

    /**
     * 设置手势是否正确
     */
    public void setGestureStatusRight(boolean gestureStatusRight) {
        // This does not invalidate, so the new colors only appear at the next draw, for example
        // after setMode.
        isGestureStatusRight = gestureStatusRight;
    }
}
