/*
 * Country list result: hot countries and all countries grouped by initial letter, each group a
 * SortCountry; getters return the stored lists.
 */
package zhx.application.bean.country;

import java.util.ArrayList;

/**
 * 国家列表：热门国家，和按首字母分组的全部国家
 */
public class CountryInfo {
    private ArrayList<CountryVo> hotNationality;
    private ArrayList<SortCountry> sortNationality;

    public ArrayList<CountryVo> getHotNationality() {
        return hotNationality;
    }

    public ArrayList<SortCountry> getSortNationality() {
        return sortNationality;
    }
}
