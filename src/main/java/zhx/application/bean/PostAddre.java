/*
 * Serializable mailing address with recipient, contact numbers, the province, city and area names
 * with their codes, the street address and postcode, and server delete/update flags. Two values
 * are kept only locally and have setters: the list update time and a pinyin sort key. The
 * constructor fills only the core display fields.
 */
package zhx.application.bean;

import java.io.Serializable;

/**
 * 邮寄地址
 */
public class PostAddre implements Serializable {
    private int id;
    private String user_id;
    private String name;
    private String mobile;
    private String email;
    private String province;
    private String city;
    private String area;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String address;
    private String postCode;
    private String isDelete;// "1" 已删除
    private String isUpdate;
    private String updateTime;// 列表的更新时间，只在本地
    private String namePinyin;// 排序用，只在本地

    /**
     * The email, code fields, user_id and flags are not set here and stay null until filled by
     * deserialization.
     */
    public PostAddre(int id, String name, String mobile, String province, String city, String area, String address, String postCode) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.province = province;
        this.city = city;
        this.area = area;
        this.address = address;
        this.postCode = postCode;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns user_id; the getter keeps the name getUer_id, so callers must use that spelling.
     */
    public String getUer_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    /**
     * Local list update time; it stays null unless setUpdateTime is called.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Local sort key; it is null until setNamePinyin is called, so it must be set before sorting
     * by it.
     */
    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }
}
