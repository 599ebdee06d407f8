/*
 * Holds one cabin or fare class option from a flight search as a serializable set of fields:
 * prices, discount and port names kept as strings, a baggage object, refund and reissue rule
 * lists, and an enable flag. There is no logic here; getters hand back the stored reference and
 * setters replace it, so callers parse any numeric strings themselves and share any list they pass
 * in.
 */
package zhx.application.bean.flightsearch;

import java.io.Serializable;
import java.util.List;

public class ClassInfoBean implements Serializable {

    private String adultprice;
    private String arrPortZhName;
    private BaggageBean baggage;
    private String cabinAdv;
    private String cabinRemark;
    private String changead;
    private String depPortZhName;
    private String discount;
    private String endorsement;
    private String gbAdultPrice;
    private String info;
    private String isSanke;
    private String label;
    private String name;
    private String refundad;
    /**
     * Java serialization of this bean succeeds only if the list implementations and their
     * RefundsBean and ReissuesBean elements, along with BaggageBean, are serializable too;
     * otherwise writing it throws NotSerializableException.
     */
    private List<RefundsBean> refunds;
    private List<ReissuesBean> reissues;
    /**
     * Starts true, so an option counts as enabled until setEnable(false) is called.
     */
    private boolean isEnable = true;


    public String getAdultprice() {
        return adultprice;
    }

    public void setAdultprice(String adultprice) {
        this.adultprice = adultprice;
    }

    public String getChangead() {
        return changead;
    }

    public void setChangead(String changead) {
        this.changead = changead;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getGbAdultPrice() {
        return gbAdultPrice;
    }

    public void setGbAdultPrice(String gbAdultPrice) {
        this.gbAdultPrice = gbAdultPrice;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIsSanke() {
        return isSanke;
    }

    public void setIsSanke(String isSanke) {
        this.isSanke = isSanke;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRefundad() {
        return refundad;
    }

    public void setRefundad(String refundad) {
        this.refundad = refundad;
    }

    /**
     * The isEnable/setEnable pair follows bean naming for a boolean property called enable, not
     * isEnable.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getCabinAdv() {
        return cabinAdv;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes to it show up in this bean.
     */
    public List<RefundsBean> getRefunds() {
        return refunds;
    }

    public void setRefunds(List<RefundsBean> refunds) {
        this.refunds = refunds;
    }

    public List<ReissuesBean> getReissues() {
        return reissues;
    }

    public void setReissues(List<ReissuesBean> reissues) {
        this.reissues = reissues;
    }

    public BaggageBean getBaggage() {
        return baggage;
    }

    public void setBaggage(BaggageBean baggage) {
        this.baggage = baggage;
    }

    public String getCabinRemark() {
        return cabinRemark;
    }

    public void setCabinRemark(String cabinRemark) {
        this.cabinRemark = cabinRemark;
    }

    public String getEndorsement() {
        return endorsement;
    }

    public void setEndorsement(String endorsement) {
        this.endorsement = endorsement;
    }

    public String getDepPortZhName() {
        return depPortZhName;
    }

    public void setDepPortZhName(String depPortZhName) {
        this.depPortZhName = depPortZhName;
    }

    public String getArrPortZhName() {
        return arrPortZhName;
    }

    public void setArrPortZhName(String arrPortZhName) {
        this.arrPortZhName = arrPortZhName;
    }

}
