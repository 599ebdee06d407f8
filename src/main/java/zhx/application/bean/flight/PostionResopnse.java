/*
 * Holds the reply to a more-cabins request: an error message, or an IFlightsVO whose prices list
 * each bookable fare with one cabin per flight. Fields are read through getters only, and nothing
 * in these classes assigns them. Only PricesBean and CabinsBean implement Serializable, so one
 * price with its cabins can be serialized on its own, while the outer objects cannot.
 */
package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

/**
 * 更多舱位查询结果
 */
public class PostionResopnse {
    private String errorMessage;
    private IFlightsVOBean IFlightsVO;

    public String getErrorMessage() {
        return errorMessage;
    }

    public IFlightsVOBean getIFlightsVO() {
        return IFlightsVO;
    }

    public static class IFlightsVOBean {
        private List<PricesBean> prices;

        public List<PricesBean> getPrices() {
            return prices;
        }

        /**
         * 一个可订的价格：cabins 按航班顺序每段一个（往返时先去程后返程）
         */
        public static class PricesBean implements Serializable {
            private String priceKey;
            /**
             * gpPrice and fdPrice are strings here, while TravelsEntity keeps its gpPrice as an
             * int, so parse these before doing any arithmetic or comparison.
             */
            private String gpPrice;
            private String fdPrice;
            /**
             * A count held as a string; parse it before comparing it with a passenger number.
             */
            private String leftTicketNum;
            private List<CabinsBean> cabins;

            public String getPriceKey() {
                return priceKey;
            }

            public String getGpPrice() {
                return gpPrice;
            }

            public String getLeftTicketNum() {
                return leftTicketNum;
            }

            public List<CabinsBean> getCabins() {
                return cabins;
            }

            public static class CabinsBean implements Serializable {
                private String flightNumber;
                private String serviceLevel;
                private String seatCode;
                private String refundInfo;

                public String getFlightNumber() {
                    return flightNumber;
                }

                public String getServiceLevel() {
                    return serviceLevel;
                }

                public String getSeatCode() {
                    return seatCode;
                }

                public String getRefundInfo() {
                    return refundInfo;
                }
            }
        }
    }
}
