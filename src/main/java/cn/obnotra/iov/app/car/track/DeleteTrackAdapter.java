/*
 * Shows a car's trips in a RecyclerView so they can be deleted. Each row gets start and end times,
 * places, mileage, driving time, an optional name and a thumbnail, plus a delete button that hands
 * the row's item to the registered onDeleteListener. Rows whose item begins a new day show a date
 * header. The positions of those rows are recomputed from the whole list in getItemCount, which
 * RecyclerView calls during layout, and are read back in bindData through isShowDateItem. The list
 * is the caller's own object, and removeData removes from it directly, so the caller's list
 * shrinks too.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

public class DeleteTrackAdapter extends RecyclerView.Adapter<DeleteTrackAdapter.DeleteViewHolder> {

    private Context mContext;
    /**
     * Shared with the constructor's caller rather than copied. getItemCount treats null as an
     * empty list.
     */
    private List<TrackListData> mData;
    private String mCId;//车ID
    /**
     * Placeholder shown in both place fields until AddressLoader writes a resolved address.
     */
    private String mNnknownAddress;
    private String mToday;
    private onDeleteListener mListener;
    private LayoutInflater mInflater;
    /**
     * Indexes of rows that show the date header, rebuilt from scratch each time getItemCount runs.
     */
    private ArrayList<Integer> mShowDateItemPositions;

    public DeleteTrackAdapter(Context context, String cid, List<TrackListData> data) {
        this.mContext = context;
        this.mCId = cid;
        this.mData = data;
        mInflater = LayoutInflater.from(context);
        mShowDateItemPositions = new ArrayList<Integer>();
        mNnknownAddress = mContext.getResources().getString(R.string.unknown_address);
        mToday = mContext.getResources().getString(R.string.today);
    }

    public void setOnDeleteClickListener(onDeleteListener listener) {
        this.mListener = listener;
    }

    @Override
    public DeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_track_item, null);
        return new DeleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeleteViewHolder holder, int position) {
        holder.bindData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Recomputing here keeps the header positions in step with mData after removeData or any
        // outside change to the list, at the cost of a full pass over the list on every call.
        computeShowDateItemPositions();
        return mData == null ? 0 : mData.size();
    }

    // Records the positions of the first item of each day, which show a date header
    private void computeShowDateItemPositions() {
        // Cleared first so that an empty or null list leaves no stale positions behind.
        mShowDateItemPositions.clear();

        if (mData == null || mData.size() < 1) {
            return;
        }

        // Holds the time of the last item that produced a header, and only moves when a new header
        // is added. Each item is therefore compared with the first item of its current day group,
        // not just with its neighbour. Example: with end times on days D, D, D-1, D-1, positions 0
        // and 2 get headers.
        long lastItemStartTime = -1;
        for (int i = 0, itemCount = mData.size(); i < itemCount; i++) {
            TrackListData item = mData.get(i);
            // If eti is not a number the parse fails and -2 is compared instead, which is the same
            // value for every such item.
            long currentItemStartTime = -2;
            try {
                // eti is in seconds, and multiplying by 1000 gives milliseconds: 1500000000
                // becomes 1500000000000.
                currentItemStartTime = Long.valueOf(item.eti) * 1000;//需要结束时间
            } catch (Exception e) {
            }

            if (!TimeUtils.isSameDay(lastItemStartTime, currentItemStartTime)) {
                mShowDateItemPositions.add(i);
                lastItemStartTime = currentItemStartTime;
            }
        }
    }

    private boolean isShowDateItem(int position) {
        return mShowDateItemPositions.contains(position);
    }

    /**
     * Removes only the first item whose traceid equals the argument. A null argument matches
     * nothing, because String.equals(null) is false.
     */
    public void removeData(String traceid) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).traceid.equals(traceid)) {
                mData.remove(i);
                notifyItemRemoved(i);
                // The item that slid into position i is rebound as well, so its date header is
                // checked again against the recomputed positions, for example when the deleted row
                // was the first of its day.
                notifyItemChanged(i);
                break;
            }
        }
    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {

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
        ImageButton mEditBtn;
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

        public DeleteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final TrackListData itemData, int position) {
            // Holders are recycled, so the previous row's pending image load is cancelled and the
            // image, selection mark and place texts are reset before the new data is shown.
            ImageLoaderHelper.cancelDisplayTask(mTrackImg);
            ViewUtils.gone(mSelect);
            mTrackImg.setImageBitmap(null);
            mBeginPlaceTv.setText(mNnknownAddress);
            mEndPlaceTv.setText(mNnknownAddress);
            // Unlike the date computation, a non-numeric sti or eti is not caught here, and the
            // NumberFormatException propagates out of bindData.
            long beginTime = Long.valueOf(itemData.sti) * 1000;
            long endTime = Long.valueOf(itemData.eti) * 1000;
            // This adapter always shows the delete button and hides the edit button of the shared
            // row layout.
            mDeleteButton.setVisibility(View.VISIBLE);
            mEditBtn.setVisibility(View.GONE);

            mBeginTimeTv.setText(mContext.getString(R.string.track_drive_time, TimeUtils.getDate(beginTime, "HH:mm")));
            mEndTimeTv.setText(mContext.getString(R.string.track_drive_time, TimeUtils.getDate(endTime, "HH:mm")));
            mMileTv.setText(mContext.getString(R.string.total_mileage, DataUtil.formatMile(itemData.mil, true)));

            if (!TextUtils.isEmpty(itemData.trackname)) {
                ViewUtils.visible(mTrackName);
                mTrackName.setText(itemData.trackname);
            } else {
                ViewUtils.gone(mTrackName);
            }

            mDrivingTimeTv.setText(mContext.getString(R.string.total_drive_time,
                    DataUtil.formatTrackDriveTime(itemData.duration, true)));
            // Passes each end's latitude and longitude, marked as WGS84, to AddressLoader together
            // with the place TextView that should show the result.
            AddressLoader.getInstance().displayAddress(itemData.slat, itemData.slng, CoordinateType.WGS84_LL, mBeginPlaceTv);
            AddressLoader.getInstance().displayAddress(itemData.elat, itemData.elng, CoordinateType.WGS84_LL, mEndPlaceTv);

            loadThumbnail(itemData);

            showLineDate(position, itemData.sti);

            // A fresh listener is set on every bind and captures this row's itemData, so a
            // recycled holder reports the item it shows now. Nothing happens if no listener was
            // set.
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDelete(itemData);
                    }
                }
            });
        }

        private void showLineDate(int position, String startTime) {
            // Rows without a header also get an empty day text, so a recycled row carries no old
            // date.
            if (isShowDateItem(position)) {
                ViewUtils.visible(mDateLayout);
                String date = TimeUtils.getTrackListDisplayTime(Long.valueOf(startTime), TimeUtils.slashDateFormater);
                mDayTv.setText(date);
                // The today dot is chosen only when the formatted date equals the localized today
                // string exactly.
                if (mToday.equals(date)) {
                    mDateDot.setBackgroundResource(R.drawable.time_line_sign_today);
                } else {
                    mDateDot.setBackgroundResource(R.drawable.time_line_sign);
                }
            } else {
                ViewUtils.gone(mDateLayout);
                mDayTv.setText("");
            }
        }

        private void loadThumbnail(TrackListData data) {
            // The URI is built from the car id and the trip's start and end seconds, so the same
            // trip always gives the same image URI.
            String uri = AppImageUriHelper.createTraceThumbnailUri(mCId, Long.valueOf(data.sti).longValue(), Long.valueOf(data.eti).longValue());
            ImageLoaderHelper.displayImage(uri, mTrackImg,
                    ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // progressBar is null once the holder's bindings are cleared, and the load
                    // callbacks can arrive after that.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, null);
        }
    }

    /**
     * Receives the data of the row whose delete button was tapped. The adapter does not remove the
     * row itself; removal is left to removeData.
     */
    public interface onDeleteListener {
        void onDelete(TrackListData data);
    }
}
