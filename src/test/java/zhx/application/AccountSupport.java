package zhx.application;

import android.app.Activity;

import java.time.LocalDate;
import java.util.Random;
import java.util.function.Consumer;

import standin.AccountRoutes;
import standin.StandInServer;
import standin.State;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: a user of their own on the stand-in server, codes, pickers. */
final class AccountSupport {
    private static final Random RANDOM = new Random();

    private AccountSupport() {
    }

    /** A new user with password abc12345, an e-mail, and a phone unless withPhone is false; expired: password set long ago. */
    static State.User newUser(boolean withPhone, boolean expired) {
        int n = 10000000 + RANDOM.nextInt(80000000);
        State.User user = new State.User();
        user.username = "acc" + n;
        user.password = "abc12345";
        user.userKey = State.newToken();
        user.name = "测试";
        user.email = "acc" + n + "@mail.example";
        user.phone = withPhone ? String.format("139%08d", n % 100000000) : null;
        user.passwordChanged = expired ? "2020-01-01" : LocalDate.now().toString();
        StandInServer.startOnce().state.users.put(user.username, user);
        return user;
    }

    static State.User user(String username) {
        return StandInServer.startOnce().state.users.get(username);
    }

    static State.User userByToken(String accessToken) {
        return StandInServer.startOnce().state.userByToken(accessToken);
    }

    /** The last code the stand-in sent to the address. */
    static String code(String address) {
        String code = AccountRoutes.lastCode(address);
        assertNotNull("no code sent to " + address, code);
        return code;
    }

    /** Brings up the picker the caller started for a result, lets it choose, and hands its result back. */
    static <T extends Activity> void pick(Activity caller, Class<T> type, Consumer<T> choose) {
        T picker = TestSupport.follow(type, 5000);
        choose.accept(picker);
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
