/*
 * Builds styled text piece by piece. The builder remembers where the last appended piece starts,
 * and each style call spans from there to the current end. A style therefore must follow the
 * append it belongs to, because the next append moves that start forward.
 */
package zhx.application.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import zhx.application.global.MyApplication;

/**
 * 拼接带样式的文字：每次 append 一段，随后的 set 方法作用于刚加的那一段
 */
public class SpanUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        /**
         * Start offset of the most recent append; every set call uses it until the next append.
         */
        private int mStart;

        private Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            // The start moves even for null text, so a style after a null append covers nothing.
            mStart = mBuilder.length();
            if (text != null) {
                mBuilder.append(text);
            }
            return this;
        }

        /**
         * 刚加的一段（占位文字）显示为这张图片
         */
        public Builder setResourceId(int resourceId) {
            // ALIGN_BOTTOM lines the image up with the bottom of the line; the placeholder
            // characters are drawn as the image.
            setSpan(new ImageSpan(MyApplication.getInstance(), resourceId, ImageSpan.ALIGN_BOTTOM));
            return this;
        }

        public Builder setForegroundColor(int color) {
            setSpan(new ForegroundColorSpan(color));
            return this;
        }

        private void setSpan(Object span) {
            if (mBuilder.length() > mStart) {
                // EXCLUSIVE_EXCLUSIVE keeps later appended text from taking on the span, and the
                // length check avoids zero-length spans.
                mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        public CharSequence create() {
            // Returns the live builder, not a copy, so later calls on this Builder change text
            // already handed out.
            return mBuilder;
        }
    }
}
