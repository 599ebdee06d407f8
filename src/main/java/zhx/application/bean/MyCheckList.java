/*
 * Response listing the flights open for check-in, one entry per passenger segment. Each entry
 * holds flight, airline, date, times, airports, departure terminal, cabin, passenger name and
 * ticket number as strings.
 */
package zhx.application.bean;

import java.util.List;

/**
 * 可以值机的航班（已出票、未起飞的航段，每位乘机人一条）
 */
public class MyCheckList {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One check-in row. All of its fields are plain strings with getters only, and any of them may
     * be null, which TicketCheckInAdapter tolerates by joining only the non-blank parts.
     */
    public static class ResultBean {
        private String flightNo;
        private String airlineName;
        private String depDate;
        private String depTime;
        private String arrTime;
        private String depAirport;
        private String arrAirport;
        private String depTerminal;
        private String cabin;
        private String psgName;
        private String ticketNo;

        public String getFlightNo() {
            return flightNo;
        }

        public String getAirlineName() {
            return airlineName;
        }

        public String getDepDate() {
            return depDate;
        }

        public String getDepTime() {
            return depTime;
        }

        public String getArrTime() {
            return arrTime;
        }

        public String getDepAirport() {
            return depAirport;
        }

        public String getArrAirport() {
            return arrAirport;
        }

        public String getDepTerminal() {
            return depTerminal;
        }

        public String getCabin() {
            return cabin;
        }

        public String getPsgName() {
            return psgName;
        }

        public String getTicketNo() {
            return ticketNo;
        }
    }
}
