/*
 * Low fare date picker for one-way trips. It shows one span of dates either as a month calendar
 * list or as a scrollable bar chart of daily prices, switched by a radio group. initView builds
 * both views from the DefaultMonthModel extra, then posts the depart and arrive city codes. The
 * reply map feeds the calendar helper and the chart bars. Picking a date in either view returns it
 * as selectDate with RESULT_OK.
 */
package zhx.application.activity.ticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnVisibleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.activity.base.BaseToolBarActivity;
import zhx.application.bean.airtickets.TicketCalendarBModel;
import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.common.calendar.indicator.CalendarAdapter;
import zhx.application.common.calendar.indicator.CalendarUtils;
import zhx.application.common.calendar.indicator.DefaultMonthHelpr;
import zhx.application.common.calendar.indicator.MonthDecoration;
import zhx.application.common.calendar.indicator.WeekView;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.DateUtils;
import zhx.application.util.DisplayUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.ListUtils;
import zhx.application.util.MapUtils;
import zhx.application.util.TextUtils;

/**
 * 单程低价日历选择
 * 可在日历与价格趋势柱形图之间切换
 */

public class OneLowerCalendarActivity extends BaseToolBarActivity implements RadioGroup.OnCheckedChangeListener, OnVisibleListener {
    @BindView(R.id.rb_lower_calendar)
    RadioButton rb_lower_calendar;
    @BindView(R.id.rb_price_trend)
    RadioButton rb_price_trend;
    @BindView(R.id.rg_lower_calendar)
    RadioGroup rg_lower_calendar;
    @BindView(R.id.tv_date_current)
    TextView tv_date_current;
    @BindView(R.id.tv_week_view)
    WeekView tv_week_view;
    @BindView(R.id.recyler_view_calendar)
    RecyclerView recyler_view_calendar;
    @BindView(R.id.view_bar_chart)
    BarChart view_bar_chart;

    /**
     * Extra keys written by startOneLowerCalendar; initRequestData reads the first and initView
     * the second, both as Serializable.
     */
    public static final String KEY_CALENDAR_INFO = "calendarModel";

    public static final String KEY_DEFAULTMONTHMODEL = "defaultMonthModel";

    private DefaultMonthHelpr helpr;
    private CalendarAdapter mCalendarAdapter;
    /**
     * Filled once in initBarChart. reflushBarChart, the bar selection listener and onVisibleX all
     * use a bar's x value as an index into it.
     */
    List<String> calendarDates = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_lower_calendar;
    }

    /**
     * When either city code is empty, no request is sent and no loading is shown, so both views
     * keep their initial placeholders. A failed request only closes the loading dialog.
     */
    protected void initRequestData() {
        TicketCalendarBModel bModel = (TicketCalendarBModel) getIntent().getSerializableExtra(KEY_CALENDAR_INFO);
        String departCityCode = bModel.getDepartCityCode();
        String arriveCityCode = bModel.getArriveCityCode();
        Map<String,Object> dataMap = new HashMap<>();
        if (TextUtils.isEmpty(departCityCode) || TextUtils.isEmpty(arriveCityCode)) return;
        showNewLoading();
        dataMap.put("depCity", departCityCode);
        dataMap.put("arrCity", arriveCityCode);
        String requestUrl = GlobalConstants.UEL_ONE_CALENDAR;
        RequestUtils.requestPost(requestUrl, JsonUtil.serialize(dataMap), new BeanCallBack<Map<String, Object>>(){
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                qryLowCalendarSuccess(response);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void initView() {
        // Order matters here. The chart fills calendarDates and the recycler setup creates helpr
        // and the adapter before initRequestData can deliver a reply that uses all three.
        DefaultMonthModel defaultMonthModel = (DefaultMonthModel) getIntent().getSerializableExtra(KEY_DEFAULTMONTHMODEL);
        initBarChart(defaultMonthModel);
        initRecycleview(defaultMonthModel);
        rg_lower_calendar.setOnCheckedChangeListener(this);
        initRequestData();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view){
        if(view.getId() == R.id.iv_back){
            onBackPressed();
        }
    }

    /**
     * 请求成功的回调，刷新页面
     */
    public void qryLowCalendarSuccess(Map<String, Object> rspMap){
        // The helper takes the raw price map first, then the adapter redraws, then the chart bars
        // are rebuilt from the same map.
        helpr.setLowerPriceInfo(rspMap);
        mCalendarAdapter.notifyDataSetChanged();
        reflushBarChart(rspMap);
    }

    /**
     * The caller receives the picked date in onActivityResult under selectDate.
     */
    public static void startOneLowerCalendar(Activity context,int requestCode, DefaultMonthModel model,TicketCalendarBModel bModel){
        Intent intent = new Intent(context,OneLowerCalendarActivity.class);
        intent.putExtra(KEY_DEFAULTMONTHMODEL,model);
        intent.putExtra(KEY_CALENDAR_INFO,bModel);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_lower_calendar:
                checkedCalendarView(true);
                break;
            case R.id.rb_price_trend:
                checkedCalendarView(false);
                break;
        }
    }

    private void checkedCalendarView(boolean isCalendar){
        //设置星期数据和日历数据展示隐藏切换
        tv_week_view.setVisibility(isCalendar ? View.VISIBLE : View.GONE);
        recyler_view_calendar.setVisibility(isCalendar ? View.VISIBLE : View.GONE);
        //设置价格展示栏数据和柱形图展示隐藏切换
        tv_date_current.setVisibility(isCalendar ? View.GONE : View.VISIBLE);
        view_bar_chart.setVisibility(isCalendar ? View.GONE : View.VISIBLE);
        //设置字体
        rb_lower_calendar.setTextSize(isCalendar ? 18 : 15);
        rb_price_trend.setTextSize(isCalendar ? 15 : 18);
        rb_lower_calendar.setTypeface(isCalendar ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        rb_price_trend.setTypeface(isCalendar ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
    }

    private void initRecycleview(DefaultMonthModel model){
        helpr = new DefaultMonthHelpr(this, model.max, model.min);
        helpr.setmSelectCalendar(CalendarUtils.getCalendarDate(model.selectDate));
        mCalendarAdapter = new CalendarAdapter(model.month, helpr);
        // Any date change redraws the grid. When a day is selected, its toPrice string goes
        // through setSelectDate, which closes the screen.
        helpr.setOnSelectDateChangedListeners(selected -> {
            mCalendarAdapter.notifyDataSetChanged();
            if(helpr.getmSelectCalendar() != null){
                setSelectDate(helpr.getmSelectCalendar().toPrice());
            }

        });
        recyler_view_calendar.addItemDecoration(new MonthDecoration(this, model.month));
        recyler_view_calendar.setAdapter(mCalendarAdapter);
        //获取对应选中的位置
        for (int i = 0; i < model.month.size(); i++) {
            if (model.month.get(i)[0] == helpr.getmSelectCalendar().getYear() && model.month.get(i)[1] == helpr.getmSelectCalendar().getMonth()) {
                recyler_view_calendar.scrollToPosition(i);
                return;
            }
        }
    }

    /**
     * Shared exit for both views: the date goes back under selectDate with RESULT_OK, and the
     * screen finishes.
     */
    final void setSelectDate(String selectDate) {
        Intent intent = new Intent();
        intent.putExtra("selectDate", selectDate);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 刷新柱形图
     */
    private void reflushBarChart(Map<String, Object> rspMap){
        if(rspMap == null) return;
        // lowprice is the lowest fare in the reply. When it is zero the method returns early and
        // the chart stays unchanged. The label shows it truncated to whole units.
        float minPrice = Float.parseFloat(MapUtils.getObjectToZero(rspMap.get("lowprice")));
        int maxHeightValue = (int)minPrice;
        if(minPrice == 0){
            return;
        }
        BarData data = view_bar_chart.getData();
        view_bar_chart.setLowerPriceValue(getString(R.string.string_rmb) + maxHeightValue);
        // Reuses the data set built in initBarChart, so this must run after that method.
        BarDataSet set1 = (BarDataSet) data.getDataSetByIndex(0);
        ArrayList<BarEntry> values = new ArrayList<>();
        // Each date gets one bar. Its height is the reply price truncated to a whole number, or,
        // when the date is absent or its price is 0, three quarters of the lowest fare plus 0.1.
        // For lowprice 800 that placeholder is (int)600.0 + 0.1 = 600.1.
        for(int index = 0; index < calendarDates.size() ; index ++){
            String dateString = calendarDates.get(index);
            if(rspMap.containsKey(dateString)){
                Map<String, Object> objectMap = (Map<String, Object>) rspMap.get(dateString);
                float val = Float.parseFloat(MapUtils.getObjectToZero(objectMap.get("price")));
                if(val == 0){//为0，等于没有低价
                    values.add(new BarEntry(index, ((int)(3*minPrice/4)+0.1f)));
                }else {
                    values.add(new BarEntry(index, (int)val));
                }
            }else {
                values.add(new BarEntry(index, ((int)(3*minPrice/4)+0.1f)));
            }
        }
        set1.setValueTextSize(10f);
        set1.setValues(values);
        data.notifyDataChanged();
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Placeholders are recognised by ".1" in their text. 600.1 prints as the currency
                // sign and "--", while a real fare such as 850.0 prints as the currency sign and
                // 850.
                if(String.valueOf(value).contains(".1")){
                    return getString(R.string.string_rmb)+"--";
                }
                return getString(R.string.string_rmb) + (int)value;
            }
        });

        // Red dashed line on the left axis at the lowest fare, with its label at the lower left.
        LimitLine llXAxis = new LimitLine(minPrice, getString(R.string.string_most_lower));
        llXAxis.setLineColor(Color.RED);
        llXAxis.setLineWidth(1f);
        llXAxis.setTextColor(ContextCompat.getColor(this,R.color.color_yellow_text));
        llXAxis.setTextSize(12f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        llXAxis.enableDashedLine(6f,6f,0f);
        YAxis leftAxis = view_bar_chart.getAxisLeft();
        leftAxis.addLimitLine(llXAxis);
        view_bar_chart.notifyDataSetChanged();
        view_bar_chart.invalidate();
    }

    /**
     * 初始化柱形图
     */
    private void initBarChart(DefaultMonthModel monthModel){
        view_bar_chart.getDescription().setEnabled(false);
        view_bar_chart.setDrawBarShadow(true);
        view_bar_chart.setScaleYEnabled(false);
        view_bar_chart.setOnVisibleListener(this);
        view_bar_chart.setBarTicketTop(DisplayUtil.dp2px(60));//设置初始显示情况，最高项的top值
        // The chart gets the list before it is filled below.
        view_bar_chart.setCalendarDates(calendarDates);
        XAxis xAxis = view_bar_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        YAxis leftAxis = view_bar_chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setSpaceTop(DisplayUtil.dp2px(30));
        YAxis rightAxis = view_bar_chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        view_bar_chart.animateY(2000);
        Legend l = view_bar_chart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> values = new ArrayList<>();

        // Bars span from today to the day before the same date next year, one bar for each date
        // DateUtils returns.
        String currentDate = DateUtils.getCurrentDate();
        String afterMonthDayString = DateUtils.getAfterYearDate(currentDate,1);
        afterMonthDayString = DateUtils.getDateAfterDay(afterMonthDayString,-1);
        // Stays 0 when selectDate is not in that span, so the first bar is highlighted.
        int highlightIndex = 0;
        calendarDates.addAll(DateUtils.getBetweenDateList(currentDate,afterMonthDayString));
        for(int i = 0; i < calendarDates.size() ; i++ ){
            String dateString = calendarDates.get(i);
            if(TextUtils.equals(monthModel.selectDate,dateString)){
                highlightIndex = i;
            }
            // Every bar starts at 500.1, which the formatter below shows as "--" until prices
            // arrive.
            values.add(new BarEntry(i, 500.1f));
        }
        BarDataSet set1;
        set1 = new BarDataSet(values, "");
        set1.setColor(ContextCompat.getColor(this,R.color.color_blue_aad3f4));
        set1.setHighLightColor(ContextCompat.getColor(this,R.color.calendar_select_color));
        set1.setHighLightAlpha(255);
        set1.setDrawValues(true);
        set1.setBarShadowColor(Color.parseColor("#F5F5F5"));
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if(String.valueOf(value).contains(".1")){
                    return "--";
                }
                return getString(R.string.string_rmb) + (int)value;
            }
        });
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        view_bar_chart.setData(data);
        // 设置x轴 显示多少个点在一屏
        view_bar_chart.setVisibleXRangeMaximum(7);
        // 设置x轴 显示多少个点在一屏
        view_bar_chart.setVisibleXRangeMinimum(7);
        view_bar_chart.setMinOffset(0f);
        // The final false skips the selection listener, so highlighting the initial day does not
        // close the screen.
        view_bar_chart.highlightValue(highlightIndex, 0,false);
        view_bar_chart.invalidate();
        view_bar_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(ListUtils.listHaveData(calendarDates)){
                    // h.getX() equals the bar's index in calendarDates. The date is returned after
                    // 200 ms through a handler on this thread's looper.
                    String dateString = calendarDates.get((int)h.getX());
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        setSelectDate(dateString);
                    },200);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        //根据选中点，调整可见范围
        if(highlightIndex >= 1) {
            if (highlightIndex >= 5) {
                highlightIndex -= 3;
            }
            view_bar_chart.moveViewToX(highlightIndex);
        }
    }

    @Override
    public void onVisibleX(float minValue) {
        // minValue is the leftmost visible x; that bar's date is reformatted as year and month for
        // the label.
        String dateString = calendarDates.get((int)minValue);
        tv_date_current.setText(DateUtils.formatDateString(dateString,DateUtils.yyyy_MM_dd_sf(),DateUtils.getFormat("yyyy-MM")));
    }
}
