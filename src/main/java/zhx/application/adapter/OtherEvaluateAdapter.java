/*
 * Shows evaluations in a list view with a reduced row holding the user name, time, star score and
 * a tag grid, and with no click handling. Each getView inflates a new item_other_evaluate row and
 * binds it through ViewHolder. updateList replaces the list and triggers a redraw.
 */
package zhx.application.adapter;

import android.content.Context;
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
import zhx.application.bean.serviceproviders.EvaluateListResponse;
import zhx.application.view.StarRatingView;
import zhx.application.view.selectcity.WrapHeightGridView;

public class OtherEvaluateAdapter extends BaseAdapter{
    private Context mContext;
    private List<EvaluateListResponse> mList;
    public OtherEvaluateAdapter(Context context, List<EvaluateListResponse> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void updateList(List<EvaluateListResponse> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        // A fresh row is inflated on every call instead of reusing convertView, so the grid's
        // visibility always starts from the layout default.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_other_evaluate, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        EvaluateListResponse bean = mList.get(position);
        holder.userNameText.setText(bean.getUserName());
        holder.timeText.setText(bean.getOpTime());
        // A null or non-numeric score makes Float.valueOf throw, and nothing in this method
        // catches it.
        holder.starBar.setRate(Float.valueOf(bean.getScore()));
        // Comma-separated tags fill a GridEvaluateItemAdapter, e.g. "a,b,c" gives three cells;
        // null or empty tags hide the grid.
        if(!TextUtils.isEmpty(bean.getTags())){
            String[] tagarray = bean.getTags().split(",");
            GridEvaluateItemAdapter gridEvaluateItemAdapter = new GridEvaluateItemAdapter(mContext, tagarray);
            holder.gridviewTag.setAdapter(gridEvaluateItemAdapter);
            holder.gridviewTag.setVisibility(View.VISIBLE);
        }
        else {
            holder.gridviewTag.setVisibility(View.GONE);

        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.user_name_text)
        TextView userNameText;
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.starBar)
        StarRatingView starBar;
        @BindView(R.id.gridview_tag)
        WrapHeightGridView gridviewTag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
