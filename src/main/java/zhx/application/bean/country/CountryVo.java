/*
 * Read-only country entry with code, name, pinyin spelling, initial letter and a group flag.
 */
package zhx.application.bean.country;

/**
 * 国家（国籍）
 */
public class CountryVo {
    private String nationalityType;// 代码，如 CN
    private String nationalityName;
    private String fullSpelling;// 拼音全拼
    private String sortAsc;// 首字母
    /**
     * It is a string, so test it with "0".equals(getIfVaild()) to avoid a NullPointerException
     * when it is absent.
     */
    private String ifVaild;// "0" 字母分组中的国家，其他为热门国家

    public String getNationalityType() {
        return nationalityType;
    }

    public String getNationalityName() {
        return nationalityName;
    }

    public String getFullSpelling() {
        return fullSpelling;
    }

    public String getSortAsc() {
        return sortAsc;
    }

    public String getIfVaild() {
        return ifVaild;
    }
}
