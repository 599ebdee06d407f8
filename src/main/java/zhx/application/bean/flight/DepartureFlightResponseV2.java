/*
 * Read-only tree of an international outbound search result. The top level gives the polling
 * interval and count plus airline filter options. flightInfo holds the query condition string, a
 * no-result message and the list of outbound itineraries. Each itinerary pairs a route summary,
 * with its transfer stops and per-leg flights, with its priced flight options, and each price
 * lists its cabins. Every value is a string, no setters exist, and each getter returns the stored
 * list itself.
 */
package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

/**
 * 国际机票去程（或单程）查询结果；time/count 为轮询间隔（毫秒）和次数
 */
public class DepartureFlightResponseV2 {
    /**
     * time and count are strings; parsing them with Integer.parseInt throws NumberFormatException
     * if a value is null or not numeric.
     */
    private String time;
    private String count;
    /**
     * Uses this class's own read-only AirlineFilterBean, not the one in DepartureFlightResponse,
     * so the two types are not interchangeable.
     */
    private List<AirlineFilterBean> airlineFilter;
    private FlightInfoBean flightInfo;

    public String getTime() {
        return time;
    }

    public String getCount() {
        return count;
    }

    public List<AirlineFilterBean> getAirlineFilter() {
        return airlineFilter;
    }

    public FlightInfoBean getFlightInfo() {
        return flightInfo;
    }

    public static class AirlineFilterBean {
        private String airlineCode;
        private String airlineName;

        public String getAirlineCode() {
            return airlineCode;
        }

        public String getAirlineName() {
            return airlineName;
        }
    }

    /**
     * Body of the result: condition string, no-result message and itineraries.
     */
    public static class FlightInfoBean {
        /**
         * Per DesFlightRequest, the return search key joins the outbound key, this string and the
         * outbound airline, so it must be kept for that request.
         */
        private String conditionStr;
        /**
         * Test with a null-and-empty check, since both null and "" mean results are present.
         */
        private String noResultMessage;//不为空表示无结果
        /**
         * One entry per outbound itinerary; read it only after noResultMessage shows results
         * exist.
         */
        private List<FirstSegmentsBean> firstSegments;

        public String getConditionStr() {
            return conditionStr;
        }

        public String getNoResultMessage() {
            return noResultMessage;
        }

        public List<FirstSegmentsBean> getFirstSegments() {
            return firstSegments;
        }

        /**
         * One outbound itinerary with its key, lowest prices, route summary and priced flight
         * options. It is Serializable, like each nested type below, so a chosen itinerary can be
         * kept with Java serialization.
         */
        public static class FirstSegmentsBean implements Serializable {
            /**
             * Leads DesFlightRequest's firstSegmentKey: key "K1", condition "C" and airline "CZ"
             * give "K1~C~CZ".
             */
            private String firstSegmentKey;
            /**
             * Prices are strings; compare them only after parsing, since string order puts "1000"
             * before "900".
             */
            private String lowestPrice;
            private String lowestFDPrice;
            /**
             * Route summary for the whole itinerary; the legs are in its flightVOs.
             */
            private FirstSegmentBean firstSegment;
            /**
             * Each entry is one flight option, with its own price offers.
             */
            private List<FlightsBean> flights;

            public String getFirstSegmentKey() {
                return firstSegmentKey;
            }

            public String getLowestPrice() {
                return lowestPrice;
            }

            public String getLowestFDPrice() {
                return lowestFDPrice;
            }

            public FirstSegmentBean getFirstSegment() {
                return firstSegment;
            }

            public List<FlightsBean> getFlights() {
                return flights;
            }

            /**
             * 航段：transMark "1" 为中转（flightVOs 至少两段），addDays 为到达跨天数
             */
            public static class FirstSegmentBean implements Serializable {
                /**
                 * Cities, dates, times and terminals cover the itinerary end to end; each
                 * FlightVOsBean repeats these fields for a single leg.
                 */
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
                private String transMark;
                private String addDays;
                /**
                 * Transfer stops, each a city and a stop time.
                 */
                private List<TransInfosBean> transInfos;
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

                public List<TransInfosBean> getTransInfos() {
                    return transInfos;
                }

                public List<FlightVOsBean> getFlightVOs() {
                    return flightVOs;
                }

                /**
                 * One transfer stop: city and stop time, both strings.
                 */
                public static class TransInfosBean implements Serializable {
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
                 * One flight leg: number, airline, endpoints, duration, meal flag, aircraft type
                 * and stop count.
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
                     * For example, "135" is 2 h 15 min once parsed and split into hours and
                     * minutes.
                     */
                    private String flyTime;//飞行分钟数
                    /**
                     * meal and stopNum are flags in strings; compare with "1".equals and
                     * "0".equals so null values do not throw.
                     */
                    private String meal;//"1" 有餐食
                    private String craf;//机型
                    private String stopNum;//"0" 直飞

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
             * One flight option in an itinerary, identified by flightsKey, with its price offers.
             */
            public static class FlightsBean implements Serializable {
                private String flightsKey;
                private List<PricesBean> prices;

                public String getFlightsKey() {
                    return flightsKey;
                }

                public List<PricesBean> getPrices() {
                    return prices;
                }

                /**
                 * One price offer: key, two price strings, remaining-ticket marker and cabins.
                 */
                public static class PricesBean implements Serializable {
                    private String priceKey;
                    private String gpPrice;
                    private String fdPrice;
                    /**
                     * Test with "A".equals(leftTicketNum) so null does not throw; any other value
                     * is shown.
                     */
                    private String leftTicketNum;//"A" 为充足，不显示
                    private List<CabinsBean> cabins;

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
                     * Cabin data for a price: service level, seat code and refund text. Unlike the
                     * return result's cabins, it has no flight number.
                     */
                    public static class CabinsBean implements Serializable {
                        private String serviceLevel;
                        private String seatCode;
                        private String refundInfo;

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
}
