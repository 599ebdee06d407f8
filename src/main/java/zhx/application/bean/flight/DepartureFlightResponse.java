/*
 * Outer holder for the nested AirlineFilterBean, a mutable pair of airline code and name used as a
 * domestic filter option; the outer class has no fields.
 */
package zhx.application.bean.flight;

/**
 * 国内航班查询用到的航司筛选项。
 */
public class DepartureFlightResponse {

    /**
     * 一家航司：二字码与名称
     */
    public static class AirlineFilterBean {

        /**
         * Both fields start null and change only through their setters.
         */
        private String airlineCode;
        private String airlineName;

        public String getAirlineCode() {
            return airlineCode;
        }

        public void setAirlineCode(String airlineCode) {
            this.airlineCode = airlineCode;
        }

        public String getAirlineName() {
            return airlineName;
        }

        public void setAirlineName(String airlineName) {
            this.airlineName = airlineName;
        }
    }
}
