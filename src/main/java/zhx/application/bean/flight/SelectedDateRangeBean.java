/*
 * Holds a chosen departure and return date for a flight search and derives display strings from
 * them. The firstDate and lastDate getters fill their fields lazily from the dash-separated
 * departure and return dates, and getSelectedDateRange joins those two on a newline and caches the
 * result. Once a derived field is non-empty, it no longer follows later changes to the source
 * dates. The week getters compute a label on every call from today's date, the application's
 * string resources and DateUtil.
 */
package zhx.application.bean.flight;

import java.io.Serializable;

import zhx.application.R;
import zhx.application.global.MyApplication;
import zhx.application.util.DateUtil;
import zhx.application.util.DateUtils;
import zhx.application.util.TextUtils;

public class SelectedDateRangeBean implements Serializable{
    private String firstDate;
    private String lastDate;

    private String month;

    private String selectedDateRange;
    private String departureDate;
    private String returnDate;
    private String departureWeek;
    private String returnWeek;
    private int type;

    /**
     * When firstDate is empty, copies departureDate with each dash replaced by a dot; in the
     * replacement text \\. is an escaped dot, so a yyyy-MM-dd value becomes yyyy.MM.dd. The result
     * is stored, so later setDepartureDate calls do not change it until setFirstDate empties it
     * again.
     */
    public String getFirstDate() {
        if(TextUtils.isEmpty(firstDate)&&!TextUtils.isEmpty(departureDate)){
            firstDate = departureDate.replaceAll("-","\\.");
        }
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    /**
     * Mirrors getFirstDate, using returnDate as the source.
     */
    public String getLastDate() {
        if(TextUtils.isEmpty(lastDate)&&!TextUtils.isEmpty(returnDate)){
            lastDate = returnDate.replaceAll("-","\\.");
        }
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Calls both getters, so their lazy fill runs first; the joined value is then cached the same
     * way.
     */
    public String getSelectedDateRange() {
        if(TextUtils.isEmpty(selectedDateRange)){
            selectedDateRange = getFirstDate() + "\n" + getLastDate();
        }
        return selectedDateRange;
    }

    public void setSelectedDateRange(String selectedDateRange) {
        this.selectedDateRange = selectedDateRange;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    /**
     * Passes false, so tomorrow's date shows its weekday rather than the tomorrow label.
     */
    public String getDepartureWeek() {
        return getDepartureWeek(false);
    }

    /**
     * departureDate must be in the format DateUtils.getCurrentDate returns, or the today and
     * tomorrow checks never match. The today label is always tried and the tomorrow label only
     * when the flag is true; otherwise the weekday comes from DateUtil.getWhatDayWeek. The field
     * set by setDepartureWeek is not read here, because the local variable of the same name hides
     * it.
     */
    public String  getDepartureWeek(boolean showZeroZeroAndDates) {
        String departureWeek = "";

        String currentDate = DateUtils.getCurrentDate();
        if (TextUtils.equals(departureDate, currentDate)) {
            departureWeek = MyApplication.getInstance().getString(R.string.string_today);
        } else if (showZeroZeroAndDates && TextUtils.equals(departureDate, DateUtils.getDateAfter(currentDate))) {
            departureWeek = MyApplication.getInstance().getString(R.string.string_tomorrow);
        }

        if (TextUtils.isEmpty(departureWeek)) {
            departureWeek = DateUtil.getWhatDayWeek(this.departureDate);
        }

        return departureWeek;
    }

    public void setDepartureWeek(String departureWeek) {
        this.departureWeek = departureWeek;
    }

    public String getReturnWeek() {
        return getReturnWeek(false);
    }

    /**
     * Applies the same rules as getDepartureWeek(boolean) to returnDate.
     */
    public String getReturnWeek(boolean showZeroZeroAndDates) {
        String returnWeek = "";

        String currentDate = DateUtils.getCurrentDate();
        if (TextUtils.equals(returnDate, currentDate)) {
            returnWeek = MyApplication.getInstance().getString(R.string.string_today);
        } else if (showZeroZeroAndDates && TextUtils.equals(returnDate, DateUtils.getDateAfter(currentDate))) {
            returnWeek = MyApplication.getInstance().getString(R.string.string_tomorrow);
        }

        if (TextUtils.isEmpty(returnWeek)) {
            returnWeek = DateUtil.getWhatDayWeek(this.returnDate);
        }

        return returnWeek;
    }

    public void setReturnWeek(String returnWeek) {
        this.returnWeek = returnWeek;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SelectedDateRangeBean{" +
                "firstDate='" + firstDate + '\'' +
                ", lastDate='" + lastDate + '\'' +
                ", month='" + month + '\'' +
                ", selectedDateRange='" + selectedDateRange + '\'' +
                ", departureDate='" + departureDate + '\'' +
                ", returnDate='" + returnDate + '\'' +
                ", type=" + type +
                '}';
    }
}
