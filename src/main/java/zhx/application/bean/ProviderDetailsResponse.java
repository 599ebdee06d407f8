/*
 * Details of a service provider. It holds the name, rating, address, seller phone, type flag, the
 * year and sale level flags, service age, and a list of service content items. All values are
 * strings or a list, read through getters only, so the object is filled by deserialization.
 */
package zhx.application.bean;

import java.util.List;

/**
 * 服务商详情。general 为综合评分（五星制，如 "4.5"），type "0" 代理、"1" 直卖，
 * yearLevel / saleLevel "0" 高于、"1" 低于同行平均
 */
public class ProviderDetailsResponse {
    private String name;
    private String general;
    private String address;
    private String ticketSellerTel;
    private String type;
    private String yearLevel;
    private String serviceAge;
    private String saleLevel;
    /**
     * May be null when the response has no service content, so callers must check before
     * iterating.
     */
    private List<ServiceContentBean> serviceContent;

    public String getName() {
        return name;
    }

    public String getGeneral() {
        return general;
    }

    public String getAddress() {
        return address;
    }

    public String getTicketSellerTel() {
        return ticketSellerTel;
    }

    public String getType() {
        return type;
    }

    public String getYearLevel() {
        return yearLevel;
    }

    public String getServiceAge() {
        return serviceAge;
    }

    public String getSaleLevel() {
        return saleLevel;
    }

    public List<ServiceContentBean> getServiceContent() {
        return serviceContent;
    }

    /**
     * 一项服务内容：名称、取值（逗号分隔）和说明
     */
    public static class ServiceContentBean {
        private String name;
        private String value;
        private String description;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }
    }
}
