/*
 * Stand-in for the Umetrip check-in SDK's SystemTitle (not available here): the SDK screens' title
 * bar with a back arrow, a centred title and an optional text button on the right.
 */
package com.umetrip.ckisdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SystemTitle extends RelativeLayout {
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mRight;

    public SystemTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#3196EC"));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        mBack = text(context, "返回", RelativeLayout.ALIGN_PARENT_LEFT);
        mTitle = text(context, "", RelativeLayout.CENTER_IN_PARENT);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mRight = text(context, "", RelativeLayout.ALIGN_PARENT_RIGHT);
        mRight.setVisibility(View.GONE);
    }

    private TextView text(Context context, String text, int rule) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        if (rule != RelativeLayout.CENTER_IN_PARENT) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        addView(tv, lp);
        return tv;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setBack(String text, OnClickListener listener) {
        mBack.setText(TextUtils.isEmpty(text) ? "返回" : text);
        mBack.setOnClickListener(listener);
    }

    public void setRight(String text, OnClickListener listener) {
        mRight.setText(text);
        mRight.setOnClickListener(listener);
        mRight.setVisibility(TextUtils.isEmpty(text) || listener == null ? View.GONE : View.VISIBLE);
    }
}
