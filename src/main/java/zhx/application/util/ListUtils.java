/*
 * Null-tolerant check for a non-empty list and in-place duplicate removal.
 */
package zhx.application.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtils {

    /**
     * 列表不为 null 且有元素
     */
    public static boolean listHaveData(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 原地去重，保留每个值第一次出现的位置
     */
    public static <T> void listNoRepeatData(List<T> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        // LinkedHashSet keeps first-seen order and compares with equals/hashCode, so [a, b, a, c]
        // becomes [a, b, c]. The copy must be taken before clear, because the set is built from
        // the list itself.
        List<T> distinct = new ArrayList<>(new LinkedHashSet<>(list));
        list.clear();
        list.addAll(distinct);
    }
}
