/*
 * Request body listing the data items to check; the list is set through its only setter and has no
 * getter.
 */
package zhx.application.bean.appupdate;

import java.util.List;

/**
 * 检测更新的请求体
 */
public class DataUpdateRequest {
    private List<DataUpdate> dataUpdate;

    public void setDataUpdate(List<DataUpdate> dataUpdate) {
        this.dataUpdate = dataUpdate;
    }
}
