/*
 * Carries the input for one booking request: mailing details in PostInfo, one contact in
 * ContactInfo, a list of passengers in PsgInfos and a free-form condition string. It holds no
 * logic. Every getter returns its field as stored, and every setter replaces it with no
 * validation, copying or null check. Only the outer class declares Serializable; the three nested
 * classes do not.
 */
package zhx.application.bean;

import java.io.Serializable;
import java.util.List;

public class PlanReverseRequestBean implements Serializable {
    /**
     * Null until setPostInfo is called; nothing here checks whether mailing details are needed.
     */
    private PostInfo postInfo;
    private ContactInfo contactInfo;
    /**
     * The list reference is kept as given, so changes the caller makes to the list later are seen
     * through getPsgInfos.
     */
    private List<PsgInfos> psgInfos;
    /**
     * An opaque string that this class neither builds nor parses.
     */
    private String conditionStr;

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setPsgInfos(List<PsgInfos> psgInfos) {
        this.psgInfos = psgInfos;
    }

    public List<PsgInfos> getPsgInfos() {
        return psgInfos;
    }

    public void setConditionStr(String conditionStr) {
        this.conditionStr = conditionStr;
    }

    public String getConditionStr() {
        return conditionStr;
    }

    /**
     * All six mailing fields are strings; the postage fee is not parsed as a number here.
     */
    public static class PostInfo {
        private String postMan;//收件人
        private String postTel;//收件人电话
        private String postCode;//邮政编码
        private String postPay;//邮寄费
        private String postType;//邮寄方式
        private String address;//邮寄地址

        public String getPostMan() {
            return postMan;
        }

        public void setPostMan(String postMan) {
            this.postMan = postMan;
        }

        public String getPostTel() {
            return postTel;
        }

        public void setPostTel(String postTel) {
            this.postTel = postTel;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public String getPostPay() {
            return postPay;
        }

        public void setPostPay(String postPay) {
            this.postPay = postPay;
        }

        public String getPostType() {
            return postType;
        }

        public void setPostType(String postType) {
            this.postType = postType;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * id, op_id and pageNumber are ints that read as 0 when never set, and the string fields read
     * as null.
     */
    public static class ContactInfo {
        private int id;
        private String name;
        private int op_id;
        private String email;
        /**
         * The three numbered phone fields and telePhone are independent; nothing links or
         * deduplicates them.
         */
        private String phone_one;
        private String phone_two;
        private String phone_thr;
        private int pageNumber;
        private String telePhone;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone_one() {
            return phone_one;
        }

        public void setPhone_one(String phone_one) {
            this.phone_one = phone_one;
        }

        public String getPhone_two() {
            return phone_two;
        }

        public void setPhone_two(String phone_two) {
            this.phone_two = phone_two;
        }

        public String getPhone_thr() {
            return phone_thr;
        }

        public void setPhone_thr(String phone_thr) {
            this.phone_thr = phone_thr;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setOp_id(int op_id) {
            this.op_id = op_id;
        }

        public int getOp_id() {
            return op_id;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        public String getTelePhone() {
            return telePhone;
        }
    }

    /**
     * All twenty passenger fields are strings, including birthday and expirydate, so no date
     * format or range is enforced.
     */
    public static class PsgInfos {

        /**
         * Chinese and English surname and given name are stored as separate pairs, and nothing
         * keeps the two pairs consistent.
         */
        private String surname_ZH;
        private String givenname_ZH;
        private String surname_EN;
        private String givenname_EN;
        private String psgMobile;
        private String nationality;
        private String gender;
        /**
         * idtype, cardtype and the identifier fields ppid, idNum and ffpid are set independently;
         * no combination is checked.
         */
        private String idtype;
        private String cardtype;
        private String ppid;
        private String idNum;
        private String ffpid;
        private String issure;
        private String birthday;
        private String expirydate;
        private String bankCode;
        /**
         * The four usa fields form one address split into parts; they are neither validated nor
         * required together.
         */
        private String usacity;
        private String usapostcode;
        private String usastate;
        private String usastreet;

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setExpirydate(String expirydate) {
            this.expirydate = expirydate;
        }

        public String getExpirydate() {
            return expirydate;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getGender() {
            return gender;
        }

        public void setGivenname_EN(String givenname_EN) {
            this.givenname_EN = givenname_EN;
        }

        public String getGivenname_EN() {
            return givenname_EN;
        }

        public void setGivenname_ZH(String givenname_ZH) {
            this.givenname_ZH = givenname_ZH;
        }

        public String getGivenname_ZH() {
            return givenname_ZH;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public String getIdNum() {
            return idNum;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        public String getIdtype() {
            return idtype;
        }

        public void setIssure(String issure) {
            this.issure = issure;
        }

        public String getIssure() {
            return issure;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public String getNationality() {
            return nationality;
        }

        public void setPpid(String ppid) {
            this.ppid = ppid;
        }

        public String getPpid() {
            return ppid;
        }

        public void setPsgMobile(String psgMobile) {
            this.psgMobile = psgMobile;
        }

        public String getPsgMobile() {
            return psgMobile;
        }

        public void setSurname_EN(String surname_EN) {
            this.surname_EN = surname_EN;
        }

        public String getSurname_EN() {
            return surname_EN;
        }

        public void setSurname_ZH(String surname_ZH) {
            this.surname_ZH = surname_ZH;
        }

        public String getSurname_ZH() {
            return surname_ZH;
        }

        public String getCardtype() {
            return cardtype;
        }

        public void setCardtype(String cardtype) {
            this.cardtype = cardtype;
        }

        public String getFfpid() {
            return ffpid;
        }

        public void setFfpid(String ffpid) {
            this.ffpid = ffpid;
        }

        public void setUsacity(String usacity) {
            this.usacity = usacity;
        }

        public String getUsacity() {
            return usacity;
        }

        public void setUsapostcode(String usapostcode) {
            this.usapostcode = usapostcode;
        }

        public String getUsapostcode() {
            return usapostcode;
        }

        public void setUsastate(String usastate) {
            this.usastate = usastate;
        }

        public String getUsastate() {
            return usastate;
        }

        public void setUsastreet(String usastreet) {
            this.usastreet = usastreet;
        }

        public String getUsastreet() {
            return usastreet;
        }
    }

}
