/*
 * Static helper that fills a LinearLayout with inflated tip rows chosen by the bean's type string,
 * then hides the container if no row was added. Type 0 adds one row with an empty label, 1 adds a
 * row labeled flight_go, 2 adds a row labeled flight_back, and 3 adds both, with the second row
 * using the bean's return transit fields. Any other type adds nothing.
 */
package zhx.application.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zhx.application.R;
import zhx.application.bean.TransitTipsBean;

/**
 * 中转提示：按 TransitTipsBean 的类型在容器里列出中转城市和停留时间
 */
public class TransitTipsView {

    public static void bindView(Context context, LinearLayout container, TransitTipsBean bean) {
        // The container is cleared first, so binding again replaces the rows instead of adding to
        // them.
        container.removeAllViews();
        switch (bean.getType()) {
            case "0":
                addTip(context, container, "", bean.getTransitStation(), bean.getTransitTime());
                break;
            case "1":
                addTip(context, container, context.getString(R.string.flight_go), bean.getTransitStation(), bean.getTransitTime());
                break;
            case "2":
                addTip(context, container, context.getString(R.string.flight_back), bean.getTransitStation(), bean.getTransitTime());
                break;
            case "3":
                addTip(context, container, context.getString(R.string.flight_go), bean.getTransitStation(), bean.getTransitTime());
                addTip(context, container, context.getString(R.string.flight_back), bean.getReturnTransitStation(), bean.getReturnTransitTime());
                break;
            default:
                break;
        }
        // Unknown types leave the container empty, so it ends up GONE.
        container.setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private static void addTip(Context context, LinearLayout container, String route, String station, String time) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_transit_tips, container, false);
        TextView tip = (TextView) view.findViewById(R.id.tv_transit_tip);
        // The format string receives the route label, the station and the time in that order; type
        // 0 passes an empty label.
        tip.setText(context.getString(R.string.transit_tip, route, station, time));
        container.addView(view);
    }
}
