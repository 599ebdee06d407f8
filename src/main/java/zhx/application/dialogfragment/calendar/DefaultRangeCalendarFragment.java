/*
 * Full-screen calendar for choosing a departure and return date pair, with prices fetched for the
 * route. initEventAndData builds a BaseRangeHelper and a RangeCalendarAdapter from the
 * DefaultMonthModel in the arguments, preselects the stored dates, scrolls to the departure month
 * and sends the first price request. After that the range listener drives the flow: picking only a
 * start date asks for prices again for that start, and picking an end date reports both dates and
 * closes the dialog. initRequestData posts the route with the selectStartDate and selectBackDate
 * fields, and getTwoRtTCalendarSuccess passes the parsed result to the helper and redraws.
 */
package zhx.application.dialogfragment.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.bean.airtickets.TicketQryModel;
import zhx.application.bean.calendar.CalendarModel;
import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.common.calendar.indicator.BaseRangeHelper;
import zhx.application.common.calendar.indicator.CalendarUtils;
import zhx.application.common.calendar.indicator.MonthDecoration;
import zhx.application.common.calendar.indicator.RangeCalendarAdapter;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.TextUtils;

public class DefaultRangeCalendarFragment extends BaseDialogFragment {
    public static final String KEY_TICKET_QRY_MODEL = "ticketQryModel";
    @BindView(R.id.recyler_view_calendar)
    public RecyclerView recyler_view_calendar;

    private RangeCalendarAdapter mCalendarAdapter;
    private BaseRangeHelper helpr;
    /**
     * selectStartDate and selectBackDate are the dates sent with each price request; they are
     * seeded from the model at setup and updated by the range listener.
     */
    private String selectStartDate;
    private DefaultRangeDateCallBack defaultDateCallBack;
    private String selectBackDate;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_range_calendar;
    }

    private void initRequestData() {
        TicketQryModel ticketQryModel = (TicketQryModel) getArguments().getSerializable(KEY_TICKET_QRY_MODEL);
        String org = ticketQryModel.getDepartCityCode();
        String dst = ticketQryModel.getArriveCityCode();
        // Without both city codes no request is sent, and the calendar shows no prices.
        if(!TextUtils.isEmpty(org)&&!TextUtils.isEmpty(dst)){
            Map<String, String> map = new HashMap<>();
            map.put("depCity",ticketQryModel.getDepartCityCode());
            map.put("arrCity",ticketQryModel.getArriveCityCode());
            // goDate and backDate come from the fields, so they must be assigned before this runs;
            // initEventAndData does that just before its call.
            map.put("goDate",selectStartDate);
            map.put("backDate",selectBackDate);
            RequestUtils.requestPost(GlobalConstants.UEL_GOBACK_CALENDAR, JsonUtil.serialize(map),
                    new BeanCallBack<String>(){

                        @Override
                        public void onResponse(String response) {
                            try {
                                // The response is a JSON object whose RT field holds the price
                                // data as a string, which JsonUtil.map turns into a map.
                                Map<String,Object> map = JsonUtil.map(new JSONObject(response).optString("RT"));
                                getTwoRtTCalendarSuccess(map);
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }
            });
        }
    }

    @Override
    protected void initEventAndData() {
        animStyleId = R.style.DialogBaseAnimation;
        ToolbarUtils.setToolBar(mActivity, this, getString(R.string.date_selection));
        // This model is read under the literal key "model", which getArgs writes;
        // KEY_TICKET_QRY_MODEL holds only the route.
        DefaultMonthModel defaultMonthModel = (DefaultMonthModel) getArguments().getSerializable("model");

        helpr = new BaseRangeHelper(getActivity(),defaultMonthModel.max,defaultMonthModel.min,true);
        mCalendarAdapter = new RangeCalendarAdapter(defaultMonthModel.month,helpr);
        helpr.setRangeStartCalendar(CalendarModel.getInstance(defaultMonthModel.selectDate));
        helpr.setRangeEndCalendar(CalendarModel.getInstance(defaultMonthModel.selectBackDate));
        // This first listener only refreshes the adapter; the one registered below refreshes too
        // and also handles the selection.
        helpr.setOnRangeDateChangedListeners(((startCalendar, endCalendar) -> mCalendarAdapter.notifyDataSetChanged()));
        // The departure date string is converted once here for the month search further down.
        CalendarModel date = CalendarUtils.getCalendarDate(defaultMonthModel.selectDate);

        helpr.setOnRangeDateChangedListeners(((startCalendar, endCalendar) -> {
            // A non-null end means the range is complete; a null end means only the start has been
            // picked so far.
            if(endCalendar!=null){
                selectBackDate = endCalendar.toPrice();
                if (defaultDateCallBack != null) {
                    defaultDateCallBack.onSelectDate(startCalendar.toPrice(),endCalendar.toPrice());
                }
                // Both dates have already gone to the callback; dismissal is posted 200 ms later,
                // after the adapter refresh at the end of this listener.
                new Handler().postDelayed(()-> dismiss(),200);
            }else{
                // only the departure date is chosen so far: reload prices for the return leg
                selectStartDate = startCalendar.toPrice();
                initRequestData();
                // The empty map replaces the prices of the previous start date; a successful
                // response fills the helper again through getTwoRtTCalendarSuccess.
                helpr.setLowerPriceInfo(new HashMap<>());
            }
            mCalendarAdapter.notifyDataSetChanged();
        } ));
        recyler_view_calendar.addItemDecoration(new MonthDecoration(mActivity,defaultMonthModel.month));
        recyler_view_calendar.setAdapter(mCalendarAdapter);
        // Each month entry is an array with the year at index 0 and the month at index 1, and the
        // first entry matching the departure date is scrolled to. For example, a departure in the
        // third listed month scrolls to position 2; with no match the scroll position stays
        // unchanged.
        for (int i = 0; i < defaultMonthModel.month.size(); i++) {
            if(defaultMonthModel.month.get(i)[0] == date.getYear()&&
                    defaultMonthModel.month.get(i)[1] == date.getMonth()){
                recyler_view_calendar.scrollToPosition(i);
                break;
            }
        }
        // Seeding the fields before initRequestData makes the first request carry the preselected
        // pair.
        selectStartDate = defaultMonthModel.selectDate;
        selectBackDate = defaultMonthModel.selectBackDate;
        initRequestData();
    }

    /**
     * Replaces the helper's price info with map and redraws every cell.
     */
    public void getTwoRtTCalendarSuccess(Map<String,Object> map){
        helpr.setLowerPriceInfo(map);
        mCalendarAdapter.notifyDataSetChanged();
    }
    public static void newInstance(AppCompatActivity activity,
                                   DefaultMonthModel defaultMonthModel,
                                   TicketQryModel ticketQryModel,
                                   DefaultRangeDateCallBack defaultDateCallBack){
        DefaultRangeCalendarFragment dialogForgetFragment = new DefaultRangeCalendarFragment();
        // The callback lives only in this instance's field, not in the arguments bundle; a null
        // callback is simply not set.
        if (defaultDateCallBack!=null){
            dialogForgetFragment.setDefaultDateCallBack(defaultDateCallBack);
        }
        dialogForgetFragment.setArguments(getArgs(defaultMonthModel,ticketQryModel));
        dialogForgetFragment.showFragment(activity,DefaultRangeCalendarFragment.class.getSimpleName());
    }

    public static Bundle getArgs(DefaultMonthModel defaultMonthModel,TicketQryModel ticketQryModel){
        Bundle bundle = new Bundle();
        // Both models go in as Serializable and are read back under these same keys in
        // initEventAndData and initRequestData.
        bundle.putSerializable("model",defaultMonthModel);
        bundle.putSerializable(KEY_TICKET_QRY_MODEL,ticketQryModel);
        return bundle;
    }

    public void setDefaultDateCallBack(DefaultRangeDateCallBack defaultDateCallBack) {
        this.defaultDateCallBack = defaultDateCallBack;
    }

    public interface DefaultRangeDateCallBack{
        void onSelectDate(String depDate,String backDate);
    }

    @Override
    public void dismiss() {
        // The ImmersionBar state tied to mActivity is destroyed before each dismissal, including
        // the delayed one after a range is picked.
        ImmersionBar.with(mActivity).destroy();
        super.dismiss();
    }
}
