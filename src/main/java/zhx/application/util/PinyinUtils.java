/*
 * Builds sort keys from Chinese names and checks that a typed pinyin spelling fits a name, using
 * pinyin4j with lowercase, toneless output and ü written as v. getFirstPinyin joins each
 * character's first reading. getHaveLVResult turns every character into a set of accepted
 * spellings and walks those sets along the typed text. setTransformationMethod attaches A2bigA to
 * a TextView.
 */
package zhx.application.util;

import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 姓名的拼音：排序用的拼音、拼音与汉字是否对应、输入框大写显示
 */
public class PinyinUtils {

    private static HanyuPinyinOutputFormat getFormat() {
        // A fresh format on each call: lowercase, no tone marks and ü as v, so 吕 gives lv.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * 排序用的拼音：每个汉字取其第一个读音，其他字符转小写，如“张三”为“zhangsan”
     */
    public static String getFirstPinyin(String chinese) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat format = getFormat();
        StringBuilder sb = new StringBuilder();
        // A null input throws. For a character with several readings, index 0 is taken even if the
        // name uses another one.
        for (char c : chinese.toCharArray()) {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                // Characters with no reading, such as letters or digits, are kept as they are,
                // lowercased.
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * 输入的字母显示为大写
     */
    public static void setTransformationMethod(TextView view) {
        view.setTransformationMethod(new A2bigA());
    }

    /**
     * 拼音与汉字不对应时为 true。拼音不分大小写、忽略空格和连字符；多音字任一读音都算对，
     * ü 可写作 v、u 或 yu（如“吕”：LV、LU、LYU）。
     */
    public static boolean getHaveLVResult(String chinese, String pinyin) {
        if (TextUtils.isEmpty(chinese) || TextUtils.isEmpty(pinyin)) {
            return true;
        }
        // Spaces, hyphens, apostrophes and the middle dot are removed, so "Zhang-San" and "zhang
        // san" both become "zhangsan".
        String spelled = pinyin.toLowerCase(Locale.US).replaceAll("[\\s\\-'·]", "");
        HanyuPinyinOutputFormat format = getFormat();
        List<Set<String>> syllables = new ArrayList<>();
        try {
            for (char c : chinese.toCharArray()) {
                // Spaces and the separator dot in the Chinese text are skipped, so they need
                // nothing in the typed spelling.
                if (Character.isWhitespace(c) || c == '·') {
                    continue;
                }
                Set<String> options = new LinkedHashSet<>();
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyins != null && pinyins.length > 0) {
                    for (String p : pinyins) {
                        options.add(p);
                        // Each reading with v also adds its u and yu forms, so lv also accepts lu
                        // and lyu.
                        if (p.contains("v")) {
                            options.add(p.replace("v", "u"));
                            options.add(p.replace("v", "yu"));
                        }
                    }
                } else {
                    // A character with no reading must appear as itself, lowercased.
                    options.add(String.valueOf(Character.toLowerCase(c)));
                }
                syllables.add(options);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A format error counts as a mismatch.
            return true;
        }
        // 依次匹配每个字，ends 为前面的字的各种读音组合能拼到的位置
        Set<Integer> ends = new LinkedHashSet<>();
        // A set of positions, not a single one, lets readings of different lengths be tried side
        // by side without backtracking. Trace for 张三 typed as zhangsan: ends starts at {0},
        // becomes {5} after zhang, then {8} after san. 8 equals the length, so the result is
        // false.
        ends.add(0);
        for (Set<String> options : syllables) {
            Set<Integer> next = new LinkedHashSet<>();
            for (int end : ends) {
                for (String option : options) {
                    if (spelled.startsWith(option, end)) {
                        next.add(end + option.length());
                    }
                }
            }
            // No reading of this character fits at any position reached so far, so the spelling
            // breaks here.
            if (next.isEmpty()) {
                return true;
            }
            ends = next;
        }
        // Typed letters left after the last character still count as a mismatch: zhangsanx ends at
        // {8} against a length of 9, so the result is true.
        return !ends.contains(spelled.length());
    }
}
