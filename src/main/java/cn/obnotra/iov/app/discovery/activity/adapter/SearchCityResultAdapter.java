/*
 * Shows city search results as single-line rows and highlights the search keyword inside each city
 * name. Each row is a TextView built in code: 44dp tall, 16dp text, vertically centred and padded
 * 10dp on the left. setKeyWords only stores the keyword that bindData passes to
 * ViewUtils.highlightString. A click reports only the adapter position, so the caller looks the
 * city up in its own list.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * 搜索城市时，显示搜索结果
 */
public class SearchCityResultAdapter extends RecyclerView.Adapter<SearchCityResultAdapter.CityViewHolder>{

    private Context mContext = null;
    /**
     * Holds the caller's list by reference; if it is null, getItemCount returns 0 and
     * onBindViewHolder is never reached.
     */
    private List<CityBean> mSearchCities = null;
    private float txtHeight;
    private float txtLeftPaddding;
    private RecyclerItemClickListener mListener = null;
    private String mKeywords;

    public SearchCityResultAdapter(Context c, List<CityBean> cities, RecyclerItemClickListener listener){
        mContext = c;
        mSearchCities = cities;
        mListener = listener;
        // Converts 44dp to pixels once for every row; at a density of 2.0 this gives 88px, which
        // is cast to int in createTextView.
        txtHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,c.getResources().getDisplayMetrics());
        txtLeftPaddding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,c.getResources().getDisplayMetrics());
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(createTextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        holder.bindData(mSearchCities.get(position));
    }

    @Override
    public int getItemCount() {
        return mSearchCities != null ? mSearchCities.size() : 0;
    }

    private TextView createTextView(Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)txtHeight));
        tv.setTextColor(context.getResources().getColor(R.color.common_list_title_color));
        // The size is given in dip units, so the text scales with screen density and not with the
        // user's font-size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(ViewUtils.dip2px(mContext, 10), 0, 0, 0);
        return tv;
    }

    public void setKeyWords(String key){
        // Rows that are already bound keep their old highlight until they are bound again, for
        // example after the caller calls notifyDataSetChanged.
        mKeywords = key;
    }

    class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView mTextView;

        public CityViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView;
            mTextView.setOnClickListener(this);
        }

        public void bindData(CityBean cb){
            if(cb != null){
                CharSequence ss = ViewUtils.highlightString(mKeywords,
                        cb.city_name, mContext.getResources().getColor(R.color.search_keywords_match_result));
                // Falls back to the plain city name when highlightString returns null; a null
                // CityBean leaves the recycled view showing its previous text.
                mTextView.setText(ss == null ? cb.city_name : ss);
            }
        }

        @Override
        public void onClick(View v) {
            if(mListener != null){
                mListener.onRecyclerItemClick(getAdapterPosition());
            }
        }
    }
}
