/*
 * Read-only update-check result grouping version info with carousel pictures, frequent-flyer
 * programmes and bank data. Each getter returns the stored object itself, so changes made to a
 * returned list show up in this response.
 */
package zhx.application.bean.appupdate;

import java.util.ArrayList;

/**
 * 检测更新的返回：版本信息，及有变化时的轮播图、常旅客计划、银行数据
 */
public class DataUpdateResponse {
    private AppVersion appVersion;
    private ArrayList<IndexPics> indexPics;
    private ArrayList<FfpInfo> ffpInfos;
    private BankData bankData;

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public ArrayList<IndexPics> getIndexPics() {
        return indexPics;
    }

    public ArrayList<FfpInfo> getFfpInfos() {
        return ffpInfos;
    }

    public BankData getBankData() {
        return bankData;
    }
}
