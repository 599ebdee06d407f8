/*
 * Shows a list of evaluations in a list view, one row per EvaluateListResponse in the held list.
 * getView inflates a fresh item_my_evaluate row for each call and binds it through ViewHolder. It
 * fills in the name, time, place, star score, count, a type label and a tag grid. A row's
 * "evaluate again" link stores the row's gpCode in the ServiceLoginResponse singleton and then
 * opens ServiceProviderEvaluateActivity.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import zhx.application.R;
import zhx.application.activity.ServiceProviderEvaluateActivity;
import zhx.application.bean.serviceproviders.EvaluateListResponse;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.view.StarRatingView;
import zhx.application.view.selectcity.WrapHeightGridView;

public class MyEvaluateAdapter extends BaseAdapter{
    private Context mContext;
    private List<EvaluateListResponse> mList;
    public MyEvaluateAdapter(Context context, List<EvaluateListResponse> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * The list reference is stored as given, not copied, and notifyDataSetChanged makes the list
     * view call getCount and getView again.
     */
    public void updateList(List<EvaluateListResponse> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so each view starts from
        // the layout's defaults; visibilities that only some paths below set still start correct.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_evaluate, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        final EvaluateListResponse bean = mList.get(position);
        holder.userNameText.setText(bean.getUserName());
        holder.timeText.setText(bean.getOpTime());
        holder.tvPlaceName.setText(bean.getName());
        // The score string is parsed with Float.valueOf; a null or non-numeric score throws out of
        // getView because it is outside the try below.
        holder.starBar.setRate(Float.valueOf(bean.getScore()));
        holder.eveluateCountText.setText(String.format(mContext.getString(R.string.evaluate_my_count),bean.getEvaluationCount()));
        // Type "0" shows the agent label, and any other value, including null, shows the selling
        // label.
        if("0".equals(bean.getType())){
            holder.agentText.setVisibility(View.VISIBLE);
            holder.sellingText.setVisibility(View.GONE);
        }else {
            holder.agentText.setVisibility(View.GONE);
            holder.sellingText.setVisibility(View.VISIBLE);
        }
        // Tags are a comma-separated string, e.g. "a,b" gives a two-cell grid; null or empty tags
        // hide the grid.
        if(!TextUtils.isEmpty(bean.getTags())){
            String[] tagarray = bean.getTags().split(",");
            GridEvaluateItemAdapter gridEvaluateItemAdapter = new GridEvaluateItemAdapter(mContext, tagarray);
            holder.gridviewTag.setAdapter(gridEvaluateItemAdapter);
            holder.gridviewTag.setVisibility(View.VISIBLE);
        }
        else {
            holder.gridviewTag.setVisibility(View.GONE);

        }
        try {
            // More than 9 evaluations hides the link, e.g. "10" hides it and "9" shows it; a count
            // that does not parse leaves the visibility set by the freshly inflated layout.
            if(Integer.valueOf(bean.getEvaluationCount())>9){
                holder.eveluateAgainText.setVisibility(View.GONE);
            }else {
                holder.eveluateAgainText.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.eveluateAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gpCode is stored before the start call, so the singleton already holds this
                // row's code when the activity launches; bean is final so that the listener can
                // read it.
                ServiceLoginResponse.getInstance().setGpCode(bean.getGpCode());
                Intent intent =new Intent(mContext, ServiceProviderEvaluateActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Field names must match those assigned by MyEvaluateAdapter$ViewHolder_ViewBinding, which
     * ButterKnife.bind uses to fill them.
     */
    static class ViewHolder {
        @BindView(R.id.user_name_text)
        TextView userNameText;
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.tv_place_name)
        TextView tvPlaceName;
        @BindView(R.id.agent_text)
        TextView agentText;
        @BindView(R.id.selling_text)
        TextView sellingText;
        @BindView(R.id.starBar)
        StarRatingView starBar;
        @BindView(R.id.gridview_tag)
        WrapHeightGridView gridviewTag;
        @BindView(R.id.eveluate_count_text)
        TextView eveluateCountText;
        @BindView(R.id.eveluate_again_text)
        TextView eveluateAgainText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
