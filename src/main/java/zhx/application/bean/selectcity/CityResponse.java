/*
 * Read-only reply except for setCities. That setter lets callers put the locally stored list back
 * when cities arrives null because the version is unchanged.
 */
package zhx.application.bean.selectcity;

import java.util.List;

/**
 * 城市列表（CITIES、CITIES_DYNAMIC 的应答）。version 为列表版本；cities 为全部城市（与本机版本相同时为 null，沿用本机的）；
 * usualDepD/I、usualArrD/I 为该用户常用的出发、到达城市（D 国内，I 国际）。
 */
public class CityResponse {

    private String version;
    private List<City> cities;
    /**
     * Four separate usual-city lists, split by departure or arrival and by domestic or
     * international, each read through its own getter.
     */
    private List<City> usualDepD;
    private List<City> usualDepI;
    private List<City> usualArrD;
    private List<City> usualArrI;

    public String getVersion() {
        return version;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public List<City> getUsualDepD() {
        return usualDepD;
    }

    public List<City> getUsualDepI() {
        return usualDepI;
    }

    public List<City> getUsualArrD() {
        return usualArrD;
    }

    public List<City> getUsualArrI() {
        return usualArrI;
    }
}
