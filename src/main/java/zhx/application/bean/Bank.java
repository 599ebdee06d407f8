/*
 * Serializable card-issuing bank record with bin, code, name and update/delete flags.
 */
package zhx.application.bean;

import java.io.Serializable;

/**
 * 银行（发卡行），本地以cardbin为键保存
 */
public class Bank implements Serializable {
    /**
     * The card bin is the key under which the bank is stored locally.
     */
    private String cardbin;
    private String bankCode;
    private String bankName;
    private String isUpdate;// "1" 修改
    private String isDelete;// "1" 删除

    public String getCardbin() {
        return cardbin;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
