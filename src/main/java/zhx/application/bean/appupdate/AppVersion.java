/*
 * Read-only result of a version check: whether the running version is still usable and whether it
 * is current, plus the latest version number, release notes and download address.
 */
package zhx.application.bean.appupdate;

/**
 * 版本信息
 */
public class AppVersion {
    private boolean available;// 当前版本是否可用
    private boolean latest;// 当前版本是否最新
    private String latestVersion;// 最新版本号
    private String description;
    private String downloadUrl;

    public boolean isAvailable() {
        return available;
    }

    /**
     * Returns the boolean latest, not latestVersion, which holds the version string.
     */
    public boolean isLatestVersion() {
        return latest;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
