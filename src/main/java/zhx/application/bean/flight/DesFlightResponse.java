/*
 * Read-only tree of an international return search, answering a DesFlightRequest. errorMessage
 * signals failure; otherwise firstSegments holds the list of round-trip combinations. Each
 * combination has a key, two route segments (outbound at index 0, return at index 1) and price
 * offers. The segment and leg types mirror those of the outbound result but are separate nested
 * classes. Each cabin here names its flight number, so it can be matched to a leg.
 */
package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

/**
 * 国际机票返程查询结果：每个组合含去、返两个航段（segments 0 去程，1 返程）和价格
 */
public class DesFlightResponse {
    /**
     * Check with a null-and-empty test before reading firstSegments.
     */
    private String errorMessage;//为空表示成功
    /**
     * Despite the plural name, a single FirstSegmentBeanX that holds the flights list.
     */
    private FirstSegmentBeanX firstSegments;

    public String getErrorMessage() {
        return errorMessage;
    }

    public FirstSegmentBeanX getFirstSegments() {
        return firstSegments;
    }

    public static class FirstSegmentBeanX {
        private List<FlightsBean> flights;

        public List<FlightsBean> getFlights() {
            return flights;
        }

        /**
         * One round-trip combination: key, the outbound and return segments, and the price offers.
         */
        public static class FlightsBean implements Serializable {
            private String flightsKey;
            /**
             * Call get(1) only after checking size() >= 2, since get on a shorter list throws
             * IndexOutOfBoundsException.
             */
            private List<SegmentsBean> segments;
            private List<PricesBean> prices;

            public String getFlightsKey() {
                return flightsKey;
            }

            public List<SegmentsBean> getSegments() {
                return segments;
            }

            public List<PricesBean> getPrices() {
                return prices;
            }

            /**
             * One direction of the trip: endpoints, transfer flag, day offset, stops and legs.
             */
            public static class SegmentsBean implements Serializable {
                private String depCity;
                private String arrCity;
                private String depDate;
                private String arrDate;
                private String depTime;
                private String arrTime;
                private String depTerminal;
                private String arrTerminal;
                /**
                 * Test with "1".equals(transMark) so a null value does not throw.
                 */
                private String transMark;//"1" 中转
                /**
                 * The arrival day offset is a string, for example "1" for the next day, and must
                 * be parsed before any date arithmetic.
                 */
                private String addDays;
                private List<TransInfosBeanX> transInfos;
                private List<FlightVOsBean> flightVOs;

                public String getDepCity() {
                    return depCity;
                }

                public String getArrCity() {
                    return arrCity;
                }

                public String getDepDate() {
                    return depDate;
                }

                public String getArrDate() {
                    return arrDate;
                }

                public String getDepTime() {
                    return depTime;
                }

                public String getArrTime() {
                    return arrTime;
                }

                public String getDepTerminal() {
                    return depTerminal;
                }

                public String getArrTerminal() {
                    return arrTerminal;
                }

                public String getTransMark() {
                    return transMark;
                }

                public String getAddDays() {
                    return addDays;
                }

                public List<TransInfosBeanX> getTransInfos() {
                    return transInfos;
                }

                public List<FlightVOsBean> getFlightVOs() {
                    return flightVOs;
                }

                /**
                 * Same fields as the outbound result's TransInfosBean, but a separate type.
                 */
                public static class TransInfosBeanX implements Serializable {
                    private String transCity;
                    private String transTime;

                    public String getTransCity() {
                        return transCity;
                    }

                    public String getTransTime() {
                        return transTime;
                    }
                }

                /**
                 * One flight leg, with the same fields and string encoding as the outbound
                 * result's FlightVOsBean.
                 */
                public static class FlightVOsBean implements Serializable {
                    private String flightNumber;
                    private String airlineCode;
                    private String airlineName;
                    private String depCity;
                    private String arrCity;
                    private String depDate;
                    private String arrDate;
                    private String depTime;
                    private String arrTime;
                    private String depTerminal;
                    private String arrTerminal;
                    /**
                     * Flying minutes as a string, for example "135" is 2 h 15 min.
                     */
                    private String flyTime;
                    private String meal;
                    private String craf;
                    private String stopNum;

                    public String getFlightNumber() {
                        return flightNumber;
                    }

                    public String getAirlineCode() {
                        return airlineCode;
                    }

                    public String getAirlineName() {
                        return airlineName;
                    }

                    public String getDepCity() {
                        return depCity;
                    }

                    public String getArrCity() {
                        return arrCity;
                    }

                    public String getDepDate() {
                        return depDate;
                    }

                    public String getArrDate() {
                        return arrDate;
                    }

                    public String getDepTime() {
                        return depTime;
                    }

                    public String getArrTime() {
                        return arrTime;
                    }

                    public String getDepTerminal() {
                        return depTerminal;
                    }

                    public String getArrTerminal() {
                        return arrTerminal;
                    }

                    public String getFlyTime() {
                        return flyTime;
                    }

                    public String getMeal() {
                        return meal;
                    }

                    public String getCraf() {
                        return craf;
                    }

                    public String getStopNum() {
                        return stopNum;
                    }
                }
            }

            /**
             * One price offer for the whole combination, with cabins for each leg.
             */
            public static class PricesBean implements Serializable {
                private String priceKey;
                private String gpPrice;
                private String fdPrice;
                private String leftTicketNum;
                /**
                 * A combination with a two-leg outbound and a one-leg return therefore has three
                 * cabins.
                 */
                private List<CabinsBean> cabins;//每段航班一个

                public String getPriceKey() {
                    return priceKey;
                }

                public String getGpPrice() {
                    return gpPrice;
                }

                public String getFdPrice() {
                    return fdPrice;
                }

                public String getLeftTicketNum() {
                    return leftTicketNum;
                }

                public List<CabinsBean> getCabins() {
                    return cabins;
                }

                /**
                 * Cabin data for one leg: flight number, service level, seat code and refund text.
                 */
                public static class CabinsBean implements Serializable {
                    /**
                     * Matches this cabin to the FlightVOsBean that has the same flightNumber.
                     */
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
}
