/*
 * Orders cities by lower-cased info1, with null counting as the empty string and so sorting first;
 * ties fall back to name, where a null name compares as "null".
 */
package zhx.application.common.comparator;

import java.util.Comparator;

import zhx.application.bean.selectcity.City;

/**
 * 城市按全拼（info1）排序，全拼相同时按名称
 */
public class CityComparator implements Comparator<City> {

    @Override
    public int compare(City lhs, City rhs) {
        int result = pinyin(lhs).compareTo(pinyin(rhs));
        return result != 0 ? result : String.valueOf(lhs.getName()).compareTo(String.valueOf(rhs.getName()));
    }

    private static String pinyin(City city) {
        return city.getInfo1() == null ? "" : city.getInfo1().toLowerCase();
    }
}
