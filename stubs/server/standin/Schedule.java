package standin;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's flight schedule (stubs/server/data: cities.json, airlines.json, schedule.json):
 * every flight flies daily; fares come from the flight's full economy fare, the cabin class and how far
 * ahead the day is. Shared by the domestic, international, flight-status and order routes.
 */
public class Schedule {

    public static class Airport {
        public String code;
        public String name;
        transient City city;

        public City city() {
            return city;
        }
    }

    public static class City {
        public String code;
        public String name;
        public String pinyin;
        public String enName;
        public String country;
        public String countryName;
        public boolean hot;
        public List<Airport> airports;

        public boolean domestic() {
            return "CN".equals(country);
        }
    }

    public static class CabinClass {
        public String label;
        public double factor;
        public String baggage;
    }

    /** One line of schedule.json. */
    public static class Line {
        public String no;
        public String from;
        public String to;
        public String dep;
        public String arr;
        public int days;
        public String plane;
        public String meal;
        public int fare;
        public String cabins;
        public String depTerm;
        public String arrTerm;
        /** The operating flight when this one is a code-share, else null. */
        public String share;
    }

    /** A cabin of a dated flight with its fare. */
    public static class Fare {
        public String code;
        public String label;
        public int price;
        public int fullPrice;
        public int seats;
        public String baggage;
    }

    /** A flight on one day. */
    public static class Flight {
        public Line line;
        public LocalDate depDate;
        public LocalDate arrDate;
        public Airport from;
        public Airport to;
        public String airlineCode;
        public String airlineName;
        public List<Fare> fares = new ArrayList<>();

        public String flightNo() {
            return line.no;
        }

        /** Minutes in the air (local times; the difference of time zones is not known here). */
        public long minutes() {
            return ChronoUnit.MINUTES.between(depDate.atTime(java.time.LocalTime.parse(line.dep)),
                    arrDate.atTime(java.time.LocalTime.parse(line.arr)));
        }

        public boolean international() {
            return !from.city.domestic() || !to.city.domestic();
        }

        public Fare fare(String cabinCode) {
            for (Fare f : fares) {
                if (f.code.equals(cabinCode)) {
                    return f;
                }
            }
            return null;
        }

        public Fare cheapest() {
            return fares.get(0);
        }
    }

    private static class File {
        Map<String, CabinClass> cabinClasses;
        List<Line> flights;
    }

    private static class Airline {
        String code;
        String name;
    }

    private static Schedule instance;

    private final List<City> cities = new ArrayList<>();
    private final Map<String, Airport> airports = new LinkedHashMap<>();
    private final Map<String, String> airlines = new LinkedHashMap<>();
    private final Map<String, CabinClass> cabinClasses;
    private final List<Line> lines;

    private Schedule() {
        for (City c : Data.json("cities.json", City[].class)) {
            cities.add(c);
            for (Airport a : c.airports) {
                a.city = c;
                airports.put(a.code, a);
            }
        }
        for (Airline a : Data.json("airlines.json", Airline[].class)) {
            airlines.put(a.code, a.name);
        }
        File file = Data.json("schedule.json", File.class);
        cabinClasses = file.cabinClasses;
        lines = file.flights;
    }

    public static synchronized Schedule get() {
        if (instance == null) {
            instance = new Schedule();
        }
        return instance;
    }

    public List<City> cities() {
        return cities;
    }

    /** The city of a city code or of an airport code; null if unknown. */
    public City city(String code) {
        if (code == null) {
            return null;
        }
        for (City c : cities) {
            if (c.code.equalsIgnoreCase(code)) {
                return c;
            }
        }
        Airport a = airports.get(code.toUpperCase());
        return a == null ? null : a.city;
    }

    public Airport airport(String code) {
        return code == null ? null : airports.get(code.toUpperCase());
    }

    /** The airports a code stands for: a city code all of its airports (SHA is both), an airport code itself. */
    public List<String> airportCodes(String code) {
        List<String> codes = new ArrayList<>();
        if (code == null) {
            return codes;
        }
        for (City c : cities) {
            if (c.code.equalsIgnoreCase(code)) {
                for (Airport x : c.airports) {
                    codes.add(x.code);
                }
                return codes;
            }
        }
        Airport a = airports.get(code.toUpperCase());
        if (a != null) {
            codes.add(a.code);
        }
        return codes;
    }

    public String airlineName(String code) {
        return airlines.get(code);
    }

    public CabinClass cabinClass(String code) {
        return cabinClasses.get(code);
    }

    /** The flights from one city or airport to another on a day, by departure time. */
    public List<Flight> find(String from, String to, LocalDate date) {
        List<String> froms = airportCodes(from);
        List<String> tos = airportCodes(to);
        List<Flight> found = new ArrayList<>();
        for (Line l : lines) {
            if (froms.contains(l.from) && tos.contains(l.to)) {
                found.add(dated(l, date));
            }
        }
        found.sort(Comparator.comparing(f -> f.line.dep));
        return found;
    }

    /** A flight by its number on a day; null if no such flight. */
    public Flight flight(String flightNo, LocalDate date) {
        for (Line l : lines) {
            if (l.no.equalsIgnoreCase(flightNo)) {
                return dated(l, date);
            }
        }
        return null;
    }

    private Flight dated(Line l, LocalDate date) {
        Flight f = new Flight();
        f.line = l;
        f.depDate = date;
        f.arrDate = date.plusDays(l.days);
        f.from = airports.get(l.from);
        f.to = airports.get(l.to);
        f.airlineCode = l.no.substring(0, 2);
        f.airlineName = airlineName(f.airlineCode);
        for (char c : l.cabins.toCharArray()) {
            String code = String.valueOf(c);
            CabinClass cc = cabinClasses.get(code);
            Fare fare = new Fare();
            fare.code = code;
            fare.label = cc.label;
            fare.fullPrice = (int) Math.round(l.fare * cc.factor / 10.0) * 10;
            fare.price = price(fare.fullPrice, code, l.no, date);
            fare.seats = seats(l.no, code, date);
            fare.baggage = cc.baggage;
            f.fares.add(fare);
        }
        f.fares.sort(Comparator.comparingInt(x -> x.price));
        return f;
    }

    /**
     * The fare of a day: economy is discounted the further ahead it is, less on Fridays and Sundays,
     * with a small step by day and flight; business and first keep most of the full fare.
     */
    static int price(int fullPrice, String cabin, String flightNo, LocalDate date) {
        long ahead = ChronoUnit.DAYS.between(LocalDate.now(), date);
        double discount;
        if ("Y".equals(cabin) || "W".equals(cabin)) {
            discount = ahead < 3 ? 0.9 : ahead < 14 ? 0.75 : 0.6;
            int dow = date.getDayOfWeek().getValue();
            if (dow == 5 || dow == 7) {
                discount += 0.1;
            }
            discount += ((date.getDayOfMonth() * 7 + Math.abs(flightNo.hashCode())) % 5) * 0.02;
        } else {
            discount = ahead < 3 ? 1.0 : 0.9;
        }
        return (int) Math.round(fullPrice * Math.min(discount, 1.0) / 10.0) * 10;
    }

    /** Seats left in a cabin on a day: 1..9, 9 meaning nine or more. */
    static int seats(String flightNo, String cabin, LocalDate date) {
        return 1 + Math.abs((flightNo + cabin + date).hashCode()) % 9;
    }
}
