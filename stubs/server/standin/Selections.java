package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fare each device last had priced (domestic pricing in SearchRoutes, international SELECTFLIGHT),
 * kept for the order it commits next (COMMIT_FLIGHT carries no flight or price keys, only conditionStr).
 */
public class Selections {

    public static class Selection {
        /** The conditionStr handed to the app with the price; COMMIT_FLIGHT sends it back. */
        public String conditionStr;
        /** One per flight, outbound first. */
        public List<Orders.Segment> segments = new ArrayList<>();
        /** Per adult passenger, in yuan. */
        public int baseFare;
        public int taxCN;
        public int taxYQ;
        public int taxOther;
        public int totalPrice;
    }

    private static final Map<String, Selection> BY_DEVICE = new ConcurrentHashMap<>();

    public static void put(String deviceToken, Selection selection) {
        BY_DEVICE.put(deviceToken, selection);
    }

    /** The device's last priced fare, or null. */
    public static Selection of(String deviceToken) {
        return deviceToken == null ? null : BY_DEVICE.get(deviceToken);
    }
}
