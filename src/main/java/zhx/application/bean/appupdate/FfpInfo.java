/*
 * Read-only frequent-flyer programme with code, name and an optional card-number pattern;
 * Serializable for Java serialization.
 */
package zhx.application.bean.appupdate;

import java.io.Serializable;

/**
 * 常旅客计划
 */
public class FfpInfo implements Serializable {
    private String code;
    private String name;
    private String regularExpression;// 卡号的正则，可为空

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRegularExpression() {
        return regularExpression;
    }
}
