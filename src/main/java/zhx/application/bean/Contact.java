/*
 * Serializable frequent contact with id, name, two phone numbers, email and a delete flag. It also
 * carries two values used only locally: a list update time and a pinyin sort key.
 */
package zhx.application.bean;

import java.io.Serializable;

/**
 * 常用联系人
 */
public class Contact implements Serializable {
    private int id;
    private String name;
    private String telePhone;
    private String email;
    private String phone_two;
    private String isDelete;// "1" 已删除
    /**
     * Set only through setUpdateTime or the constructor, not from the server fields.
     */
    private String updateTime;// 列表的更新时间，只在本地
    /**
     * Left null by the constructor; it must be set with setNamePinyi before the contacts are
     * sorted by it.
     */
    private String namePinyi;// 排序用，只在本地

    /**
     * Note the argument order: updateTime comes third, between name and telePhone, and email comes
     * last, after phone_two.
     */
    public Contact(int id, String name, String updateTime, String telePhone, String phone_two, String email) {
        this.id = id;
        this.name = name;
        this.updateTime = updateTime;
        this.telePhone = telePhone;
        this.phone_two = phone_two;
        this.email = email;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_two() {
        return phone_two;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getNamePinyi() {
        return namePinyi;
    }

    public void setNamePinyi(String namePinyi) {
        this.namePinyi = namePinyi;
    }
}
