/*
 * Holds the outcome of a price check along with what an order form needs: the checked itinerary
 * and per-passenger price, passenger notices, mailing options with a default address, the latest
 * contact, a list of contacts and an airline ffpCode. Top-level fields have getters only, while
 * the address and contact records also have setters, so a caller can edit them before reuse. Every
 * nested class is static and Serializable, so the whole response can be written as one Java
 * serialization graph. That includes the ContactInfosBean entries, which inherit Serializable from
 * LatestContactBean.
 */
package zhx.application.bean.flight;

import java.io.Serializable;
import java.util.List;

/**
 * 验价结果：选定的行程、价格、乘客须知，以及下单页用的邮寄方式、默认地址和联系人
 */
public class PriceResponse implements Serializable {
    private String errorMessage;
    /**
     * A string flag, not a boolean: testing with "1".equals(getPriceChange()) also copes with null
     * without throwing.
     */
    private String priceChange;//"1" 价格有变化
    private TravelPlanBean travelPlan;
    private PostInfoBean postInfo;
    /**
     * Single most recent contact, with the same record shape as each contactInfos entry, since
     * ContactInfosBean only extends LatestContactBean.
     */
    private LatestContactBean latestContact;
    private List<ContactInfosBean> contactInfos;
    private AirlineFfpInfoBean airlineFfpInfo;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPriceChange() {
        return priceChange;
    }

    /**
     * Returns the stored reference, not a copy, so edits made through it are seen by every holder
     * of this response.
     */
    public TravelPlanBean getTravelPlan() {
        return travelPlan;
    }

    public PostInfoBean getPostInfo() {
        return postInfo;
    }

    public LatestContactBean getLatestContact() {
        return latestContact;
    }

    /**
     * Returns the list itself, so adding or removing entries changes this response's list.
     */
    public List<ContactInfosBean> getContactInfos() {
        return contactInfos;
    }

    public AirlineFfpInfoBean getAirlineFfpInfo() {
        return airlineFfpInfo;
    }

    /**
     * Itinerary summary: single and is2USA are primitive booleans that read false when unset,
     * while segments, priceDetail and psgNotices stay null until assigned.
     */
    public static class TravelPlanBean implements Serializable {
        private boolean single;
        private boolean is2USA;
        private List<SegmentsBean> segments;//单程一段，往返两段
        private PriceDetailBean priceDetail;
        private List<PsgNoticesBean> psgNotices;

        public boolean isSingle() {
            return single;
        }

        public boolean isIs2USA() {
            return is2USA;
        }

        public List<SegmentsBean> getSegments() {
            return segments;
        }

        public PriceDetailBean getPriceDetail() {
            return priceDetail;
        }

        public List<PsgNoticesBean> getPsgNotices() {
            return psgNotices;
        }

        /**
         * One leg of the checked itinerary: leg-wide departure and arrival values, the individual
         * flights in flightVOs and the transfer stops in transInfos.
         */
        public static class SegmentsBean implements Serializable {
            private String depCity;
            private String arrCity;
            /**
             * Dates and times are separate strings, so a full departure moment means joining
             * depDate and depTime and parsing them before comparing or sorting.
             */
            private String depDate;
            private String arrDate;
            private String depTime;
            private String arrTime;
            private String depTerminal;
            private String arrTerminal;
            private String transMark;
            private List<TransInfosBean> transInfos;
            private List<FlightVOSBean> flightVOs;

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

            public List<TransInfosBean> getTransInfos() {
                return transInfos;
            }

            public List<FlightVOSBean> getFlightVOs() {
                return flightVOs;
            }

            /**
             * One transfer point within a leg; city and time are strings kept as given, with no
             * format check here.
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
             * One flight inside a leg, carrying its own airline, airports, times, terminals and
             * meal, plus the cabin booked on it; unset string fields read as null.
             */
            public static class FlightVOSBean implements Serializable {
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
                private String craf;
                private String meal;
                /**
                 * Cabin on this one flight, with the same serviceLevel, seatCode and refundInfo
                 * trio that PostionResopnse carries per flight in its CabinsBean.
                 */
                private CabinBean cabin;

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

                public String getCraf() {
                    return craf;
                }

                public String getMeal() {
                    return meal;
                }

                public CabinBean getCabin() {
                    return cabin;
                }

                /**
                 * All three cabin values are strings returned unchanged; refundInfo is plain text,
                 * not a structured rule.
                 */
                public static class CabinBean implements Serializable {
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

        /**
         * 每位乘客的价格：totalPrice = baseFare + taxCN + taxYQ + taxOther
         */
        public static class PriceDetailBean implements Serializable {
            /**
             * Amounts are ints, so only whole units fit. For example, baseFare 1000, taxCN 50,
             * taxYQ 20 and taxOther 0 give a totalPrice of 1070. The class neither computes nor
             * checks that sum; it returns whatever was assigned.
             */
            private int totalPrice;
            private int baseFare;
            private int taxCN;
            private int taxYQ;
            private int taxOther;

            public int getTotalPrice() {
                return totalPrice;
            }

            public int getBaseFare() {
                return baseFare;
            }

            public int getTaxCN() {
                return taxCN;
            }

            public int getTaxYQ() {
                return taxYQ;
            }

            public int getTaxOther() {
                return taxOther;
            }
        }

        /**
         * Pairs a notice title with the address of its page; the address is handed back as stored,
         * without validation.
         */
        public static class PsgNoticesBean implements Serializable {
            private String noticeTitle;
            private String notice;//须知页面地址

            public String getNoticeTitle() {
                return noticeTitle;
            }

            public String getNotice() {
                return notice;
            }
        }
    }

    /**
     * Mailing choices come as one comma-separated string, so a caller splits on "," to get each
     * option. For example, "1,2" yields "1" and "2", and an empty string yields one empty option.
     */
    public static class PostInfoBean implements Serializable {
        private String postPay;//可选的邮寄方式，如 "1,2"
        /**
         * Address to prefill; it is null until assigned, so check it before reading its fields.
         */
        private DefaultAddrBean defaultAddr;

        public String getPostPay() {
            return postPay;
        }

        public DefaultAddrBean getDefaultAddr() {
            return defaultAddr;
        }

        /**
         * A stored mailing address. Setters cover every field, so a caller can build or overwrite
         * a whole record. Getters expose only name, mobile, the province, city and area names, the
         * street address and the post code.
         */
        public static class DefaultAddrBean implements Serializable {
            /**
             * An int, so an unset id reads as 0.
             */
            private int id;
            private String user_id;
            private String email;
            private String name;
            private String mobile;
            private String province;
            private String city;
            private String area;
            private String provinceCode;
            private String cityCode;
            private String areaCode;
            private String address;
            private String postCode;
            private String updateDate;
            private String isUpdate;
            private String isDelete;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }

            public String getPostCode() {
                return postCode;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setProvinceCode(String provinceCode) {
                this.provinceCode = provinceCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setPostCode(String postCode) {
                this.postCode = postCode;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setIsUpdate(String isUpdate) {
                this.isUpdate = isUpdate;
            }

            public void setIsDelete(String isDelete) {
                this.isDelete = isDelete;
            }
        }
    }

    /**
     * A contact record with a getter and setter for every field, so it can be read, edited and
     * reused; ContactInfosBean inherits all of it. Besides name, telePhone and email, it holds
     * three extra phone slots, paging values and update markers.
     */
    public static class LatestContactBean implements Serializable {
        /**
         * id and op_id are ints, so an unset value reads as 0 and cannot be told apart from a real
         * 0.
         */
        private int id;
        private String name;
        private String telePhone;
        private String email;
        private int op_id;
        /**
         * Paging values sit on each contact record rather than on the list; as ints they default
         * to 0.
         */
        private int rowCount;
        private int pageNumber;
        private int pageSize;
        private String phone_one;
        private String phone_two;
        private String phone_thr;
        /**
         * The markers are strings rather than booleans, so callers compare them against a specific
         * value with equals.
         */
        private String isDelete;
        private String isUpdate;
        private String lastUpdateTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTelePhone() {
            return telePhone;
        }

        public String getEmail() {
            return email;
        }

        public int getOp_id() {
            return op_id;
        }

        public String getPhone_one() {
            return phone_one;
        }

        public String getPhone_two() {
            return phone_two;
        }

        public String getPhone_thr() {
            return phone_thr;
        }

        public int getRowCount() {
            return rowCount;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setOp_id(int op_id) {
            this.op_id = op_id;
        }

        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPhone_one(String phone_one) {
            this.phone_one = phone_one;
        }

        public void setPhone_two(String phone_two) {
            this.phone_two = phone_two;
        }

        public void setPhone_thr(String phone_thr) {
            this.phone_thr = phone_thr;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }
    }

    /**
     * 常用联系人（与联系人列表同一条记录）
     */
    public static class ContactInfosBean extends LatestContactBean {
    }

    /**
     * Wraps a single ffpCode string; getAirlineFfpInfo returns null until the wrapper is assigned,
     * so check it before reading the code.
     */
    public static class AirlineFfpInfoBean implements Serializable {
        private String ffpCode;

        public String getFfpCode() {
            return ffpCode;
        }
    }
}
