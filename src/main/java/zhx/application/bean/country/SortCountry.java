/*
 * One letter group of countries, kept as a list of CountryVo entries.
 */
package zhx.application.bean.country;

import java.util.ArrayList;

/**
 * 同一首字母的国家
 */
public class SortCountry {
    private ArrayList<CountryVo> country;

    public ArrayList<CountryVo> getCountry() {
        return country;
    }
}
