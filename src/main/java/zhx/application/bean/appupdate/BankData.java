/*
 * Bank data from an update check: a change flag, the update timestamp and the bank list, all
 * read-only.
 */
package zhx.application.bean.appupdate;

import java.util.List;

import zhx.application.bean.Bank;

/**
 * 银行数据的更新
 */
public class BankData {
    /**
     * Its getter is isHasUpdate, following the boolean naming pattern for a field called
     * hasUpdate.
     */
    private boolean hasUpdate;
    private String updateTime;// yyyyMMddHHmmss
    private List<Bank> banks;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<Bank> getBanks() {
        return banks;
    }
}
