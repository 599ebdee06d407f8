/*
 * Holds the views of one list row so a RecyclerView adapter can fill them without searching the
 * view tree on each bind. All lookups happen once in the constructor, and the fields are
 * package-private so code in the same package sets their content directly. The fields form two
 * parallel groups of times, cities, stop counts, durations, labels and airline name and logo; the
 * second group carries a 2 suffix. After them come the price, provider and two action views.
 */
package zhx.application.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zhx.application.R;

public class TransitViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each field holds null if the inflated layout has no view with the matching id.
     */
    TextView depTime;

    TextView depCity;

    TextView stopNum;

    TextView flyTime;

    TextView arrTime;

    TextView arrCity;

    TextView tvlab1;

    ImageView air_line_img;

    TextView airlineName;

    TextView tvTransitPort;

    TextView depTime2;

    TextView depCity2;

    TextView stopNum2;

    TextView flyTime2;

    TextView tvlab2;

    TextView tvlab3;

    TextView arrTime2;

    TextView arrCity2;

    TextView airlineName2;

    ImageView air_line_img2;

    TextView tvLabelDirect2;

    TextView tvTotalPrice;

    TextView tvSearchProvider;

    TextView tvBook;

    TextView tvLookBack;

    /**
     * Runs once per inflated row, and later binds reuse these references. Each cast assumes the id
     * names a TextView or ImageView as declared, so a different widget type throws
     * ClassCastException here.
     */
    public TransitViewHolder(View view) {
        super(view);

        depTime = (TextView) view.findViewById(R.id.depTime);
        depCity = (TextView) view.findViewById(R.id.depCity);
        stopNum = (TextView) view.findViewById(R.id.stopNum);
        flyTime = (TextView) view.findViewById(R.id.flyTime);
        arrTime = (TextView) view.findViewById(R.id.arrTime);
        arrCity = (TextView) view.findViewById(R.id.arrCity);
        tvlab1 = (TextView) view.findViewById(R.id.tvlab1);
        air_line_img = (ImageView) view.findViewById(R.id.air_line_img);
        airlineName = (TextView) view.findViewById(R.id.airlineName);
        tvTransitPort = (TextView) view.findViewById(R.id.tvTransitPort);

        // The second group mirrors the first, with its own tvlab2 and tvlab3 labels and a
        // tvLabelDirect2 view.
        depTime2 = (TextView) view.findViewById(R.id.depTime2);
        depCity2 = (TextView) view.findViewById(R.id.depCity2);
        stopNum2 = (TextView) view.findViewById(R.id.stopNum2);
        flyTime2 = (TextView) view.findViewById(R.id.flyTime2);
        tvlab2 = (TextView) view.findViewById(R.id.tvlab2);
        tvlab3 = (TextView) view.findViewById(R.id.tvlab3);
        arrTime2 = (TextView) view.findViewById(R.id.arrTime2);
        arrCity2 = (TextView) view.findViewById(R.id.arrCity2);
        airlineName2 = (TextView) view.findViewById(R.id.airlineName2);
        air_line_img2 = (ImageView) view.findViewById(R.id.air_line_img2);
        tvLabelDirect2 = (TextView) view.findViewById(R.id.tvLabelDirect2);


        // These views belong to the row as a whole, not to either group.
        tvTotalPrice = (TextView) view.findViewById(R.id.tvTotalPrice);
        tvSearchProvider = (TextView) view.findViewById(R.id.tvSearchProvider);

        tvBook = (TextView) view.findViewById(R.id.tvBook);
        tvLookBack = (TextView) view.findViewById(R.id.tvLookBack);

    }
}
