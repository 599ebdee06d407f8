/*
 * Holds one provider row from the older lookup, adding a read-only id to the fields inherited from
 * ServiceResponse.
 */
package zhx.application.bean;

import java.io.Serializable;

import zhx.application.bean.serviceproviders.ServiceResponse;

/**
 * 服务商查询结果的一行（旧接口），id 即服务商编号 gpCode；其余同服务商列表的一行（结果页用同一个适配器显示）
 */
public class ProviderList extends ServiceResponse implements Serializable {
    /**
     * No setter is declared, so only code that writes the field directly can set it.
     */
    private String id;

    public String getId() {
        return id;
    }
}
