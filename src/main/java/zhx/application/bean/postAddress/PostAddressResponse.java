/*
 * Both fields are read-only. getPostAddrInfos returns the stored list itself, so changes made
 * through it alter this response.
 */
package zhx.application.bean.postAddress;

import java.util.ArrayList;

import zhx.application.bean.PostAddre;

/**
 * 某时间以来变化的邮寄地址（含已删除的，isDelete 为 "1"）和本次的更新时间 yyyyMMddHHmmss
 */
public class PostAddressResponse {
    private ArrayList<PostAddre> postAddrInfos;
    private String updateTime;

    public ArrayList<PostAddre> getPostAddrInfos() {
        return postAddrInfos;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
