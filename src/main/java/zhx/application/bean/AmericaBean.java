/*
 * Serializable state entry holding a name and a state code, read only through its getters.
 */
package zhx.application.bean;

import java.io.Serializable;

/**
 * 美国的州：中文名和州代码
 */
public class AmericaBean implements Serializable {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
