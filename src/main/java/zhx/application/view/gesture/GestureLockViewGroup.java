/*
 * Square 3×3 pattern-lock view: it creates nine GestureLockView children with ids 1-9, sizes and
 * places them, and turns touch events into an ordered list of chosen ids. A down event resets and
 * starts a gesture. A move adds any node whose inner circle the finger enters and tracks the live
 * line end. Up or cancel calls finish, which judges the gesture, colors the path and nodes, and
 * reports through the listener. The remaining-tries counter survives reset and is restored only by
 * setAnswer.
 */
package zhx.application.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;

/**
 * 手势密码九宫格：3×3 个 GestureLockView，节点编号 1-9。手指依次划过的节点编号用 "," 连起来就是手势。
 * 答案为 {""} 时不比对（设置新手势），至少连 4 个点；与答案不符算一次错误，共可错 {@link #MAX_TRY_TIMES} 次，
 * 次数在 setAnswer 时重新计算。
 */
public class GestureLockViewGroup extends ViewGroup {

    private static final int COUNT = 3;
    private static final int MIN_COUNT = 4;
    public static final int MAX_TRY_TIMES = 5;

    private GestureLockView[] mGestureLockViews;
    private final List<Integer> mChoose = new ArrayList<>();
    /**
     * The default answer means no stored pattern, so any gesture of 4 or more nodes counts as
     * right.
     */
    private String[] mAnswer = {""};
    /**
     * Remaining wrong attempts; lowered only for a wrong gesture of at least 4 nodes while a
     * listener is set.
     */
    private int mTryTimes = MAX_TRY_TIMES;

    private final Paint mPaint;
    private final Path mPath = new Path();
    /**
     * mLastX/Y is the center of the last chosen node and mTmpX/Y is the current finger position;
     * the live line is drawn between them.
     */
    private int mLastX;
    private int mLastY;
    private float mTmpX;
    private float mTmpY;
    /**
     * Set when the finger lifts; blocks further choosing until the next down event resets it.
     */
    private boolean mFinished;
    private int mColorRight;
    private int mColorWrong;
    /**
     * Side of each square node in pixels, recomputed on every measure.
     */
    private int mNodeWidth;

    private OnGestureLockViewListener mOnGestureLockViewListener;

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColorRight = ContextCompat.getColor(context, R.color.color_blue_gesture);
        mColorWrong = ContextCompat.getColor(context, R.color.color_red_gesture);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(mColorRight);
        mGestureLockViews = new GestureLockView[COUNT * COUNT];
        for (int i = 0; i < mGestureLockViews.length; i++) {
            mGestureLockViews[i] = new GestureLockView(context);
            // Ids 1-9 in row-major order identify nodes in the gesture string and index
            // mGestureLockViews as id - 1.
            mGestureLockViews[i].setId(i + 1);
            addView(mGestureLockViews[i]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is bounded, the smaller of width and height is used, so the grid stays
        // square and fits.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > 0) {
            width = Math.min(width, height);
        }
        // 每格宽 width/3，节点占格子的 60%
        mNodeWidth = width * 3 / (COUNT * 5);
        int spec = MeasureSpec.makeMeasureSpec(mNodeWidth, MeasureSpec.EXACTLY);
        for (GestureLockView view : mGestureLockViews) {
            view.measure(spec, spec);
        }
        // The line width is 8% of a node, so 180 px nodes give 14.4 px.
        mPaint.setStrokeWidth(mNodeWidth * 0.08f);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getMeasuredWidth() / COUNT;
        // Centers each node in its cell: in the example above, (300 - 180) / 2 = 60 px of margin.
        int margin = (cell - mNodeWidth) / 2;
        for (int i = 0; i < mGestureLockViews.length; i++) {
            int left = (i % COUNT) * cell + margin;
            int top = (i / COUNT) * cell + margin;
            mGestureLockViews[i].layout(left, top, left + mNodeWidth, top + mNodeWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views such as scroll containers from taking over the drag once it
                // starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                reset();
                choose(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // After a finish, moves are ignored until the next ACTION_DOWN.
                if (!mFinished) {
                    choose(x, y);
                    mTmpX = x;
                    mTmpY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mFinished) {
                    finish();
                }
                break;
        }
        invalidate();
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    private void choose(int x, int y) {
        GestureLockView child = getChildAt(x, y);
        // A node can be chosen only once; passing over it again adds nothing. A node lying between
        // two chosen ones is not added unless the finger enters it.
        if (child == null || mChoose.contains(child.getId())) {
            return;
        }
        mChoose.add(child.getId());
        child.setMode(GestureLockView.Mode.STATUS_FINGER_ON);
        mLastX = (child.getLeft() + child.getRight()) / 2;
        mLastY = (child.getTop() + child.getBottom()) / 2;
        // The first node starts the path; each later node adds a straight segment from the
        // previous center.
        if (mChoose.size() == 1) {
            mPath.moveTo(mLastX, mLastY);
        } else {
            mPath.lineTo(mLastX, mLastY);
        }
        mTmpX = mLastX;
        mTmpY = mLastY;
    }

    /**
     * 手指抬起：不足 4 个点提示；否则与答案比对，错误时扣一次机会，机会用完回调 onUnmatchedExceedBoundary
     */
    private void finish() {
        mFinished = true;
        // A touch that never hit a node ends here, without coloring or callbacks.
        if (mChoose.isEmpty()) {
            return;
        }
        String gesture = gesture();
        boolean right;
        // Fewer than 4 nodes counts as wrong for coloring but does not use up a try.
        if (mChoose.size() < MIN_COUNT) {
            right = false;
        } else {
            // Compares the comma-joined strings; an answer of {"1", " 2", "3", "6"} joins to
            // "1,2,3,6" once each part is trimmed.
            right = noAnswer() || gesture.equals(join(mAnswer));
        }
        mPaint.setColor(right ? mColorRight : mColorWrong);
        for (int id : mChoose) {
            GestureLockView view = mGestureLockViews[id - 1];
            view.setGestureStatusRight(right);
            view.setMode(GestureLockView.Mode.STATUS_FINGER_UP);
        }
        // Without a listener, the result is only shown and the try counter stays unchanged.
        if (mOnGestureLockViewListener == null) {
            return;
        }
        if (mChoose.size() < MIN_COUNT) {
            mOnGestureLockViewListener.onFourCountError();
        } else if (right) {
            mOnGestureLockViewListener.onGestureBoolean(true, mTryTimes, gesture);
        } else {
            mTryTimes--;
            // Starting from 5, the fifth wrong gesture brings the counter to 0 and reports
            // exhaustion instead of calling onGestureBoolean.
            if (mTryTimes <= 0) {
                mOnGestureLockViewListener.onUnmatchedExceedBoundary();
            } else {
                mOnGestureLockViewListener.onGestureBoolean(false, mTryTimes, gesture);
            }
        }
    }

    private boolean noAnswer() {
        // Null, an empty array or a single empty string all mean no answer.
        return mAnswer == null || mAnswer.length == 0 || (mAnswer.length == 1 && mAnswer[0].isEmpty());
    }

    private String gesture() {
        StringBuilder sb = new StringBuilder();
        for (int id : mChoose) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    private static String join(String[] answer) {
        StringBuilder sb = new StringBuilder();
        for (String s : answer) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s.trim());
        }
        return sb.toString();
    }

    private GestureLockView getChildAt(int x, int y) {
        for (GestureLockView view : mGestureLockViews) {
            // 只认节点中心 0.8 个半径内，斜着划过格子角时不会误选
            int cx = (view.getLeft() + view.getRight()) / 2;
            int cy = (view.getTop() + view.getBottom()) / 2;
            float r = view.getWidth() / 2f * 0.8f;
            // Squared distances avoid a square root; a 180 px node accepts touches within 72 px of
            // its center.
            if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is drawn before super.dispatchDraw, so the node views paint over the line.
        if (!mChoose.isEmpty()) {
            canvas.drawPath(mPath, mPaint);
            if (!mFinished) {
                // While drawing, a segment follows the finger from the last node; after finish,
                // only the fixed path remains.
                canvas.drawLine(mLastX, mLastY, mTmpX, mTmpY, mPaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 设置答案（手势各节点编号），并重新计算可错次数
     */
    public void setAnswer(String[] answer) {
        mAnswer = answer;
        mTryTimes = MAX_TRY_TIMES;
    }

    /**
     * 清除已画的手势，可错次数不变
     */
    public void reset() {
        mChoose.clear();
        mPath.reset();
        mFinished = false;
        // Restores the right color, so a previous wrong result does not tint the next gesture.
        mPaint.setColor(mColorRight);
        for (GestureLockView view : mGestureLockViews) {
            view.setGestureStatusRight(true);
            view.setMode(GestureLockView.Mode.STATUS_NO_FINGER);
        }
        invalidate();
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mOnGestureLockViewListener = listener;
    }

    /**
     * Callbacks come from finish during touch handling: exactly one per lifted gesture that chose
     * at least one node, when a listener is set.
     */
    public interface OnGestureLockViewListener {
        /**
         * 连接的点少于 4 个
         */
        void onFourCountError();

        /**
         * 错误次数用完
         */
        void onUnmatchedExceedBoundary();

        /**
         * 手势是否正确；errorCount 为剩余可错次数；gesture 为节点编号用 "," 连接
         */
        void onGestureBoolean(boolean isRight, int errorCount, String gesture);
    }
}
