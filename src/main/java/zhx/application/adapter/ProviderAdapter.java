/*
 * Shows service-provider entries as rows, each bound from a ServiceResponse: name, rating score
 * and stars, opening hours, ticket-type and role badges, address and phone. Rows are recycled
 * through a ButterKnife-bound ViewHolder stored in the view's tag. Tapping the info area opens the
 * details screen for the entry's gpCode, and tapping the phone opens the dialer. Tapping the
 * evaluate label opens the evaluation screen, or shows a login dialog when no user name is stored
 * and fast login is off. updateList swaps the data and refreshes in one step.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import zhx.application.R;
import zhx.application.activity.ServiceProviderDetailsActivity;
import zhx.application.activity.ServiceProviderEvaluateActivity;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.bean.serviceproviders.ServiceResponse;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.ServiceLoginDialog;
import zhx.application.view.StarRatingView;

public class ProviderAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * May be null: getCount then reports zero, but getItem and getView assume a non-null list.
     */
    private List<ServiceResponse> mServiceList;
    /**
     * Login dialog from the latest evaluate tap; each such tap replaces it.
     */
    private ServiceLoginDialog mServiceLoginDialog;


    public ProviderAdapter(Context context, List<ServiceResponse> serviceList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mServiceList = serviceList;
    }

    public void updateList(List<ServiceResponse> serviceList) {
        mServiceList = serviceList;
        notifyDataSetChanged();
    }

    /**
     * Closes the login dialog only if one was created and is still showing; otherwise it does
     * nothing.
     */
    public void dismissDialog() {
        if (mServiceLoginDialog != null && mServiceLoginDialog.isShowing()) {
            mServiceLoginDialog.dismiss();
        }
    }

    @Override
    public int getCount() {
        return mServiceList == null ? 0 : mServiceList.size();
    }

    @Override
    public ServiceResponse getItem(int position) {
        // Unlike getCount, this has no null check; the position must be below getCount.
        return mServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it, since an AdapterView rejects direct addView calls.
            convertView = mInflater.inflate(R.layout.item_place, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ServiceResponse serviceResponse = mServiceList.get(position);
        holder.tvPlaceName.setText(serviceResponse.getName());
        final String general = serviceResponse.getGeneral();
        // The score string is parsed with Float.valueOf, so "4.5" shows 4.5 in the formatted text
        // and in the stars; a non-numeric value throws NumberFormatException. Null or empty shows
        // "0" and zero stars.
        if (!TextUtils.isEmpty(general)) {
            holder.pointText.setText(mContext.getString(R.string.string_total_number, general));
            holder.starBar.setRate(Float.valueOf(general));
        }else {
            holder.pointText.setText(mContext.getString(R.string.string_total_number, "0"));
            holder.starBar.setRate(0.0f);
        }


        // Only the value "0" gets the label for not open all day; any other value, including null,
        // gets the 7x24 label.
        if ("0".equalsIgnoreCase(serviceResponse.getBusinessHours())) {
            holder.hour24Text.setText("非全天");
        } else {
            holder.hour24Text.setText("7x24小时");
        }

        // A value containing "0" shows flightInterText, and one containing "1" shows
        // flightInternationalText, so "0,1" shows both and "1" only the second. Every branch sets
        // both visibilities so a recycled row keeps no stale state.
        String ticketType = serviceResponse.getTicketType();
        if (TextUtils.isEmpty(ticketType)) {
            holder.flightInterText.setVisibility(View.GONE);
            holder.flightInternationalText.setVisibility(View.GONE);
        } else {
            if (ticketType.contains("0")) {
                holder.flightInterText.setVisibility(View.VISIBLE);
            } else {
                holder.flightInterText.setVisibility(View.GONE);
            }

            if (ticketType.contains("1")) {
                holder.flightInternationalText.setVisibility(View.VISIBLE);
            } else {
                holder.flightInternationalText.setVisibility(View.GONE);
            }
        }

        // Exactly one role badge is visible: agentText for type "0", sellingText for anything
        // else, including null.
        if ("0".equalsIgnoreCase(serviceResponse.getType())) {
            holder.agentText.setVisibility(View.VISIBLE);
            holder.sellingText.setVisibility(View.GONE);
        } else {
            holder.sellingText.setVisibility(View.VISIBLE);
            holder.agentText.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the view's space in the layout, unlike GONE, so the row's layout does
        // not shift.
        if (TextUtils.isEmpty(serviceResponse.getAddress())) {
            holder.locationText.setVisibility(View.INVISIBLE);
        } else {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(serviceResponse.getAddress());
        }


        if (TextUtils.isEmpty(serviceResponse.getTicketSellerTel())) {
            holder.phoneText.setVisibility(View.INVISIBLE);
        } else {
            holder.phoneText.setVisibility(View.VISIBLE);
            holder.phoneText.setText(serviceResponse.getTicketSellerTel());
        }

        // The listeners need a final copy because convertView is reassigned above and is therefore
        // not effectively final.
        final View finalConvertView = convertView;
        // Listeners are replaced on every bind so they act on this position's serviceResponse, not
        // on the row's earlier data.
        holder.serviceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(finalConvertView.getContext(), ServiceProviderDetailsActivity.class);
                intent.putExtra("gpCode", serviceResponse.getGpCode());
                finalConvertView.getContext().startActivity(intent);
            }
        });

        holder.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and needs no call
                // permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + serviceResponse.getTicketSellerTel()));
                finalConvertView.getContext().startActivity(intent);
            }
        });

        holder.evaluateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gpCode is stored in the ServiceLoginResponse singleton before branching,
                // because the evaluate intent carries no extras.
                String mUserName = SharedPrefUtils.getString(finalConvertView.getContext(), "username", null);
                ServiceLoginResponse.getInstance().setFrom(0);
                ServiceLoginResponse.getInstance().setGpCode(serviceResponse.getGpCode());
                // Not logged in: ask for a login first, then open the evaluation page
                if (TextUtils.isEmpty(mUserName) && !ServiceLoginResponse.getInstance().isFastLogin()) {
                    // A new dialog is built on each tap with the adapter's own context, and the
                    // previous reference is dropped.
                    mServiceLoginDialog = new ServiceLoginDialog(mContext);
                    mServiceLoginDialog.setTargetActivity(9);
                    mServiceLoginDialog.show();
                } else {
                    Intent intent = new Intent(finalConvertView.getContext(), ServiceProviderEvaluateActivity.class);
                    finalConvertView.getContext().startActivity(intent);
                }
            }
        });

        return convertView;
    }


    /**
     * Static so it holds no adapter reference. The fields are package-private because the
     * view-binding class assigns them directly.
     */
    static class ViewHolder {
        @BindView(R.id.tv_place_name)
        TextView tvPlaceName;
        @BindView(R.id.starBar)
        StarRatingView starBar;
        @BindView(R.id.hour_24_text)
        TextView hour24Text;
        @BindView(R.id.point_text)
        TextView pointText;
        @BindView(R.id.flight_inter_text)
        TextView flightInterText;
        @BindView(R.id.flight_international_text)
        TextView flightInternationalText;
        @BindView(R.id.agent_text)
        TextView agentText;
        @BindView(R.id.selling_text)
        TextView sellingText;
        @BindView(R.id.service_info_layout)
        RelativeLayout serviceInfoLayout;
        @BindView(R.id.location_text)
        TextView locationText;
        @BindView(R.id.phone_text)
        TextView phoneText;
        @BindView(R.id.evaluate_text)
        TextView evaluateText;
        @BindView(R.id.wenhao_image)
        ImageView wenhaoImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
