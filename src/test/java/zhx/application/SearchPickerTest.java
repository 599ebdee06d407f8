/*
 * Robolectric tests of the two pickers the search form uses. The date picker, CalendarActivity, is
 * opened with dateIntent and tapped by working out screen points inside its SimpleMonthView
 * months. Its result is read with picked, which asserts that the activity finished with RESULT_OK.
 * The city picker, CityActivity, is opened with cityIntent and exercised through pinyin search on
 * the domestic and international tabs, the letter bar, the history and hot grids, and a location
 * fix fed to its listener. assertPicked checks the cityName, cityCode and cityCon of its result.
 */
package zhx.application;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.andexert.calendarlistview.library.SimpleMonthView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import zhx.application.activity.CalendarActivity;
import zhx.application.activity.CityActivity;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.selectcity.City;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.SearchSupport.*;
import static zhx.application.TestSupport.*;

/** The date picker (one way, return date) and the city picker. */
@RunWith(RobolectricTestRunner.class)
public class SearchPickerTest {

    @Test
    public void theDatePickerGivesTheDepartureDay() {
        signedIn();
        // Mode "0" picks the one-way departure. A single tap on day(9) finishes the picker.
        CalendarActivity calendar = open(CalendarActivity.class, dateIntent("0", day(3), null));
        tapMonthDay(calendar, day(9));
        SelectedDateRangeBean picked = picked(calendar);
        assertEquals(day(9), picked.getDepartureDate());
        // The bean holds dates in two forms: dashed departure and return dates, and dotted first
        // and last dates.
        assertEquals(day(9).replace("-", "."), picked.getFirstDate());
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, and % 7 turns Sunday
        // into 0. The label's first character is dropped and the rest is looked up in "日一二三四五六";
        // for example, Wednesday is 3, which matches 三.
        assertEquals(LocalDate.parse(day(9)).getDayOfWeek().getValue() % 7, "日一二三四五六".indexOf(picked.getDepartureWeek().substring(1)));
    }

    @Test
    public void theReturnDayCannotBeBeforeTheDeparture() {
        signedIn();
        // Mode "2" picks the return, given a departure of day(5) and a return of day(7).
        CalendarActivity calendar = open(CalendarActivity.class, dateIntent("2", day(5), day(7)));
        // day(4) is before the departure, so the tap is ignored and the picker stays open.
        tapMonthDay(calendar, day(4));
        assertFalse(calendar.isFinishing());
        tapMonthDay(calendar, day(8));
        SelectedDateRangeBean picked = picked(calendar);
        assertEquals(day(8), picked.getReturnDate());
        assertEquals(day(8).replace("-", "."), picked.getLastDate());
    }

    /**
     * Builds the request CalendarActivity reads: the mode string and a SelectedDateRangeBean
     * holding the dates in both forms. When last is null, no return dates are set.
     */
    private static Intent dateIntent(String mode, String first, String last) {
        SelectedDateRangeBean bean = new SelectedDateRangeBean();
        bean.setFirstDate(first.replace("-", "."));
        bean.setDepartureDate(first);
        if (last != null) {
            bean.setLastDate(last.replace("-", "."));
            bean.setReturnDate(last);
        }
        bean.setType(0);
        return new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("isDepartureDateForOneWay", mode).putExtra("selectedDateRangeBean", bean);
    }

    /**
     * The finishing state and result code are asserted before the bean is read, so a picker that
     * did not finish fails here and not on a null intent.
     */
    private static SelectedDateRangeBean picked(Activity calendar) {
        assertTrue(calendar.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        return (SelectedDateRangeBean) shadowOf(calendar).getResultIntent().getSerializableExtra("selectedDateRangeBean");
    }

    /** A finger on the day in the month list of the date picker (the month scrolled into sight first). */
    private static void tapMonthDay(Activity calendar, String date) {
        LocalDate d = LocalDate.parse(date);
        RecyclerView months = calendar.findViewById(R.id.pickerView);
        LocalDate now = LocalDate.now();
        // The target position is the number of months from now to the date. For example, from
        // November to January of the next year it is 1 × 12 + 1 − 11 = 2.
        months.scrollToPosition((d.getYear() - now.getYear()) * 12 + d.getMonthValue() - now.getMonthValue());
        idle(100);
        // Layout after the idle binds the months now in sight, so their fields are set when the
        // loop reads them.
        layout(months.getRootView());
        for (int i = 0; i < months.getChildCount(); i++) {
            SimpleMonthView month = (SimpleMonthView) months.getChildAt(i);
            // mMonth is zero-based, which is why 1 is subtracted from getMonthValue.
            if ((int) ReflectionHelpers.getField(month, "mYear") == d.getYear()
                    && (int) ReflectionHelpers.getField(month, "mMonth") == d.getMonthValue() - 1) {
                // The cell index counts from the month's first column: first column 3 and day 10
                // give cell 12, which is column 5 of row 1.
                int cell = (int) ReflectionHelpers.getField(month, "mFirstColumn") + d.getDayOfMonth() - 1;
                float top = (float) ReflectionHelpers.callInstanceMethod(month, "titleHeight")
                        + (float) ReflectionHelpers.callInstanceMethod(month, "weekHeight");
                float row = ReflectionHelpers.callInstanceMethod(month, "rowHeight");
                // x is the middle of the cell's column, a seventh of the view's width. y is below
                // the title and week header, in the middle of the cell's row.
                touch(month, (cell % 7 + 0.5f) * month.getWidth() / 7f, top + (cell / 7 + 0.5f) * row);
                return;
            }
        }
        // The error is thrown when no month view on screen matches the date's year and month.
        throw new AssertionError("month not shown: " + date);
    }

    @Test
    public void theCityPickerSearchesTheDomesticAndTheInternationalList() {
        signedIn();
        CityActivity city = open(CityActivity.class, cityIntent("0", "d"));
        idle(1000);
        EditText search = city.findViewById(R.id.et_search);
        // A search that matches no city shows the empty view.
        search.setText("xyz");
        assertEquals(View.VISIBLE, city.findViewById(R.id.empty_view).getVisibility());
        // The pinyin initials "gz" bring 广州 to the top of the domestic results, and picking it
        // returns CAN.
        search.setText("gz");
        ListView result = city.findViewById(R.id.listview_search_result);
        assertEquals(View.GONE, city.findViewById(R.id.empty_view).getVisibility());
        layout(result.getRootView());
        assertEquals("广州", text(result.getChildAt(0), R.id.tv_item_result_listview_name));
        result.performItemClick(result.getChildAt(0), 0, 0);
        assertPicked(city, "广州", "CAN", "China");

        CityActivity abroad = open(CityActivity.class, cityIntent("0", "d"));
        idle(1000);
        // The international tab shows its own layout and its own result list.
        tap(abroad, R.id.tab_layout_i);
        assertEquals(View.VISIBLE, abroad.findViewById(R.id.city_layout_i).getVisibility());
        ((EditText) abroad.findViewById(R.id.et_search)).setText("dongjing");
        ListView resultI = abroad.findViewById(R.id.listview_search_result_i);
        layout(resultI.getRootView());
        resultI.performItemClick(resultI.getChildAt(0), 0, 0);
        assertPicked(abroad, "东京", "TYO", "JP");
    }

    @Test
    public void theLetterBarCommonHotAndLocatedCities() {
        signedIn();
        JsonObject body = new JsonObject();
        body.addProperty("depCityCode", "CTU");
        body.addProperty("arrCityCode", "PEK");
        body.addProperty("depDate", day(2));
        body.addProperty("segtype", "S");
        body.addProperty("times", "0");
        // A search from CTU is posted first, and the picker later offers 成都 under 历史/常用城市.
        TestSupport.post(GlobalConstants.SEARCH_FLIGHT, SharedPrefUtils.getString("DeviceToken", ""),
                SharedPrefUtils.getString("AccessToken", ""), body);

        CityActivity city = open(CityActivity.class, cityIntent("2", "d"));
        idle(1000);
        ListView all = city.findViewById(R.id.listview_all_city);
        View bar = city.findViewById(R.id.side_letter_bar);
        layout(bar.getRootView());
        // The bar is treated as 28 equal slots, with S at slot 2 + 18 = 20. The touch lands in the
        // middle of that slot, at 20.5/28 of the bar's height.
        touch(bar, bar.getWidth() / 2f, (2 + 'S' - 'A' + 0.5f) * bar.getHeight() / 28f);
        layout(all.getRootView());
        // The letter bar scrolls the list so that the selected item is 三亚, the first S city, and
        // the overlay shows S.
        City first = (City) all.getItemAtPosition(all.getSelectedItemPosition());
        assertEquals("三亚", first.getName());
        assertEquals("S", text(city, R.id.tv_letter_overlay));
        // The list goes back to the top so the history grid in the first row is on screen.
        all.setSelection(0);
        pickInGrid(city, R.id.listview_all_city, "历史/常用城市", "成都");
        assertPicked(city, "成都", "CTU", "China");

        CityActivity hot = open(CityActivity.class, cityIntent("0", "d"));
        idle(1000);
        pickInGrid(hot, R.id.listview_all_city, "热门", "深圳");
        assertPicked(hot, "深圳", "SZX", "China");

        // Location permissions are granted so the picker's location path runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        CityActivity here = open(CityActivity.class, cityIntent("0", "d"));
        idle(1000);
        // A fix with the city 杭州市 is handed straight to the picker's location listener, which the
        // test reads through reflection.
        AMapLocation fix = new AMapLocation("");
        fix.setCity("杭州市");
        ((AMapLocationListener) ReflectionHelpers.getField(here, "locationListener")).onLocationChanged(fix);
        ListView hereAll = here.findViewById(R.id.listview_all_city);
        layout(hereAll.getRootView());
        // The located city is saved without the 市 suffix.
        assertEquals("杭州", SharedPrefUtils.getString("locationCityName", ""));
        // The current-city text in the list's first row picks the located city, HGH.
        tap(hereAll.getChildAt(0).findViewById(R.id.current_city_text));
        assertPicked(here, "杭州", "HGH", "China");
    }

    /**
     * Builds a picker request with the given city_type and conType. city_list_type is always
     * "ticketCity".
     */
    private static Intent cityIntent(String cityType, String conType) {
        return new Intent(RuntimeEnvironment.getApplication(), CityActivity.class)
                .putExtra("city_type", cityType).putExtra("conType", conType).putExtra("city_list_type", "ticketCity");
    }

    /**
     * Asserts that the picker finished and returned the expected name, code and country extras.
     */
    private static void assertPicked(Activity city, String name, String code, String country) {
        assertTrue(city.isFinishing());
        Intent data = shadowOf(city).getResultIntent();
        assertEquals(name, data.getStringExtra("cityName"));
        assertEquals(code, data.getStringExtra("cityCode"));
        assertEquals(country, data.getStringExtra("cityCon"));
    }
}
