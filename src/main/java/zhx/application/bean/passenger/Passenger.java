/*
 * Passenger record where every server field has only a getter, while namePinyi alone has a setter
 * so local code can add a sort key after loading. It implements Serializable so a Passenger can be
 * passed whole with its card and frequent-flyer lists. TravelerIdCard and TravelerFfp are
 * Serializable as well, so those lists serialize with it.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 常用乘机人（服务端保存的形式，字段与 AddPassengerRequest 相同）
 */
public class Passenger implements Serializable {
    private int id;
    private String account;
    private String surnameZh;
    private String givennameZh;
    private String surnameEn;
    private String givennameEn;
    private String idType;// "sfz" 身份证，"hz" 护照
    private String idNumber;
    private String bankCode;// 发卡行 cardbin
    private String nationality;
    /**
     * An int rather than a String, so compare with 1 or 0 directly.
     */
    private int gender;// 1 男，0 女
    /**
     * Read through getBirthday, whose spelling differs from the field name.
     */
    private String birthDay;// yyyy-MM-dd
    private String contact;
    private ArrayList<TravelerIdCard> travelerIdCards;
    private ArrayList<TravelerFfp> travelerFfps;
    private String namePinyi;// 排序用，只在本地

    public Passenger() {
    }

    public int getId() {
        return id;
    }

    public String getSurnameZh() {
        return surnameZh;
    }

    public String getGivennameZh() {
        return givennameZh;
    }

    public String getSurnameEn() {
        return surnameEn;
    }

    public String getGivennameEn() {
        return givennameEn;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getNationality() {
        return nationality;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthDay;
    }

    public String getContact() {
        return contact;
    }

    public ArrayList<TravelerIdCard> getTravelerIdCards() {
        return travelerIdCards;
    }

    public ArrayList<TravelerFfp> getTravelerFfps() {
        return travelerFfps;
    }

    public String getNamePinyi() {
        return namePinyi;
    }

    /**
     * The only mutator; callers fill the pinyin sort key locally before sorting a list of
     * passengers.
     */
    public void setNamePinyi(String namePinyi) {
        this.namePinyi = namePinyi;
    }
}
