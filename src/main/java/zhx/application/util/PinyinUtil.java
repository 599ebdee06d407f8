/*
 * Maps a city entry's pinyin, or a marker code, to the section label shown in the city list index.
 */
package zhx.application.util;

import java.util.Locale;

import zhx.application.R;
import zhx.application.global.MyApplication;

/**
 * 城市列表的分组字母
 */
public class PinyinUtil {

    /**
     * 拼音的首字母（大写）。列表头部的几行用代号："0" 为历史/常用城市，"1" 为热门，"-1" 为当前城市；
     * 其他不以字母开头的为 "#"
     */
    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        // Marker codes are checked before the letter test; their labels come from a string
        // resource or fixed text.
        switch (pinyin) {
            case "0":
                return MyApplication.getInstance().getString(R.string.city_label_history_common);
            case "1":
                return "热门";
            case "-1":
                return "当前";
        }
        // Leading spaces are skipped, and only ASCII letters get their own section, so digits or a
        // Chinese first character give "#"; "beijing" gives "B". Locale.US keeps "i" mapping to
        // "I" under a Turkish locale.
        char first = pinyin.trim().isEmpty() ? '#' : pinyin.trim().charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(first).toUpperCase(Locale.US);
        }
        return "#";
    }
}
