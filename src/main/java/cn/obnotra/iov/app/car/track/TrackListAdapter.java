/*
 * Adapts a LinkedList of TrackListData into list rows, each showing start and end places and
 * times, mileage, drive time, an optional name and a thumbnail. getCount() recomputes which
 * positions open a new day, and getView() reads that list to decide whether a row shows a date
 * header. Rows are recycled through TrackHolder, so getView first cancels the old image load and
 * resets the row's defaults before filling it. Edit and delete clicks go to an ItemListener set
 * through setItemOnClick(), and setMap() and setIsMergeTrace() change how later rows are drawn.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class TrackListAdapter extends BaseAdapter {

    /**
     * Callback for row buttons; edit gets the single item, delete gets the whole backing list so
     * the receiver can remove from it by position.
     */
    public interface ItemListener {
        void onEditClick(TrackListData data, int position);

        void onDeleteClick(LinkedList<TrackListData> data, int position);
    }

    /**
     * Row view cache stored as the row's tag; fields are filled by ButterKnife through the
     * generated TrackHolder binding.
     */
    static class TrackHolder {

        @BindView(R.id.time_day_tv)
        TextView mDayTv;
        @BindView(R.id.begin_place_tv)
        TextView mBeginPlaceTv;
        @BindView(R.id.begin_time_tv)
        TextView mBeginTimeTv;
        @BindView(R.id.end_place_tv)
        TextView mEndPlaceTv;
        @BindView(R.id.end_time_tv)
        TextView mEndTimeTv;
        @BindView(R.id.track_mile)
        TextView mMileTv;
        @BindView(R.id.track_item_time)
        TextView mDrivingTimeTv;
        @BindView(R.id.track_photo)
        ImageView mTrackImg;
        @BindView(R.id.track_edit_name)
        ImageButton mEditName;
        @BindView(R.id.track_select)
        ImageView mSelect;
        @BindView(R.id.left_date_icon)
        ImageView mDateDot;
        @BindView(R.id.loading)
        ProgressBar progressBar;
        @BindView(R.id.track_name)
        TextView mTrackName;
        @BindView(R.id.track_delete_imb)
        ImageButton mDeleteButton;
        @BindView(R.id.layout_date)
        LinearLayout mDateLayout;
        @BindView(R.id.new_label_img)
        ImageView mNewLabelImg;

        TrackHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept, not copied, so changes made by the caller (or by an onDeleteClick
     * receiver) appear on the next getCount()/getView().
     */
    private LinkedList<TrackListData> mData;
    private ItemListener mListener;
    private String mCId;
    /**
     * True shows the delete button in place of the edit button on every row.
     */
    private boolean mIsDelete;
    /**
     * Positions whose row shows a day header; rebuilt by computeShowDateItemPositions() on each
     * getCount().
     */
    private final ArrayList<Integer> mShowDateItemPositions;
    private String unknownAddressStr;
    /**
     * Only the keys are read: a row whose traceid is a key shows the new-label image.
     */
    private Map<String, Object> mMap;
    /**
     * When true, begin and end times include month and day, not just hours and minutes.
     */
    private boolean isMergeTrace;

    public TrackListAdapter(Context context, String id, LinkedList<TrackListData> data, boolean isDelete) {
        mContext = context;
        mCId = id;
        mData = data;
        mIsDelete = isDelete;
        inflater = LayoutInflater.from(mContext);
        mShowDateItemPositions = new ArrayList<>();
        unknownAddressStr = mContext.getString(R.string.unknown_address);
    }

    public void setItemOnClick(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Recomputed here rather than once in the constructor, so the day headers follow the
        // list's current contents whenever the list view asks for the count.
        computeShowDateItemPositions();
        return mData == null ? 0 : mData.size();
    }

    /**
     * Groups rows by the day of their eti (end time, seconds) and records the first index of each
     * group. Each item is compared with the item that opened the current group, not with its
     * neighbour; e.g. if items 0 and 1 share a day and item 2 falls on another, 1 is skipped and 2
     * is added and becomes the new reference.
     */
    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();
        if (mData == null || mData.size() < 1) {
            return;
        }
        long lastTime = -1;
        final int size = mData.size();
        long thisTime;
        for (int index = 0; index < size; index++) {
            thisTime = -2;
            try {
                // A missing or non-numeric eti leaves thisTime at -2, which is then compared like
                // any other time instead of aborting the scan.
                thisTime = Long.valueOf(mData.get(index).eti) * 1000;// s-->ms
            } catch (Exception e) {
                // ignore
            }
            if (!TimeUtils.isSameDay(lastTime, thisTime)) {
                mShowDateItemPositions.add(index);
                lastTime = thisTime;
            }
        }
    }

    private boolean isShowDateItem(int position) {
        // Linear search of the header list, run once per getView().
        return mShowDateItemPositions.contains(position);
    }

    @Override
    public TrackListData getItem(int position) {
        // Out-of-range positions throw from LinkedList.get, which also walks the list, so each
        // call costs time proportional to the position.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final Resources res = mContext.getResources();
        final TrackHolder holder;
        // Reuse a recycled row when the list offers one; only new rows are inflated and get a
        // holder attached as their tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_track_item, parent, false);
            holder = new TrackHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TrackHolder) view.getTag();
        }

        // A recycled row may still have a thumbnail load running for its previous item; cancelling
        // it keeps that image from landing on this row.
        ImageLoaderHelper.cancelDisplayTask(holder.mTrackImg);

        // Reset the state a recycled row may carry from its previous item before the new item's
        // values are applied.
        ViewUtils.gone(holder.mSelect);
        holder.mTrackImg.setImageBitmap(null);
        holder.mBeginPlaceTv.setText(unknownAddressStr);
        holder.mEndPlaceTv.setText(unknownAddressStr);

        final TrackListData trackItem = getItem(position);

        long sti = Long.valueOf(trackItem.sti) * 1000;// s-->ms
        long eti = Long.valueOf(trackItem.eti) * 1000;// s-->ms

        if (mIsDelete) {
            holder.mDeleteButton.setVisibility(View.VISIBLE);
            holder.mEditName.setVisibility(View.GONE);
        } else {
            holder.mDeleteButton.setVisibility(View.GONE);
            holder.mEditName.setVisibility(View.VISIBLE);
        }

        // Merged traces show MM/dd HH:mm for both ends, single traces HH:mm only.
        if (isMergeTrace) {
            holder.mBeginTimeTv.setText(res.getString(R.string.track_drive_time, TimeUtils.getDate(sti, "MM/dd HH:mm")));
            holder.mEndTimeTv.setText(res.getString(R.string.track_drive_time, TimeUtils.getDate(eti, "MM/dd HH:mm")));
        } else {
            holder.mBeginTimeTv.setText(res.getString(R.string.track_drive_time, TimeUtils.getDate(sti, "HH:mm")));
            holder.mEndTimeTv.setText(res.getString(R.string.track_drive_time, TimeUtils.getDate(eti, "HH:mm")));
        }

        holder.mMileTv.setText(res.getString(R.string.total_mileage, DataUtil.formatMile(trackItem.mil, true)));

        if (!TextUtils.isEmpty(trackItem.trackname)) {
            ViewUtils.visible(holder.mTrackName);
            holder.mTrackName.setText(trackItem.trackname);
        } else {
            ViewUtils.gone(holder.mTrackName);
        }

        holder.mDrivingTimeTv.setText(res.getString(R.string.total_drive_time, DataUtil.formatTrackDriveTime(trackItem.duration, true)));

        // Start and end addresses come from WGS84 coordinates through AddressLoader; the
        // unknown-address text set above is the row's text until the loader replaces it.
        AddressLoader.getInstance().displayAddress(trackItem.slat, trackItem.slng, CoordinateType.WGS84_LL, holder.mBeginPlaceTv);
        AddressLoader.getInstance().displayAddress(trackItem.elat, trackItem.elng, CoordinateType.WGS84_LL, holder.mEndPlaceTv);

        loadThumbnail(holder, trackItem);

        // Only the first row of each day group (see computeShowDateItemPositions) shows the date
        // header; others hide it and clear its text.
        if (isShowDateItem(position)) {
            ViewUtils.visible(holder.mDateLayout);
            // Here eti is passed in seconds, unlike the millisecond values used for the time
            // labels above.
            String date = TimeUtils.getTrackListDisplayTime(Long.valueOf(trackItem.eti), TimeUtils.slashDateFormater);
            holder.mDayTv.setText(date);
            // The header text is compared with the "today" string to pick the highlighted dot for
            // the current day.
            if (mContext.getString(R.string.today).equals(date)) {
                    holder.mDateDot.setBackgroundResource(R.drawable.time_line_sign_today);
            } else {
                holder.mDateDot.setBackgroundResource(R.drawable.time_line_sign);
            }
        } else {
            ViewUtils.gone(holder.mDateLayout);
            holder.mDayTv.setText("");
        }

        // Listeners are replaced on every bind so a recycled row reports its current item and
        // position; setItemOnClick() must have been called before any click.
        holder.mEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEditClick(trackItem, position);
            }
        });

        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onDeleteClick(mData, position);
            }
        });
        //根据标签显示相关markers
        if(mMap != null) {
           if(mMap.containsKey(trackItem.traceid)) {
               ViewUtils.visible(holder.mNewLabelImg);
           } else {
               ViewUtils.gone(holder.mNewLabelImg);
            }
        }
        return view;
    }

    /**
     * Builds the thumbnail URI from the car id and the trace's start and end seconds, and shows
     * the row's progress bar while loading, hiding it again on failure or completion.
     */
    private void loadThumbnail(final TrackHolder holder, TrackListData data) {
        ImageLoaderHelper.displayImage(
                AppImageUriHelper.createTraceThumbnailUri(mCId, Long.valueOf(data.sti), Long.valueOf(data.eti)),
                holder.mTrackImg,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    /**
     * Takes effect on the rows drawn after the call.
     */
    public void setMap(Map<String, Object> map) {
        mMap = map;
    }

    public void setIsMergeTrace(boolean isMergeTrace) {
        this.isMergeTrace = isMergeTrace;
    }
}
