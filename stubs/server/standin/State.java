package standin;

import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Devices and users the stand-in server knows, in memory. Per-user data of each part lives in its *Routes class. */
public class State {

    public static class Device {
        public String token;
        public String deviceId;
        public String appVersion;
        public String ykKey;
    }

    public static class User {
        public String username;
        public String password;
        public String userKey;
        public String name;
        public String phone;
        public String email;
        /** When the password was last set or its validity extended (yyyy-MM-dd); it lapses after AccountRoutes.PASSWORD_DAYS. */
        public String passwordChanged;
    }

    /** The app version the update check offers (seed app_version.json): the latest and the oldest still usable. */
    public volatile String latestVersion;
    public volatile String minVersion;

    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    public State() {
        User[] seed = Data.json("users.json", User[].class);
        for (User u : seed) {
            if (u.passwordChanged == null) {
                u.passwordChanged = LocalDate.now().toString();
            }
            users.put(u.username, u);
        }
    }

    /** A new 32-character token. */
    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Starts a session for the user and returns its access token. */
    public String login(User user) {
        String token = newToken();
        accessTokens.put(token, user.username);
        return token;
    }

    /** Ends every session of the user. */
    public void logout(User user) {
        accessTokens.values().removeIf(name -> name.equals(user.username));
    }

    public User userByToken(String accessToken) {
        if (accessToken == null) {
            return null;
        }
        String name = accessTokens.get(accessToken);
        return name == null ? null : users.get(name);
    }
}
