/*
 * Full-screen calendar for choosing a single date, showing low prices for a route.
 * initEventAndData builds a DefaultMonthHelpr and a CalendarAdapter from the DefaultMonthModel in
 * the arguments, preselects the stored date, scrolls to its month and starts the price request.
 * Picking a date reports it through DefaultDateCallBack and closes the dialog. When the
 * CalendarOneWayModel's fromType is FROM_GROUP_BOOK, the string passed to setUnSelectDateInfo
 * first covers the whole min-to-max range and is rebuilt once prices arrive, in
 * qryLowCalendarSuccess, which is also where the price data enters the helper.
 */
package zhx.application.dialogfragment.calendar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.bean.calendar.CalendarModel;
import zhx.application.bean.calendar.CalendarOneWayModel;
import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.common.calendar.indicator.CalendarAdapter;
import zhx.application.common.calendar.indicator.CalendarUtils;
import zhx.application.common.calendar.indicator.DefaultMonthHelpr;
import zhx.application.common.calendar.indicator.MonthDecoration;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.DateUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.MapUtils;
import zhx.application.util.TextUtils;

public class OneCalendarFragment extends BaseDialogFragment {

    public static final String KEY_DEFAULTMONTHMODEL = "defaultMonthModel";
    public static final String KEY_CALENDAR_INFO = "calendarModel";
    /**
     * Only FROM_GROUP_BOOK is compared in this file; the other two constants are not read here.
     */
    public static final String FROM_GROUP_BOOK = "ticketGroupBook";
    public static final String FROM_TICKET_BOOK = "ticketBook";
    public static final String FROM_TICKET_MILEAGE_BOOK = "ticketMileageBook";

    @BindView(R.id.recyler_view_calendar)
    public RecyclerView recyler_view_calendar;

    private CalendarAdapter mCalendarAdapter;
    private DefaultMonthHelpr helpr;
    private DefaultDateCallBack defaultDateCallBack;
    @Override
    protected int setLayoutId() {
        return R.layout.mvp_layout_flight_dynamics_calendar;
    }

    @Override
    protected void initEventAndData() {
        animStyleId = R.style.DialogBaseAnimation;
        ToolbarUtils.setToolBar(mActivity, this, getString(R.string.date_selection));
        Bundle arguments = getArguments();
        // Two serializable models travel in the arguments: this one holds the month grid and
        // bounds, and the one under KEY_CALENDAR_INFO holds the route and the caller type.
        DefaultMonthModel defaultMonthModel = (DefaultMonthModel) arguments.getSerializable(KEY_DEFAULTMONTHMODEL);

        helpr = new DefaultMonthHelpr(getActivity(), defaultMonthModel.max, defaultMonthModel.min);
        // For group booking, every date from min to max goes to setUnSelectDateInfo before any
        // price is known; qryLowCalendarSuccess later replaces that string.
        if(TextUtils.equals(((CalendarOneWayModel) arguments.getSerializable(KEY_CALENDAR_INFO)).fromType, FROM_GROUP_BOOK)){
            String betweenDateString = DateUtils.getBetweenDateString(defaultMonthModel.min.toPrice(), defaultMonthModel.max.toPrice());
            helpr.setUnSelectDateInfo(betweenDateString);
        }
        // The selected calendar must be set before the scroll loop below, which reads its year and
        // month.
        helpr.setmSelectCalendar(CalendarUtils.getCalendarDate(defaultMonthModel.selectDate));
        mCalendarAdapter = new CalendarAdapter(defaultMonthModel.month,helpr);
        // Selecting a date refreshes the adapter, reports the date as formatted by toPrice and
        // dismisses at once, with no delay as used in the range calendar. Reporting is skipped if
        // no listener was given or nothing is selected.
        helpr.setOnSelectDateChangedListeners((calendar -> {
            mCalendarAdapter.notifyDataSetChanged();
            if (defaultDateCallBack!=null && helpr.getmSelectCalendar()!=null){
                CalendarModel model = helpr.getmSelectCalendar();
                defaultDateCallBack.onSelectDate(model.toPrice());
            }
            dismiss();
        }));
        recyler_view_calendar.addItemDecoration(new MonthDecoration(mActivity,defaultMonthModel.month));
        recyler_view_calendar.setAdapter(mCalendarAdapter);

        // Month entries hold the year at index 0 and the month at index 1, and the first entry
        // matching the selected date is scrolled to. For example, a date in the fourth listed
        // month gives position 3.
        for (int i = 0; i < defaultMonthModel.month.size(); i++) {
            if(defaultMonthModel.month.get(i)[0] == helpr.getmSelectCalendar().getYear()&&
                    defaultMonthModel.month.get(i)[1] == helpr.getmSelectCalendar().getMonth()){
                recyler_view_calendar.scrollToPosition(i);
                break;
            }
        }
        initRequestData();
    }

    private void initRequestData() {
        CalendarOneWayModel oneWayModel = (CalendarOneWayModel) getArguments().getSerializable(KEY_CALENDAR_INFO);
        String org = oneWayModel.org;
        String dst = oneWayModel.dst;
        // When either city code is empty nothing is posted, so in this file qryLowCalendarSuccess
        // is never reached and the group-booking string keeps the full range.
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(org)&&!TextUtils.isEmpty(dst)){
            map.put("depCity",org);
            map.put("arrCity",dst);
            RequestUtils.requestPost(GlobalConstants.UEL_ONE_CALENDAR, JsonUtil.serialize(map),
                    new BeanCallBack<Map<String, Object>>() {

                        @Override
                        public void onResponse(Map<String, Object> beanData) {
                            qryLowCalendarSuccess(beanData);
                        }

                        // On error nothing is updated, and the calendar stays without prices.
                        @Override
                        public void onError(Call call, Exception e) {

                        }
                    });
        }

    }

    /**
     * Keys of map are date strings in the form produced by getBetweenDateYY_MM_DD, and each value
     * is a map with a price entry.
     */
    public void qryLowCalendarSuccess(Map<String,Object> map){
        if(TextUtils.equals(((CalendarOneWayModel) getArguments().getSerializable(KEY_CALENDAR_INFO)).fromType, FROM_GROUP_BOOK)){
            DefaultMonthModel defaultMonthModel = (DefaultMonthModel) getArguments().getSerializable(KEY_DEFAULTMONTHMODEL);
            List<String> betweenDateYY_MM_DD = DateUtils.getBetweenDateYY_MM_DD(defaultMonthModel.min.toPrice(), defaultMonthModel.max.toPrice());
            StringBuffer stringBuffer = new StringBuffer();
            if(ListUtils.listHaveData(betweenDateYY_MM_DD)){
                for (String str: betweenDateYY_MM_DD) {
                    // A date is appended only if it is present in the response with an empty
                    // price, and no separator is added; dates missing from the response are left
                    // out. Example: for days d1 to d3, where d1 has a price, d2 has an empty price
                    // and d3 is absent, the string is "d2".
                    if (map.containsKey(str)){
                        Map<String,Object> map1 = (Map<String, Object>) map.get(str);
                        String price = MapUtils.getObject(map1.get("price"));
                        if(TextUtils.isEmpty(price)){
                            stringBuffer.append(str);
                        }
                    }
                }
            }
            // The rebuilt string replaces the full-range string set in initEventAndData; an empty
            // date list or no matching dates gives an empty string.
            helpr.setUnSelectDateInfo(stringBuffer.toString());
        }
        // Price info is applied for every caller type, and the adapter redraws once after both
        // updates.
        helpr.setLowerPriceInfo(map);
        mCalendarAdapter.notifyDataSetChanged();
    }

    public static void newInstance(AppCompatActivity activity,
                                   DefaultMonthModel defaultMonthModel,
                                   CalendarOneWayModel calendarOneWayModel,
                                   DefaultDateCallBack defaultDateCallBack){
        // The listener is set only when non-null, and the selection handler checks for null before
        // reporting.
        OneCalendarFragment dialogForgetFragment = new OneCalendarFragment();
        if (defaultDateCallBack!=null){
            dialogForgetFragment.setDefaultDateCallBack(defaultDateCallBack);
        }
        dialogForgetFragment.setArguments(getArgs(defaultMonthModel,calendarOneWayModel));
        dialogForgetFragment.showFragment(activity,OneCalendarFragment.class.getSimpleName());
    }

    public static Bundle getArgs(DefaultMonthModel defaultMonthModel,CalendarOneWayModel calendarOneWayModel){
        Bundle bundle = new Bundle();
        // initEventAndData, initRequestData and qryLowCalendarSuccess read the models back under
        // these two keys.
        bundle.putSerializable(KEY_DEFAULTMONTHMODEL,defaultMonthModel);
        bundle.putSerializable(KEY_CALENDAR_INFO,calendarOneWayModel);
        return bundle;
    }

    public void setDefaultDateCallBack(DefaultDateCallBack defaultDateCallBack) {
        this.defaultDateCallBack = defaultDateCallBack;
    }

    public interface DefaultDateCallBack{
        void onSelectDate(String selectDate);
    }
}
