/*
 * Wraps one page of provider lookup results as a list of ProviderList rows, read through getRows.
 */
package zhx.application.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务商分页查询结果（旧接口）
 */
public class ServiceProviderResponse implements Serializable {
    private List<ProviderList> rows;

    public List<ProviderList> getRows() {
        return rows;
    }
}
