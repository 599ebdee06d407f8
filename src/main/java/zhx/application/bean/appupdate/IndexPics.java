/*
 * One home-page carousel picture: image address, link path and page title. Only url has a setter,
 * so the image address can be rewritten after loading while link and title stay as received.
 */
package zhx.application.bean.appupdate;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class IndexPics implements Serializable {
    private String url;// 图片地址
    private String linkUrl;// 点击打开的页面（SERVER_URL之下的路径）
    private String linkSection;// 页面标题

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkSection() {
        return linkSection;
    }
}
