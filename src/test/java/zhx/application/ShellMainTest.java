/*
 * Robolectric tests for MainActivity beyond the home tab: the "my order" entry that requires
 * login, a new Intent that returns to the home tab, a result that is passed on to the current tab,
 * the saved holiday list, and how LocationManager's listener turns a location fix into a saved
 * city name. The tests rely on the same TestSupport and ShellSupport setup as the other shell
 * tests.
 */
package zhx.application;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import zhx.application.activity.MainActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.manager.LocationManager;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zhx.application.ShellSupport.tab;
import static zhx.application.ShellSupport.tap;

/** The main screen: "my order" behind login, back to the home tab, results to the tabs, the location fix. */
@RunWith(RobolectricTestRunner.class)
public class ShellMainTest {

    @Test
    public void myOrderAsksLoginThenShowsOrders() {
        TestSupport.startApp();
        ShellSupport.newDevice();
        MainActivity main = ShellSupport.openMain();
        Intent login = tap(main.findViewById(R.id.ll_my_order));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Target code 2 goes with the login screen so it knows which screen follows a successful
        // login.
        assertEquals(2, login.getIntExtra("targetActivity", 0));

        // The same MainActivity is clicked again without reopening, which shows that the entry
        // checks login at click time.
        ShellSupport.login("zhangsan");
        Intent orders = tap(main.findViewById(R.id.ll_my_order));
        assertEquals(OrderQueryActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("ALL", orders.getStringExtra("searchType"));
    }

    /** A "home" from another screen comes back to the home tab; results reach the current tab; holidays are kept. */
    @Test
    public void mainRules() {
        TestSupport.startApp();
        ShellSupport.newDevice();
        // setup runs the activity through create, start and resume; the controller is kept so a
        // new Intent can be delivered later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        main.findViewById(R.id.tab_mine).performClick();
        assertEquals("tabMine", tabs.getCurrentTabTag());
        // A new Intent for MainActivity, as sent from another screen, switches back to the home
        // tab even though the mine tab was showing.
        controller.newIntent(new Intent(main, MainActivity.class));
        assertEquals("tabHome", tabs.getCurrentTabTag());

        Intent city = new Intent().putExtra("cityName", "上海").putExtra("cityCode", "SHA").putExtra("cityCon", "0");
        // onActivityResult is not public, so it is called by reflection with request code 0 and a
        // city result; the home tab's departure field shows that city.
        ReflectionHelpers.callInstanceMethod(main, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, MainActivity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, city));
        TextView departure = tab(main, "tabHome").findViewById(R.id.tv_departure_site);
        assertEquals("上海", departure.getText().toString());

        // The holiday list is fetched in the background; the test waits until it is saved, then
        // checks that it holds "date" entries.
        TestSupport.idleUntil(() -> SharedPrefUtils.getString("holidayInfo", null) != null, 10000);
        assertTrue(SharedPrefUtils.getString("holidayInfo", "").contains("\"date\""));
    }

    @Test
    public void locationFixSavesTheCity() {
        TestSupport.startApp();
        LocationManager.getInstance().initLocation();
        // The listener is taken from LocationManager's private field after initLocation, so fixes
        // can be fed to it directly.
        AMapLocationListener listener = ReflectionHelpers.getField(LocationManager.getInstance(), "mLocationListener");
        // Each pair is the city of a fix and the name then expected under locationCityName. The
        // last two cities expect the value left by the third-from-last, so those fixes leave the
        // saved name unchanged.
        String[][] cases = {{"北京市", "北京"}, {"上海市", "上海浦东"}, {"重庆市", "重庆江北"}, {"遵义市", "遵义新舟"},
                {"芒市", "遵义新舟"}, {"胡志明市", "遵义新舟"}};
        for (String[] c : cases) {
            AMapLocation fix = new AMapLocation("gps");
            fix.setErrorCode(0);
            fix.setCity(c[0]);
            listener.onLocationChanged(fix);
            // The first argument is only the failure message, naming the city under test.
            assertEquals(c[0], c[1], SharedPrefUtils.getString("locationCityName", ""));
        }
        AMapLocation failed = new AMapLocation("gps");
        // A fix with a non-zero error code is ignored, so the name saved before stays.
        failed.setErrorCode(12);
        failed.setCity("广州市");
        listener.onLocationChanged(failed);
        assertEquals("遵义新舟", SharedPrefUtils.getString("locationCityName", ""));
    }
}
