package zhx.application.bean;

import java.io.Serializable;

/**
 * 服务商查询结果的一行（旧接口），id 即服务商编号 gpCode
 */
public class ProviderList implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
