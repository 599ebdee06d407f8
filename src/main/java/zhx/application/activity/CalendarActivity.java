/*
 * Lets the user pick a flight date on a DayPickerView and hands the choice back to the caller as a
 * SelectedDateRangeBean stored in the result intent under "selectedDateRangeBean". The intent
 * extra isDepartureDateForOneWay selects the mode, and initData configures the picker for it.
 * Through the DatePickerController methods, the picker then asks this activity for the maximum
 * year and the date or range to preselect, and reports the user's pick. getSelectedDate and
 * getSelectedDateRange reload the caller's bean into mSelectedDateRangeBean, which onDateSelected
 * uses to check a one-way pick against the return date. An accepted pick sets RESULT_OK and
 * finishes; a rejected pick, or one the current mode does not handle, leaves the screen open.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zhx.application.R;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.util.DateUtil;
import zhx.application.util.ToastUtil;

public class CalendarActivity extends BaseActivity implements View.OnClickListener, DatePickerController {
    private DayPickerView mDayPickerView;
    private ImageView mIvBack;
    private ImageView mIvHome;
    /**
     * The caller's bean, loaded from the intent by initData in return mode and again on each call
     * to getSelectedDate or getSelectedDateRange; it is null until one of those runs.
     */
    private SelectedDateRangeBean mSelectedDateRangeBean;
    /**
     * Last result of getSelectedDate, one int per dotted part of the chosen date; it is returned
     * unchanged when the bean's type is not 0.
     */
    private int[] mSelectedDate;
    /**
     * Last result of getSelectedDateRange, six ints covering year, month and day of two dates; it
     * is kept from the previous call when the bean's type is not 0.
     */
    private int[] mSelectedDateRange;
    //参数值有三个 0 单程，1 去程，2 返程
    private String isDepartureDateForOneWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        setImmerseLayout(findViewById(R.id.ll_calendar));
        // initView must run first, because initData calls setController on the picker view that
        // initView finds.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            // Home opens MainActivity on top of this screen without finishing it and without
            // setting a result.
            case R.id.im_title_myHome:
                Intent mIntent = new Intent();
                mIntent.setClass(this, MainActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mDayPickerView = (DayPickerView) findViewById(R.id.pickerView);
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
    }

    private void initData() {
        isDepartureDateForOneWay = getIntent().getStringExtra("isDepartureDateForOneWay");
        // Modes 0 and 1 pass no start Time, and only return mode supplies one. Any other value,
        // including a missing extra, leaves the picker without a controller.
        if (TextUtils.equals(isDepartureDateForOneWay,"0")) {
            mDayPickerView.setController(this, true, null);
        }else if (TextUtils.equals(isDepartureDateForOneWay,"1")){
            mDayPickerView.setController(this, false, null);
        } else if (TextUtils.equals(isDepartureDateForOneWay,"2")){
            // In return mode the picker is given the departure day from the caller's bean, or
            // today when that date is empty or cannot be parsed.
            Time time = new Time();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
            Date date = null;
            try {
                String firstDate;
                mSelectedDateRangeBean = (SelectedDateRangeBean) getIntent().getSerializableExtra("selectedDateRangeBean");
                firstDate = mSelectedDateRangeBean.getFirstDate();
                if (!TextUtils.isEmpty(firstDate)) {
                    // A dashed yyyy-MM-dd date is turned into yyyy.MM.dd so the dotted parser
                    // accepts both forms.
                    if (firstDate.contains("-")) {
                        firstDate = firstDate.replaceAll("-", ".");
                    }
                    date = df.parse(firstDate);
                }
            } catch (Exception e) {
                // A parse failure is only logged; date stays null and the calendar keeps today.
                e.printStackTrace();
            }
            if (date != null) {
                calendar.setTime(date);
            }
            time.year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, as Time.month does, so the value is copied unchanged.
            time.month = calendar.get(Calendar.MONTH);
            time.monthDay = calendar.get(Calendar.DAY_OF_MONTH);
            mDayPickerView.setController(this, true, time);
        }
    }


    @Override
    public int getMaxYear() {
        // Reports the current year plus one as the picker's maximum year.
        return Calendar.getInstance().get(Calendar.YEAR)+1;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        try {
            if (TextUtils.equals(isDepartureDateForOneWay,"0")) { //单程
                SelectedDateRangeBean bean = new SelectedDateRangeBean();
                String selDate;
                Calendar calendar = Calendar.getInstance();
                // month goes straight to Calendar.set, which counts from 0; the time of day stays
                // at now, and the date-only formats below ignore it.
                calendar.set(year, month, day);
                selDate = new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
                // Formatting with dots and then swapping to dashes gives departureDate as
                // yyyy-MM-dd; firstDate below gets the dotted form back.
                selDate = selDate.replaceAll("\\.", "-");
                // Short weekday name formatted in Locale.CHINA.
                String departureWeek = new SimpleDateFormat("E", Locale.CHINA).format(calendar.getTime());
                // The return-date check applies only when a caller bean was loaded, it has a
                // non-empty return date, and the caller passed change_form_result true. In that
                // case, a pick for which DateUtil.compareDate(selected, return) is false shows a
                // toast and returns without a result, so the calendar stays open for another pick.
                if (mSelectedDateRangeBean != null) {
                    boolean changeFormResult = getIntent().getBooleanExtra("change_form_result", false);
                    String returnDate = mSelectedDateRangeBean.getReturnDate();
                    if (!TextUtils.isEmpty(returnDate) && !DateUtil.compareDate(selDate, returnDate) && changeFormResult) {
                        ToastUtil.showShort(this, getString(R.string.selected_date_error));
                        return;
                    }
                }
                bean.setFirstDate(selDate.replaceAll("-","."));
                bean.setDepartureDate(selDate);
                bean.setDepartureWeek(departureWeek);
                // Type 0 is the only type that getSelectedDate and getSelectedDateRange parse.
                bean.setMonth("");
                bean.setType(0);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedDateRangeBean", bean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else if (TextUtils.equals(isDepartureDateForOneWay,"2")) {//返程
                SelectedDateRangeBean bean = new SelectedDateRangeBean();
                String selDate;
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                selDate = new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
                selDate = selDate.replaceAll("\\.", "-");
                String returnWeek = new SimpleDateFormat("E", Locale.CHINA).format(calendar.getTime());

                // Only the return fields are set, so the departure fields of this new bean stay
                // unset.
                bean.setLastDate(selDate.replaceAll("-","."));
                bean.setReturnDate(selDate);
                bean.setReturnWeek(returnWeek);
                bean.setMonth("");
                bean.setType(0);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedDateRangeBean", bean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            // Any failure while building the result is only logged, and the screen stays open
            // without a result.
            e.printStackTrace();
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        // Range picks are handled the same way in modes 1 and 2; in mode 0 this callback does
        // nothing.
        if (TextUtils.equals(isDepartureDateForOneWay,"1")) {//往返 去程
            SelectedDateRangeBean bean = new SelectedDateRangeBean();
            String firstDate = selectedDays.getFirst().getDateString();
            String lastDate = selectedDays.getLast().getDateString();
            // Stripping the dots leaves a digit string that is compared as an integer to decide
            // which of the two picked days comes first.
            String firstDateSort = firstDate.replaceAll("\\.", "");
            String lastDateSort = lastDate.replaceAll("\\.", "");
            String departureDate = firstDate.replaceAll("\\.", "-");
            String returnDate = lastDate.replaceAll("\\.", "-");
            // Full weekday name in the device's default locale.
            SimpleDateFormat df = new SimpleDateFormat("EEEE");
            Date firstDate2 = selectedDays.getFirst().getDate();
            Date lastDate2 = selectedDays.getLast().getDate();
            String departureWeek = df.format(firstDate2);
            String returnWeek = df.format(lastDate2);
            // If the first tap was the later day, the two are swapped together with their
            // weekdays, so departure is always the earlier date and return the later one.
            if (Integer.valueOf(firstDateSort) > Integer.valueOf(lastDateSort)) {
                bean.setFirstDate(lastDate);
                bean.setLastDate(firstDate);
                // Both dotted dates are joined by a newline; getSelectedDateRange later splits
                // this on dots and newlines back into six numbers.
                bean.setSelectedDateRange(lastDate + "\n" + firstDate);
                bean.setDepartureDate(returnDate);
                bean.setReturnDate(departureDate);
                bean.setDepartureWeek(returnWeek);
                bean.setReturnWeek(departureWeek);
            } else {
                bean.setFirstDate(firstDate);
                bean.setLastDate(lastDate);
                bean.setSelectedDateRange(firstDate + "\n" + lastDate);
                bean.setDepartureDate(departureDate);
                bean.setReturnDate(returnDate);
                bean.setDepartureWeek(departureWeek);
                bean.setReturnWeek(returnWeek);
            }
            bean.setMonth("");
            bean.setType(0);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedDateRangeBean", bean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else if(TextUtils.equals(isDepartureDateForOneWay,"2")){// 往返 返程
            // Same steps as the outbound branch above, with the same swap when the later day was
            // tapped first.
            SelectedDateRangeBean bean = new SelectedDateRangeBean();
            String firstDate = selectedDays.getFirst().getDateString();
            String lastDate = selectedDays.getLast().getDateString();
            String firstDateSort = firstDate.replaceAll("\\.", "");
            String lastDateSort = lastDate.replaceAll("\\.", "");
            String departureDate = firstDate.replaceAll("\\.", "-");
            String returnDate = lastDate.replaceAll("\\.", "-");
            SimpleDateFormat df = new SimpleDateFormat("EEEE");
            Date firstDate2 = selectedDays.getFirst().getDate();
            Date lastDate2 = selectedDays.getLast().getDate();
            String departureWeek = df.format(firstDate2);
            String returnWeek = df.format(lastDate2);
            if (Integer.valueOf(firstDateSort) > Integer.valueOf(lastDateSort)) {
                bean.setFirstDate(lastDate);
                bean.setLastDate(firstDate);
                bean.setSelectedDateRange(lastDate + "\n" + firstDate);
                bean.setDepartureDate(returnDate);
                bean.setReturnDate(departureDate);
                bean.setDepartureWeek(returnWeek);
                bean.setReturnWeek(departureWeek);
            } else {
                bean.setFirstDate(firstDate);
                bean.setLastDate(lastDate);
                bean.setSelectedDateRange(firstDate + "\n" + lastDate);
                bean.setDepartureDate(departureDate);
                bean.setReturnDate(returnDate);
                bean.setDepartureWeek(departureWeek);
                bean.setReturnWeek(returnWeek);
            }
            bean.setMonth("");
            bean.setType(0);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedDateRangeBean", bean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public int[] getSelectedDate() {
        try {
            // Each call reloads the caller's bean into the field, which also enables the
            // return-date check in onDateSelected.
            mSelectedDateRangeBean = (SelectedDateRangeBean) getIntent().getSerializableExtra("selectedDateRangeBean");
            // Only type 0 beans are parsed; for any other type the previous mSelectedDate, null
            // before any parse, is returned.
            if (mSelectedDateRangeBean.getType() == 0) {
                String date[] = new String[5];

                // One-way mode preselects the bean's first date and return mode its last date;
                // dashes become dots first so either form splits the same way.
                if (TextUtils.equals(isDepartureDateForOneWay,"0")){
                    String firstDate = mSelectedDateRangeBean.getFirstDate();
                    if (firstDate.contains("-")) {
                        firstDate = firstDate.replaceAll("-", ".");
                    }
                    date = firstDate.split("\\.");
                }else if (TextUtils.equals(isDepartureDateForOneWay,"2")){
                    String lastDate = mSelectedDateRangeBean.getLastDate();
                    if (lastDate.contains("-")) {
                        lastDate = lastDate.replaceAll("-", ".");
                    }
                    date = lastDate.split("\\.");
                }
                // One int per part, so a yyyy.MM.dd string yields three values with the month as
                // written (e.g. "03" parses to 3), not counted from 0.
                mSelectedDate = new int[date.length];
                for (int i = 0; i < date.length; i++) {
                    mSelectedDate[i] = Integer.parseInt(date[i]);
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric part is only logged, and the array stays partly filled.
            e.printStackTrace();
        }
        return mSelectedDate;
    }

    @Override
    public int[] getSelectedDateRange() {
        try {
            // Reloads the caller's bean on every call, in the same way as getSelectedDate.
            mSelectedDateRangeBean = (SelectedDateRangeBean) getIntent().getSerializableExtra("selectedDateRangeBean");
            if (mSelectedDateRangeBean.getType() == 0) {
                String firstDate = mSelectedDateRangeBean.getSelectedDateRange();
                // Splitting on a dot or a newline turns the two-line range into six parts: year,
                // month and day of the first date, then of the last.
                String date[] = firstDate.split("\\.|\n");
                mSelectedDateRange = new int[date.length];
                for (int i = 0; i < date.length; i++) {
                    mSelectedDateRange[i] = Integer.parseInt(date[i]);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return mSelectedDateRange;
    }


}
