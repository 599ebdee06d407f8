/*
 * Caches the text and image views of one flight result row so a RecyclerView adapter can fill them
 * without repeated lookups. The constructor looks up each view once by its id in the row's item
 * view. The fields are package-private, so adapters in this package set their values directly.
 */
package zhx.application.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zhx.application.R;

public class DirectViewHolder extends RecyclerView.ViewHolder {
    TextView depTime;
    TextView depCity;
    TextView stopNum;
    TextView flyTime;
    TextView arrTime;
    TextView arrCity;
    TextView tvTotalPrice;
    TextView tvSearchProvider;
    TextView tvBook;
    ImageView air_line_img;
    TextView airlineName;
    TextView tvlab;
    TextView tvLookBack;

    public DirectViewHolder(View itemView) {
        super(itemView);
        depTime = (TextView) itemView.findViewById(R.id.depTime);
        depCity = (TextView) itemView.findViewById(R.id.depCity);
        stopNum = (TextView) itemView.findViewById(R.id.stopNum);
        flyTime = (TextView) itemView.findViewById(R.id.flyTime);
        arrTime = (TextView) itemView.findViewById(R.id.arrTime);
        arrCity = (TextView) itemView.findViewById(R.id.arrCity);
        tvTotalPrice = (TextView) itemView.findViewById(R.id.tvTotalPrice);
        tvSearchProvider = (TextView) itemView.findViewById(R.id.tvSearchProvider);
        tvBook = (TextView) itemView.findViewById(R.id.tvBook);
        air_line_img = (ImageView)itemView.findViewById(R.id.air_line_img);
        airlineName = (TextView) itemView.findViewById(R.id.airlineName);
        tvlab = (TextView) itemView.findViewById(R.id.tvlab);
        tvLookBack = (TextView)itemView.findViewById(R.id.tvLookBack);
    }
}
