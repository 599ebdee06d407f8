/*
 * Read-only provider row, Serializable so it can be passed whole. Coded fields stay Strings that
 * display code maps itself. For example, a ticketType of "0,1" contains both codes.
 */
package zhx.application.bean.serviceproviders;

import java.io.Serializable;

/**
 * 服务商列表的一行。general 综合评分（五星制），businessHours "0" 非全天、"1" 7x24 小时，
 * ticketType 含 "0" 国内、含 "1" 国际，type "0" 代理、"1" 直卖
 */
public class ServiceResponse implements Serializable {
    private String gpCode;
    private String name;
    /**
     * A String; parse it before comparing or sorting by score.
     */
    private String general;
    private String businessHours;
    private String ticketType;
    private String type;
    private String address;
    private String ticketSellerTel;

    public String getGpCode() {
        return gpCode;
    }

    public String getName() {
        return name;
    }

    public String getGeneral() {
        return general;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getTicketSellerTel() {
        return ticketSellerTel;
    }
}
