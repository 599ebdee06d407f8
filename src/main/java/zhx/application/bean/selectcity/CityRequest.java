/*
 * Setter-only request carrying just the locally stored list version.
 */
package zhx.application.bean.selectcity;

/**
 * 城市列表请求：version 为本机已存列表的版本，空为没有。
 */
public class CityRequest {

    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
