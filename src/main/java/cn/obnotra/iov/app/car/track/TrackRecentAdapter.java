/*
 * A RecyclerView adapter that lists recent search suggestions. Each row shows a fixed icon, the
 * keyword, and the city joined to the district. Each holder remembers the position it was bound
 * at, and a row click passes the whole list and that position to the listener set through
 * setOnItemClickListener. The last row hides its divider.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class TrackRecentAdapter extends RecyclerView.Adapter<TrackRecentAdapter.RecentHolder> {

    private Context mContext;
    private ArrayList<SuggestionResult> mRecentList;
    /**
     * Optional, and clicks are ignored while it is null.
     */
    MyItemClickListener mItemClickListener;
    
    interface MyItemClickListener {
        void onItemClick(ArrayList<SuggestionResult> recentList, int position);
    }

    public TrackRecentAdapter(ArrayList<SuggestionResult> recentList, Context context) {
        // Held by reference, so getItemCount and binding always read the caller's current list.
        mRecentList = recentList;
        mContext = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        mItemClickListener = listener;
    }

    @Override
    public RecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.search_track_item, parent, false);
        return new RecentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentHolder holder, int position) {
        SuggestionResult entity = mRecentList.get(position);
        // A null entry returns early, so a recycled holder keeps its previous text and its
        // previous mPosition.
        if (entity == null) {
            return;
        }
        holder.imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.search_result_icon));
        // City and district are joined with no separator, so city "A" with district "B" shows as
        // "AB".
        holder.mTrackPlace.setText(entity.getCity() + entity.getDistrict());
        holder.mTrackKeyWordsView.setText(entity.getKey());
        // Saved so onClick can report the row. It changes only when the holder is bound again.
        holder.mPosition = position;

        if (position == mRecentList.size() - 1) {   // 到达最后一项后不显示分割线
            ViewUtils.gone(holder.mDivider);
        } else {
            ViewUtils.visible(holder.mDivider);
        }
    }

    @Override
    public int getItemCount() {
        return mRecentList.size();
    }

    class RecentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTrackKeyWordsView;
        private TextView mTrackPlace;
        private ImageView imageView;
        private int mPosition;

        private View mDivider;

        public RecentHolder(View itemView) {
            super(itemView);
            mTrackKeyWordsView = (TextView) itemView.findViewById(R.id.track_search_keywords);
            mTrackPlace = (TextView) itemView.findViewById(R.id.track_search_place);
            imageView = (ImageView) itemView.findViewById(R.id.local_icon);
            mDivider = itemView.findViewById(R.id.item_divider);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecentList, mPosition);
            }
        }
    }

}
