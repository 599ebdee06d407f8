package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The orders the stand-in server stores, per user: made by the booking routes, read by the order, check-in and ticket routes. */
public class Orders {

    public static class Segment {
        public String flightNo;
        public String airlineCode;
        public String from;
        public String to;
        public String depDate;
        public String depTime;
        public String arrDate;
        public String arrTime;
        public String cabin;
    }

    public static class Passenger {
        public String name;
        public String idType;
        public String idNo;
        public String mobile;
        /** Thirteen-digit e-ticket number, given when the order is made. */
        public String ticketNo;
    }

    public static class Order {
        public String orderNo;
        public String username;
        /** "W" to pay, "R" being processed, "S" issued (not flown). */
        public String status = "W";
        public String createTime;
        public int totalPrice;
        public String contactName;
        public String contactPhone;
        public String contactEmail;
        /** Where the itinerary is mailed, and how ("1" pick-up, "2"/"3" cash on delivery); null when not mailed. */
        public String postAddress;
        public String postPay;
        public List<Segment> segments = new ArrayList<>();
        public List<Passenger> passengers = new ArrayList<>();
    }

    private static final Map<String, List<Order>> BY_USER = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /** Gives the order its number, time and e-ticket numbers and stores it for its user. */
    public static Order add(Order order) {
        LocalDateTime now = LocalDateTime.now();
        int n = SEQUENCE.incrementAndGet();
        order.orderNo = "GP" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", n);
        order.createTime = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        int i = 0;
        for (Passenger p : order.passengers) {
            p.ticketNo = String.format("999%06d%04d", n, ++i);
        }
        BY_USER.computeIfAbsent(order.username, k -> new ArrayList<>()).add(order);
        return order;
    }

    public static List<Order> of(String username) {
        List<Order> list = BY_USER.get(username);
        return list == null ? new ArrayList<>() : list;
    }

    /** Every stored order, of all users. */
    public static List<Order> all() {
        List<Order> all = new ArrayList<>();
        for (List<Order> list : BY_USER.values()) {
            all.addAll(list);
        }
        return all;
    }

    public static Order byNumber(String orderNo) {
        for (List<Order> list : BY_USER.values()) {
            for (Order o : list) {
                if (o.orderNo.equals(orderNo)) {
                    return o;
                }
            }
        }
        return null;
    }
}
