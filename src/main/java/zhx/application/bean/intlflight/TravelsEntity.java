/*
 * One option: segments holds a single SegmentEntity, not a list, and prices holds gpPrice as an
 * int.
 */
package zhx.application.bean.intlflight;

/**
 * 一个可选行程及其价格
 */
public class TravelsEntity {
    private SegmentEntity segments;
    private PricesEntity prices;

    public SegmentEntity getSegments() {
        return segments;
    }

    public PricesEntity getPrices() {
        return prices;
    }

    public static class PricesEntity {
        private int gpPrice;

        public int getGpPrice() {
            return gpPrice;
        }
    }
}
