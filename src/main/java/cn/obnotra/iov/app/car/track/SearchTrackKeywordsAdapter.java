/*
 * Adapter for the keyword suggestion list that shows each result's key, its city and district, and
 * an icon, with the current keyword highlighted in the key. setData replaces the whole contents
 * and records the keyword used for highlighting. A row tap reports the adapter's full list
 * together with the position bound to that row, and the listener indexes it.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SearchTrackKeywordsAdapter extends RecyclerView.Adapter<SearchTrackKeywordsAdapter.VHForTrackSearch> {
    /**
     * Owned by the adapter: setData copies entries into it, so the caller's list can be cleared or
     * reused afterwards.
     */
    private ArrayList<SuggestionResult> mTrackKeyWordsArrayList = new ArrayList<>();
    private String mFilterStr;
    private Context mContext;
    /**
     * Notified on row taps; a null listener makes taps do nothing.
     */
    MyItemClickListener mItemClickListener;

    interface MyItemClickListener {
        void onItemClick(ArrayList<SuggestionResult> data, int position);
    }

    public SearchTrackKeywordsAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * A null data argument just empties the list, and the whole list is redrawn rather than
     * diffed.
     */
    public void setData(String keywords, ArrayList<SuggestionResult> data) {
        this.mFilterStr = keywords;
        this.mTrackKeyWordsArrayList.clear();
        if (data != null)
            this.mTrackKeyWordsArrayList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public SearchTrackKeywordsAdapter.VHForTrackSearch onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForTrackSearch(LayoutInflater.from(mContext).inflate(R.layout.search_track_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchTrackKeywordsAdapter.VHForTrackSearch holder, int position) {
        holder.setData(mTrackKeyWordsArrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mTrackKeyWordsArrayList.size();
    }

    public class VHForTrackSearch extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTrackKeyWordsView;
        private TextView mTrackPlace;
        private ImageView imageView;
        /**
         * Set on each bind, so a recycled holder reports the position of the row it currently
         * shows.
         */
        private int mPosition;

        public VHForTrackSearch(View view) {
            super(view);
            mTrackKeyWordsView = (TextView) view.findViewById(R.id.track_search_keywords);
            mTrackPlace = (TextView) view.findViewById(R.id.track_search_place);
            imageView = (ImageView) view.findViewById(R.id.local_icon);
            view.setOnClickListener(this);
        }

        public void setData(SuggestionResult item, int position) {
            mPosition = position;
            if (item == null)
                return;
            String key = item.getKey();
            // The second line joins city and district with no separator.
            mTrackPlace.setText(item.getCity() + item.getDistrict());
            imageView.setImageResource(R.drawable.search_result_icon);
            // Rows without a key, or bound while no keyword is set, show the key without highlighting.
            if (TextUtils.isEmpty(mFilterStr) || TextUtils.isEmpty(key)) {
                mTrackKeyWordsView.setText(key != null ? key : "");
                return;
            }

            // The match color is read from resources on every bind, and the key is highlighted
            // wherever it matches mFilterStr.
            CharSequence result = ViewUtils.highlightString(
                    mFilterStr, key, mContext.getResources().getColor(R.color.search_keywords_match_result));
            mTrackKeyWordsView.setText(result != null ? result : "");
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The listener gets the live backing list, so the position indexes the row exactly
                // as it was rendered.
                mItemClickListener.onItemClick(mTrackKeyWordsArrayList, mPosition);
            }
        }
    }
}
