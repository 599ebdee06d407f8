/*
 * Process-wide singleton that keeps two city responses, normal and dynamic, as JSON in shared
 * preferences, each with its version under its own key. Every read parses the JSON again, so
 * callers get fresh objects and changing them never changes what is stored. saveCityInfo writes,
 * the query methods read, and clearAllCityInfo removes all four keys.
 */
package zhx.application.db;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zhx.application.bean.selectcity.City;
import zhx.application.bean.selectcity.CityResponse;
import zhx.application.common.comparator.CityComparator;
import zhx.application.util.JsonUtil;
import zhx.application.util.SharedPrefUtils;

/**
 * 本机保存的城市列表：服务器下发的城市列表（普通与动态两种）存为 JSON，版本号存在
 * cities_version_userid / cities_dynamic_version，下次请求时带上，版本相同时服务器不再下发城市。
 */
public class DBManager {

    private static final String KEY_CITY_INFO = "city_info";
    private static final String KEY_CITY_INFO_DYNAMIC = "city_info_dynamic";
    private static final String KEY_VERSION = "cities_version_userid";
    private static final String KEY_VERSION_DYNAMIC = "cities_dynamic_version";

    private static DBManager instance;

    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    /**
     * 保存服务器的应答；应答中没有城市列表（版本未变）时沿用已存的列表，常用城市总是更新
     */
    public void saveCityInfo(String response, boolean dynamic) {
        CityResponse cityResponse;
        try {
            // Unparseable or null responses are ignored and leave the stored list and version as
            // they were.
            cityResponse = JsonUtil.deserialize(response, CityResponse.class);
        } catch (Exception e) {
            return;
        }
        if (cityResponse == null) {
            return;
        }
        // When the response has no city list, the stored list is carried over and saved together
        // with the rest of the new response and its version; with nothing stored, nothing is
        // written, not even the version.
        if (cityResponse.getCities() == null) {
            CityResponse saved = getCityResponse(dynamic, true);
            if (saved == null || saved.getCities() == null) {
                return;
            }
            cityResponse.setCities(saved.getCities());
        }
        // The list is written before its version.
        SharedPrefUtils.putString(dynamic ? KEY_CITY_INFO_DYNAMIC : KEY_CITY_INFO, JsonUtil.serialize(cityResponse));
        SharedPrefUtils.putString(dynamic ? KEY_VERSION_DYNAMIC : KEY_VERSION, cityResponse.getVersion());
    }

    /**
     * 已存的应答，没有时为 null；includeCities 为 false 时不带全部城市（只要常用城市）
     */
    public CityResponse getCityResponse(boolean dynamic, boolean includeCities) {
        String json = SharedPrefUtils.getString(dynamic ? KEY_CITY_INFO_DYNAMIC : KEY_CITY_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CityResponse cityResponse;
        try {
            cityResponse = JsonUtil.deserialize(json, CityResponse.class);
        } catch (Exception e) {
            return null;
        }
        if (cityResponse != null && !includeCities) {
            // Only this parsed copy loses its cities; the stored JSON keeps them.
            cityResponse.setCities(null);
        }
        return cityResponse;
    }

    /**
     * 0 为国内城市，1 为国际城市，按拼音排序；每次返回新的列表，没有数据时为空列表
     */
    public SparseArray<List<City>> getCitiesType(boolean dynamic) {
        List<City> domestic = new ArrayList<>();
        List<City> international = new ArrayList<>();
        CityResponse cityResponse = getCityResponse(dynamic, true);
        if (cityResponse != null && cityResponse.getCities() != null) {
            for (City city : cityResponse.getCities()) {
                // Only an exact "China" in info7 counts as domestic; anything else, null included,
                // goes to index 1.
                if ("China".equals(city.getInfo7())) {
                    domestic.add(city);
                } else {
                    international.add(city);
                }
            }
        }
        // Both lists are sorted with CityComparator: by lower-cased info1, then by name.
        Collections.sort(domestic, new CityComparator());
        Collections.sort(international, new CityComparator());
        // Both keys are always present, even when nothing is stored.
        SparseArray<List<City>> cities = new SparseArray<>();
        cities.put(0, domestic);
        cities.put(1, international);
        return cities;
    }

    /**
     * 按名称找城市（如定位得到的“北京”），先找普通列表再找动态列表；找不到为 null
     */
    public City getCityByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Exact name match; when names repeat, the first city in the normal list wins.
        for (boolean dynamic : new boolean[]{false, true}) {
            CityResponse cityResponse = getCityResponse(dynamic, true);
            if (cityResponse == null || cityResponse.getCities() == null) {
                continue;
            }
            for (City city : cityResponse.getCities()) {
                if (name.equals(city.getName())) {
                    return city;
                }
            }
        }
        return null;
    }

    /**
     * 清除已存的城市与版本号，下次请求时服务器下发全部城市
     */
    public void clearAllCityInfo() {
        SharedPrefUtils.removeByKey(KEY_CITY_INFO);
        SharedPrefUtils.removeByKey(KEY_CITY_INFO_DYNAMIC);
        SharedPrefUtils.removeByKey(KEY_VERSION);
        SharedPrefUtils.removeByKey(KEY_VERSION_DYNAMIC);
    }
}
