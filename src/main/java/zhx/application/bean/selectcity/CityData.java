/*
 * Holds the lists that one city picker shows and derives the hot list on demand. cityType has only
 * a setter.
 */
package zhx.application.bean.selectcity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择列表显示的数据：cityType 为选择的用途（"2" 出发，"0" 到达）；cityList 为全部城市；
 * showCommonCity 为常用城市；热门城市取自 cityList 中 info5 为 "1" 的城市。
 */
public class CityData {

    private String cityType;
    private List<City> cityList;
    private List<City> showCommonCity;

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    public List<City> getShowCommonCity() {
        return showCommonCity;
    }

    public void setShowCommonCity(List<City> showCommonCity) {
        this.showCommonCity = showCommonCity;
    }

    /**
     * Builds a fresh list on every call by scanning cityList in order, so hot cities keep that
     * order. A null cityList yields an empty list, never null. A city whose info5 is null is
     * skipped because equals is called on the literal.
     */
    public List<City> getHotCityList() {
        List<City> hot = new ArrayList<>();
        if (cityList != null) {
            for (City city : cityList) {
                if ("1".equals(city.getInfo5())) {
                    hot.add(city);
                }
            }
        }
        return hot;
    }
}
