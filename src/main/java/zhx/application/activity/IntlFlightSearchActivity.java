/*
 * Shows a fixed screen from activity_intl_flight_search and binds its booking image and notice
 * layout; no behavior is attached to either here.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import zhx.application.R;

/**
 * 国际机票预订说明
 */
public class IntlFlightSearchActivity extends BaseActivity {
    @BindView(R.id.normal_booking_image)
    ImageView normalBookingImage;
    @BindView(R.id.notice_layout)
    LinearLayout noticeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intl_flight_search);
        // bind must come after setContentView so the annotated ids can be found.
        ButterKnife.bind(this);
    }
}
