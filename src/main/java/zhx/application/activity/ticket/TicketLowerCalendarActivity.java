/*
 * Builds a 7 by 7 round-trip price grid: go dates run along the top row, return dates down the
 * left column, and each cell holds the price for that pair. initView fills the date lists and
 * cells, wires the three RecyclerViews, selects the cell for the passed dates and requests prices;
 * requestPrice then matches the response into cells by go and return date. The selection is kept
 * in mSelectRow and mSelectColumn and is mirrored in each cell's rowColSelect and each date's
 * isSelect, and confirming returns the chosen cell as "lowerPriceInfo".
 */
package zhx.application.activity.ticket;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.activity.base.BaseToolBarActivity;
import zhx.application.adapter.ticket.CalendarPriceAdapter;
import zhx.application.adapter.ticket.DateAdapter;
import zhx.application.bean.airtickets.TicketCalendarBModel;
import zhx.application.bean.airtickets.TicketLowerCalendarModel;
import zhx.application.bean.flight.TicketCalendarModel;
import zhx.application.common.calendar.indicator.CardLayoutManager;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.DateUtil;
import zhx.application.util.DateUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.TextUtils;

/**
 * 往返低价日历：上方一行为去程日期，左侧一列为返程日期，表格中为往返最低价。
 * 以已选的去程、返程日期为中心各取前后 3 天（不早于今天），点格子选中，确定后带回 lowerPriceInfo。
 */
public class TicketLowerCalendarActivity extends BaseToolBarActivity {

    @BindView(R.id.rv_top)
    RecyclerView rv_top;
    @BindView(R.id.rv_left)
    RecyclerView rv_left;
    @BindView(R.id.section_list)
    RecyclerView section_list;
    @BindView(R.id.tv_travel_date_week)
    TextView tv_travel_date_week;
    @BindView(R.id.tv_travel_price)
    TextView tv_travel_price;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    /**
     * Extra key for the TicketCalendarBModel that startTicketLowerCalendar passes in and initView
     * reads back.
     */
    public static final String KEY_CALENDAR_INFO = "calendarModel";
    /**
     * Number of days on each axis, so the grid has 7 × 7 = 49 cells, indexed as row * DAY_COUNT +
     * column.
     */
    private static final int DAY_COUNT = 7;

    private final List<TicketCalendarModel> mGoDates = new ArrayList<>();
    private final List<TicketCalendarModel> mBackDates = new ArrayList<>();
    /**
     * Cells in row-major order: the row is the return-date index and the column is the go-date
     * index.
     */
    private final List<TicketLowerCalendarModel> mPriceList = new ArrayList<>();
    private CalendarPriceAdapter mPriceAdapter;
    private DateAdapter mTopAdapter;
    private DateAdapter mLeftAdapter;
    /**
     * -1 means nothing is selected; getSelected then returns null and confirm does nothing.
     */
    private int mSelectRow = -1;
    private int mSelectColumn = -1;

    public static void startTicketLowerCalendar(Activity context, int requestCode, TicketCalendarBModel model) {
        Intent intent = new Intent(context, TicketLowerCalendarActivity.class);
        intent.putExtra(KEY_CALENDAR_INFO, model);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_lower_calendar;
    }

    @Override
    protected void initView() {
        ToolbarUtils.setToolBar(this, getString(R.string.lower_calendar_title));
        TicketCalendarBModel model = (TicketCalendarBModel) getIntent().getSerializableExtra(KEY_CALENDAR_INFO);
        String today = DateUtil.getToday();
        // DAY_COUNT / 2 is 3, so the go window starts 3 days before the go date but never before
        // today. If the go date is tomorrow, for example, the window runs from today for 7 days.
        String goStart = latest(today, DateUtils.getDateAfterDay(model.getGoDate(), -DAY_COUNT / 2));
        // The return window starts 3 days before the return date but never before goStart, so its
        // first date is never earlier than the first go date.
        String backStart = latest(goStart, DateUtils.getDateAfterDay(model.getBackDate(), -DAY_COUNT / 2));
        for (int i = 0; i < DAY_COUNT; i++) {
            mGoDates.add(new TicketCalendarModel(DateUtils.getDateAfterDay(goStart, i), "0"));
            mBackDates.add(new TicketCalendarModel(DateUtils.getDateAfterDay(backStart, i), "0"));
        }
        // 行为返程日期，列为去程日期
        for (TicketCalendarModel back : mBackDates) {
            // Every cell starts with an empty price and type and rowColSelect "0"; showPrices and
            // selectCell change these later.
            for (TicketCalendarModel go : mGoDates) {
                TicketLowerCalendarModel cell = new TicketLowerCalendarModel();
                cell.go = go.date;
                cell.back = back.date;
                cell.price = "";
                cell.type = "";
                cell.rowColSelect = "0";
                mPriceList.add(cell);
            }
        }

        int cellSize = getResources().getDimensionPixelSize(R.dimen.lower_calendar_cell);
        rv_top.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_left.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        section_list.setLayoutManager(new CardLayoutManager(DAY_COUNT, cellSize, cellSize * DAY_COUNT));
        mTopAdapter = new DateAdapter(mGoDates, this);
        mLeftAdapter = new DateAdapter(mBackDates, this);
        mPriceAdapter = new CalendarPriceAdapter(this, mPriceList, DAY_COUNT);
        rv_top.setAdapter(mTopAdapter);
        rv_left.setAdapter(mLeftAdapter);
        section_list.setAdapter(mPriceAdapter);
        // A tapped grid cell goes straight to onCellSelected, because CalendarPriceAdapter sets
        // the cell highlights itself; only the date headers and the summary are updated here.
        mPriceAdapter.setOnItemClickListener((position, row, column) -> onCellSelected(row, column));
        // Tapping a go date keeps the current return row, or row 0 if none is set. Tapping a
        // return date likewise keeps the current go column, or column 0.
        mTopAdapter.setOnItemClickListener(position -> selectCell(Math.max(mSelectRow, 0), position));
        mLeftAdapter.setOnItemClickListener(position -> selectCell(position, Math.max(mSelectColumn, 0)));

        // find falls back to index 0 when a passed date lies outside its window, so indexOf is
        // never -1 here. selectCell still skips a cell whose go date is after its return date.
        selectCell(mBackDates.indexOf(find(mBackDates, model.getBackDate())), mGoDates.indexOf(find(mGoDates, model.getGoDate())));
        requestPrice(model);
    }

    /**
     * Returns a when compare_date(a, b) is zero or positive, otherwise b; initView uses it to
     * clamp the window starts.
     */
    private static String latest(String a, String b) {
        return DateUtils.compare_date(a, b) >= 0 ? a : b;
    }

    /**
     * Returns the entry whose date string matches, or the first entry when none does; the list
     * must not be empty.
     */
    private static TicketCalendarModel find(List<TicketCalendarModel> dates, String date) {
        for (TicketCalendarModel model : dates) {
            if (TextUtils.equals(model.date, date)) {
                return model;
            }
        }
        return dates.get(0);
    }

    /**
     * Sends the city codes and the originally chosen go and return dates. The cell list is read
     * from the "goBack" field of the response object.
     */
    private void requestPrice(TicketCalendarBModel model) {
        Map<String, String> map = new HashMap<>();
        map.put("depCity", model.getDepartCityCode());
        map.put("arrCity", model.getArriveCityCode());
        map.put("goDate", model.getGoDate());
        map.put("backDate", model.getBackDate());
        // isDataLoading is set for the length of the request and cleared in both callbacks.
        isDataLoading = true;
        showNewLoading();
        RequestUtils.requestPost(GlobalConstants.UEL_GOBACK_CALENDAR, JsonUtil.serialize(map), new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                isDataLoading = false;
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                isDataLoading = false;
                dismissLoadingDialog();
                try {
                    List<TicketLowerCalendarModel> prices = JsonUtil.deserialize(new JSONObject(response).optString("goBack"),
                            new TypeToken<List<TicketLowerCalendarModel>>() {
                            }.getType());
                    showPrices(prices);
                } catch (JSONException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 按去程、返程日期把价格填进格子，没有价格的格子显示 "--"
     */
    private void showPrices(List<TicketLowerCalendarModel> prices) {
        // Each cell does a linear scan of the response. The first entry with the same go and
        // return dates wins, and any later duplicates are ignored.
        for (TicketLowerCalendarModel cell : mPriceList) {
            cell.price = "--";
            cell.type = "";
            if (prices == null) {
                continue;
            }
            for (TicketLowerCalendarModel price : prices) {
                if (TextUtils.equals(cell.go, price.go) && TextUtils.equals(cell.back, price.back)) {
                    cell.price = TextUtils.isEmpty(price.price) ? "--" : price.price;
                    cell.type = price.type;
                    break;
                }
            }
        }
        mPriceAdapter.notifyDataSetChanged();
        // The summary is refreshed because the selected cell may only now have received its price.
        showSelected();
    }

    /**
     * 选中一格：与 CalendarPriceAdapter 点格子时相同，同行同列高亮，本格选中；不可选的格子不变
     */
    private void selectCell(int row, int column) {
        // Negative indexes, such as -1, leave the selection unchanged.
        if (row < 0 || column < 0) {
            return;
        }
        int position = row * DAY_COUNT + column;
        TicketLowerCalendarModel cell = mPriceList.get(position);
        // A cell whose go date is after its return date cannot be chosen, and neither can a cell
        // already in state "4".
        if (DateUtils.compare_date(cell.go, cell.back) == 1 || "4".equals(cell.rowColSelect)) {
            return;
        }
        for (int i = 0; i < mPriceList.size(); i++) {
            TicketLowerCalendarModel model = mPriceList.get(i);
            // Cells in state "3" or "4" keep their state. Every other cell becomes "1" if it
            // shares the row or column and "0" otherwise. For row 2, column 5, cells 14 to 20 and
            // 5, 12, 19 through 47 get "1", and then cell 19 becomes "2".
            if ("3".equals(model.rowColSelect) || "4".equals(model.rowColSelect)) {
                continue;
            }
            model.rowColSelect = (i / DAY_COUNT == row || i % DAY_COUNT == column) ? "1" : "0";
        }
        cell.rowColSelect = "2";
        mPriceAdapter.notifyDataSetChanged();
        onCellSelected(row, column);
    }

    private void onCellSelected(int row, int column) {
        mSelectRow = row;
        mSelectColumn = column;
        // Sets isSelect to "1" only on the chosen go column and the chosen return row, so each
        // header list shows the crossing dates.
        for (int i = 0; i < DAY_COUNT; i++) {
            mGoDates.get(i).isSelect = i == column ? "1" : "0";
            mBackDates.get(i).isSelect = i == row ? "1" : "0";
        }
        mTopAdapter.notifyDataSetChanged();
        mLeftAdapter.notifyDataSetChanged();
        showSelected();
    }

    private void showSelected() {
        TicketLowerCalendarModel cell = getSelected();
        if (cell == null) {
            return;
        }
        tv_travel_date_week.setText(getString(R.string.lower_calendar_travel,
                DateUtil.getDateAndWeek(cell.go), DateUtil.getDateAndWeek(cell.back)));
        // An empty or "--" price shows "--" alone; any other price gets the currency symbol string
        // in front.
        tv_travel_price.setText(TextUtils.isEmpty(cell.price) || "--".equals(cell.price)
                ? "--" : getString(R.string.string_rmb) + cell.price);
    }

    private TicketLowerCalendarModel getSelected() {
        if (mSelectRow < 0 || mSelectColumn < 0) {
            return null;
        }
        // Row-major lookup; for example, row 1, column 3 reads cell 10.
        return mPriceList.get(mSelectRow * DAY_COUNT + mSelectColumn);
    }

    @OnClick(R.id.tv_confirm)
    public void onClick(View view) {
        // The chosen cell is returned even if its price is "--" or has not loaded yet.
        TicketLowerCalendarModel cell = getSelected();
        if (cell == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("lowerPriceInfo", cell);
        setResult(RESULT_OK, intent);
        finish();
    }
}
