/*
 * Index bar for the country list. It reuses SlideBar's drawing and touch handling but supplies 27
 * labels: the hot label followed by A–Z, without the common-history entry. Its own listener
 * interface is adapted to the parent's through a method reference.
 */
package zhx.application.view.selectcity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 国家列表右侧的字母索引条：热门与 A-Z
 */
public class CountrySlideBar extends SlideBar {

    public CountrySlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] letters() {
        // The SlideBar constructor calls this override, so it must not depend on any field of this
        // subclass.
        String[] letters = new String[27];
        letters[0] = "热门";
        for (int i = 0; i < 26; i++) {
            letters[i + 1] = String.valueOf((char) ('A' + i));
        }
        return letters;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        super.setOnLetterChangedListener(listener == null ? null : listener::onLetterChanged);
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
