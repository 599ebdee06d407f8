/*
 * Carries the data for adding a passenger record: account, Chinese and English name parts,
 * document type and number, bank code, nationality, gender, birthday, contact, and lists of
 * TravelerIdCard and RequestTravelerFfp entries. Everything is set through the single
 * all-arguments constructor and can later be changed through plain setters; no field is validated
 * or derived. Because the class is serializable, the two list element types and list
 * implementations must also be serializable for Java serialization to work.
 */
package zhx.application.bean.passenger;

import java.io.Serializable;
import java.util.ArrayList;

public class AddPassengerRequest implements Serializable {

    private int id;
    private ArrayList<RequestTravelerFfp> travelerFfps;
    private String account;
    private String surnameZh;
    private String givennameZh;
    private String surnameEn;
    private String givennameEn;
    private String idType;
    private String idNumber;
    private String bankCode;
    private String nationality;
    /**
     * A plain int with no range check, so any value passed in is kept as is.
     */
    private int gender;
    /**
     * The field is named birthDay, but the constructor parameter and getBirthday/setBirthday use
     * birthday, so anything that maps by field name sees birthDay while bean accessors give
     * birthday.
     */
    private String birthDay;
    private String contact;
    private ArrayList<TravelerIdCard> travelerIdCards;

    /**
     * Takes fifteen positional arguments, nine of them consecutive Strings from account to
     * nationality (Chinese names before English, surname before given name), so a swapped argument
     * still compiles; travelerFfps comes last here though it is the second field. Both lists are
     * stored by reference, not copied.
     */
    public AddPassengerRequest(int id,String account,String surnameZh,String givennameZh,String surnameEn,String givennameEn,String idType,String idNumber, String bankCode,String nationality,int gender, String birthday, String contact,ArrayList<TravelerIdCard> travelerIdCards,ArrayList<RequestTravelerFfp> travelerFfps) {
        this.id = id;
        this.travelerFfps = travelerFfps;
        this.account = account;
        this.surnameZh = surnameZh;
        this.givennameZh = givennameZh;
        this.surnameEn = surnameEn;
        this.givennameEn = givennameEn;
        this.idType = idType;
        this.idNumber = idNumber;
        this.bankCode = bankCode;
        this.nationality = nationality;
        this.gender = gender;
        this.birthDay = birthday;
        this.contact = contact;
        this.travelerIdCards = travelerIdCards;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<RequestTravelerFfp> getTravelerFfps() {
        return travelerFfps;
    }

    public void setTravelerFfps(ArrayList<RequestTravelerFfp> travelerFfps) {
        this.travelerFfps = travelerFfps;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSurnameZh() {
        return surnameZh;
    }

    public void setSurnameZh(String surnameZh) {
        this.surnameZh = surnameZh;
    }

    public String getGivennameZh() {
        return givennameZh;
    }

    public void setGivennameZh(String givennameZh) {
        this.givennameZh = givennameZh;
    }

    public String getSurnameEn() {
        return surnameEn;
    }

    public void setSurnameEn(String surnameEn) {
        this.surnameEn = surnameEn;
    }

    public String getGivennameEn() {
        return givennameEn;
    }

    public void setGivennameEn(String givennameEn) {
        this.givennameEn = givennameEn;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthDay;
    }

    public void setBirthday(String birthday) {
        this.birthDay = birthday;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Returns the stored list itself; adding or removing cards through it changes this request.
     */
    public ArrayList<TravelerIdCard> getTravelerIdCards() {
        return travelerIdCards;
    }

    public void setTravelerIdCards(ArrayList<TravelerIdCard> travelerIdCards) {
        this.travelerIdCards = travelerIdCards;
    }

}
