/*
 * Setter-only filter bean for paged provider search. Every field starts null, and null fields are
 * not sent, so callers set only the filters and the one sort they need.
 */
package zhx.application.bean.serviceproviders;

/**
 * 服务商分页查询条件。行号窗口 beginNum..endNum（从 0 起，含两端）；三种排序只送一种：defaultSort "0" 默认顺序、
 * "1" 倒序，evaluationSort / saleSort "0" 由高到低、"1" 由低到高；多选的筛选值以逗号分隔，服务商须都具备；
 * 为 null 的条件不送
 */
public class ServiceListRequest {
    /**
     * An inclusive, zero-based window: beginNum "0" with endNum "9" asks for ten rows.
     */
    private String beginNum;
    private String endNum;
    private String name;
    private String province;
    private String city;
    /**
     * Set exactly one of defaultSort, evaluationSort and saleSort. For example, saleSort "0" lists
     * the highest sales first, and evaluationSort "1" lists the lowest ratings first.
     */
    private String defaultSort;
    private String evaluationSort;
    private String saleSort;
    /**
     * Uses the same codes as ServiceResponse.type. Choosing both options is the single
     * comma-joined string "0,1".
     */
    private String type;
    /**
     * Uses the codes of ServiceResponse.businessHours, so "1" filters to 7x24 providers.
     */
    private String businessHours;
    private String vipService;
    private String mutualSell;
    private String upgradeSupport;
    /**
     * Uses the codes of ServiceResponse.ticketType: "0" domestic and "1" international,
     * comma-joined when both are chosen.
     */
    private String ticketType;
    private String customerType;
    private String paymentType;
    private String billType;
    private String receiptType;

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDefaultSort(String defaultSort) {
        this.defaultSort = defaultSort;
    }

    public void setEvaluationSort(String evaluationSort) {
        this.evaluationSort = evaluationSort;
    }

    public void setSaleSort(String saleSort) {
        this.saleSort = saleSort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public void setVipService(String vipService) {
        this.vipService = vipService;
    }

    public void setMutualSell(String mutualSell) {
        this.mutualSell = mutualSell;
    }

    public void setUpgradeSupport(String upgradeSupport) {
        this.upgradeSupport = upgradeSupport;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }
}
