/*
 * Plain mutable city or airport entry with a getter and setter per field, Serializable so it can
 * be passed whole. The no-argument constructor leaves every field null so fields can be filled one
 * by one. The two-argument constructor builds a group header row that sets only name and info2.
 * Code that reads info4 or city_type on a header row therefore gets null.
 */
package zhx.application.bean.selectcity;

import java.io.Serializable;

/**
 * 城市列表的一项（城市或机场）。name 名称；info1 全拼；info2 简拼（首字母为索引字母）；info3 英文名与所属机场名；
 * info4 城市或机场三字码；info5 热门为 "1"；info6 国家名；info7 国家（"China" 为国内）；info8 所属城市三字码；
 * city_type："0" 城市，"1" 机场。
 */
public class City implements Serializable {

    private String name;
    private String info1;
    private String info2;
    private String info3;
    private String info4;
    private String info5;
    private String info6;
    private String info7;
    private String info8;
    /**
     * Compared as the String "0" or "1", not as a number.
     */
    private String city_type;

    public City() {
    }

    /**
     * 列表头部的分组行：x 为分组代号（"-1" 当前城市，"0" 历史/常用城市，"1" 热门），作为简拼参与索引
     */
    public City(String name, String x) {
        // Putting the group code in info2 lets header rows index alongside cities by the same
        // field. For example, City(name, "1") files under "1" next to the hot entries.
        this.name = name;
        this.info2 = x;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public String getInfo3() {
        return info3;
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }

    public String getInfo4() {
        return info4;
    }

    public void setInfo4(String info4) {
        this.info4 = info4;
    }

    public String getInfo5() {
        return info5;
    }

    public void setInfo5(String info5) {
        this.info5 = info5;
    }

    public String getInfo6() {
        return info6;
    }

    public void setInfo6(String info6) {
        this.info6 = info6;
    }

    public String getInfo7() {
        return info7;
    }

    public void setInfo7(String info7) {
        this.info7 = info7;
    }

    public String getInfo8() {
        return info8;
    }

    public void setInfo8(String info8) {
        this.info8 = info8;
    }

    public String getCity_type() {
        return city_type;
    }

    public void setCity_type(String city_type) {
        this.city_type = city_type;
    }
}
