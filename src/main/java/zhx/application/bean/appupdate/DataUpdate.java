/*
 * One item of an update check, naming a data item and its local last-update time, fixed at
 * construction.
 */
package zhx.application.bean.appupdate;

/**
 * 需要检查更新的数据项：名称（bank / indexPics / ffpinfo）及本地最后更新时间（yyyyMMddHHmmss）
 */
public class DataUpdate {
    private String name;
    private String lastUpdateTime;

    public DataUpdate(String name, String lastUpdateTime) {
        this.name = name;
        this.lastUpdateTime = lastUpdateTime;
    }
}
