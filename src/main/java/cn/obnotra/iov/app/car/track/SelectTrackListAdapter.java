/*
 * Shows a car's recorded trips as selectable rows, each with its name, mileage, duration, start
 * and end times, start and end addresses and a map thumbnail, with a date header on the first row
 * of each new day. Selection state is kept in two places. The isCheck flag on each item drives the
 * check icon, and mPositionList holds the selected positions as strings for the count event, the
 * contiguity test and the export. Checking a row also checks every row between the smallest
 * selected position and it. Each click posts the new selection count on the global event bus, and
 * callers read the result through isContinuousTrack and getTrackList.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SelectPositionSizeEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectTrackListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Working list of rows; the constructor copies the caller's list into a new ArrayList, while
     * setList keeps the given reference.
     */
    private List<TrackSelectItem> mList;
    private Context mContext;

    /**
     * Positions whose row shows a date header, rebuilt on every getCount call.
     */
    private ArrayList<Integer> mShowDateItemPositions = new ArrayList<>();
    /**
     * Selected row positions stored as decimal strings in the order they were added, not sorted;
     * each entry is kept in step with the matching item's isCheck flag.
     */
    private ArrayList<String> mPositionList;
    private String mCId;

    public SelectTrackListAdapter(Context context, String cId, List<TrackSelectItem> items) {
        super();

        mList = new ArrayList<>(items);
        mCId = cId;
        mInflater = LayoutInflater.from(context);
        mPositionList = new ArrayList<>();
        mContext = context;
    }

    @Override
    public int getCount() {
        // Header positions are recomputed here so they match the current list before the list view
        // asks for rows.
        computeShowDateItemPositions();
        return mList == null ? 0 : mList.size();
    }

    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();
        if (mList == null || mList.size() < 1) {
            return;
        }
        // lastEti holds the end time of the row that opened the latest header; -1 seeds it before
        // any header exists.
        long lastEti = -1;
        int listSize = mList.size();
        for (int i = 0; i < listSize; i++) {
            // -2 is kept when eti is not a number, so such a row is compared as that fixed
            // instant.
            long currentEti = -2;
            try {
                // eti is in seconds; multiplying by 1000 gives milliseconds, e.g. 1500000000
                // becomes 1500000000000.
                currentEti = Long.valueOf(mList.get(i).trackListData.eti) * 1000;
            } catch (Exception ex) {
            }

            // Rows are grouped by end time, and a header is added only when this row's day differs
            // from the day of the last header row. For example, rows 0 to 2 on one day and row 3
            // on the next give headers at 0 and 3.
            if (!TimeUtils.isSameDay(lastEti, currentEti)) {
                mShowDateItemPositions.add(i);
                lastEti = currentEti;
            }
        }
    }

    private boolean isShowDateItem(int position) {
        return mShowDateItemPositions.contains(position);
    }

    @Override
    public TrackSelectItem getItem(int position) {
        // Throws if position is outside the list.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows arrive with the previous row's state, so every view below is set
        // explicitly on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_track_item, parent, false);
        }

        LinearLayout timeLayout = ViewHolder.get(convertView, R.id.layout_date);
        ImageView timeBgImg = ViewHolder.get(convertView, R.id.left_date_icon);
        TextView timeDayTv = ViewHolder.get(convertView, R.id.time_day_tv);
        ImageView trackPhoto = ViewHolder.get(convertView, R.id.track_photo);
        ImageButton trackEdit = ViewHolder.get(convertView, R.id.track_edit_name);
        final ImageView trackSelect = ViewHolder.get(convertView, R.id.track_select);
        final ProgressBar mLoading = ViewHolder.get(convertView, R.id.loading);
        TextView mTrackName = ViewHolder.get(convertView, R.id.track_name);
        TextView mBeginPlaceTv = ViewHolder.get(convertView, R.id.begin_place_tv);
        TextView mBeginTimeTv = ViewHolder.get(convertView, R.id.begin_time_tv);
        TextView mEndPlaceTv = ViewHolder.get(convertView, R.id.end_place_tv);
        TextView mEndTimeTv = ViewHolder.get(convertView, R.id.end_time_tv);
        TextView mTrackMile = ViewHolder.get(convertView, R.id.track_mile);
        TextView mTrackItemTime = ViewHolder.get(convertView, R.id.track_item_time);

        // The edit button is hidden and the check button shown on every row of this list.
        ViewUtils.gone(trackEdit);
        ViewUtils.visible(trackSelect);

        TrackListData data = getItem(position).trackListData;
        if (MyTextUtils.isNotEmpty(data.trackname)) {
            ViewUtils.visible(mTrackName);
            mTrackName.setText(data.trackname);
        } else {
            ViewUtils.gone(mTrackName);
        }

        // mil is appended as it stands, followed by km.
        mTrackMile.setText(mContext.getString(R.string.mileage) + data.mil + "km");
        mTrackItemTime.setText(mContext.getString(R.string.car_trace_time) + DataUtil.formatTrackDriveTime(data.duration, true));
        // sti and eti are seconds; they are turned into milliseconds and shown as hours and
        // minutes.
        mBeginTimeTv.setText(mContext.getString(R.string.track_drive_time, TimeUtils.getDate(Long.valueOf(data.sti) * 1000, "HH:mm")));
        mEndTimeTv.setText(mContext.getString(R.string.track_drive_time, TimeUtils.getDate(Long.valueOf(data.eti) * 1000, "HH:mm")));
        // Addresses are resolved from WGS84 coordinates and written into the text views by
        // AddressLoader.
        AddressLoader.getInstance().displayAddress(data.slat, data.slng, CoordinateType.WGS84_LL, mBeginPlaceTv);
        AddressLoader.getInstance().displayAddress(data.elat, data.elng, CoordinateType.WGS84_LL, mEndPlaceTv);

        if (isShowDateItem(position)) {
            ViewUtils.visible(timeLayout);
            // The header text comes from the start time, while the grouping in
            // computeShowDateItemPositions uses the end time.
            String dateString = TimeUtils.getTrackListDisplayTime(Long.valueOf(data.sti), TimeUtils.slashDateFormater);
            timeDayTv.setText(dateString);
            // A formatted date equal to this literal gets the today marker; any other date gets
            // the plain one.
            if ("今天".equals(dateString)) {
                timeBgImg.setBackgroundResource(R.drawable.time_line_sign_today);
            } else {
                timeBgImg.setBackgroundResource(R.drawable.time_line_sign);
            }
        } else {
            ViewUtils.gone(timeLayout);
            // Cleared so a recycled row does not keep an old date.
            timeDayTv.setText("");
        }

        loadThumbnail(trackPhoto, mLoading, getItem(position));

        // A new listener is attached each time the row is bound, capturing this position.
        trackSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking removes only this position, so unchecking a middle row leaves a gap
                // that isContinuousTrack detects; only this row's icon is updated.
                if (getItem(position).isCheck) {
                    getItem(position).isCheck = false;
                    mPositionList.remove(String.valueOf(position));
                    trackSelect.setImageResource(R.drawable.track_list_item_no_check);
                } else {
                    getItem(position).isCheck = true;
                    mPositionList.add(String.valueOf(position));
                    // Also select every track between the earliest selected one and this one
                    int minPosition = getMinPosition();
                    // Example: with 2 selected, checking 5 adds 5, then 3 and 4, giving 2, 5, 3,
                    // 4. If the new position is the smallest, nothing is filled in.
                    if (position > minPosition) {
                        for (int i = minPosition + 1; i < position; i++) {
                            if (!mPositionList.contains(String.valueOf(i))) {
                                mPositionList.add(String.valueOf(i));
                                getItem(i).isCheck = true;
                            }
                        }
                    }
                    // A full refresh is needed because rows other than this one may have changed
                    // their check state.
                    notifyDataSetChanged();
                }
                // Sent after both checking and unchecking, carrying the number of selected
                // positions.
                EventBusManager.global().post(new SelectPositionSizeEvent(mPositionList.size()));
            }
        });

        // Sets the icon from the item's flag, replacing whatever the recycled view showed.
        if (getItem(position).isCheck) {
            trackSelect.setImageResource(R.drawable.track_list_item_check);
        } else {
            trackSelect.setImageResource(R.drawable.track_list_item_no_check);
        }

        return convertView;
    }

    /**
     * Loads the trip's map thumbnail, addressed by car id and the trip's start and end seconds,
     * and shows the progress bar only while the load runs.
     */
    private void loadThumbnail(final ImageView imageView, final ProgressBar progressBar, final TrackSelectItem item) {
        ImageLoaderHelper.displayImage(AppImageUriHelper.createTraceThumbnailUri(
                        mCId,
                        Long.valueOf(item.trackListData.sti),
                        Long.valueOf(item.trackListData.eti)),
                imageView,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // progressBar may be null, so each callback checks it.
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
                },
                null);
    }

    /**
     * Converts the stored strings to integers and returns the smallest. Collections.min throws on
     * an empty list, but the click handler adds a position just before calling this.
     */
    private int getMinPosition() {
        List<Integer> intPosition = new ArrayList<>();
        for (int i = 0; i < mPositionList.size(); i++) {
            intPosition.add(Integer.valueOf(mPositionList.get(i)));
        }

        return Collections.min(intPosition);
    }

    /**
     * Returns true when the selected positions form one unbroken run. {2,3,4} gives 4-2+1 = 3,
     * equal to the size, so true; {2,4} gives 3 against 2, so false. With nothing selected,
     * Collections.min throws NoSuchElementException, so at least one selection is required.
     */
    public boolean isContinuousTrack() {
        List<Integer> intPosition = new ArrayList<>();
        for (int i = 0; i < mPositionList.size(); i++) {
            intPosition.add(Integer.parseInt(mPositionList.get(i)));
        }
        int minInt = Collections.min(intPosition);
        int maxInt = Collections.max(intPosition);
        if ((Math.abs(maxInt - minInt) + 1) == (mPositionList.size())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one MergeTrackData per selected position, in selection order rather than list order.
     * The string fields sti and eti are converted with Long.parseLong, which throws on non-numeric
     * text.
     */
    public ArrayList<MergeTrackData> getTrackList() {
        ArrayList<MergeTrackData> serverTrackData = new ArrayList<>();
        for (int i = 0; i < mPositionList.size(); i++) {
            TrackSelectItem item = mList.get(Integer.parseInt(mPositionList.get(i)));
            MergeTrackData mergeTrackData = new MergeTrackData();
            mergeTrackData.traceid = item.trackListData.traceid;
            mergeTrackData.start_time = Long.parseLong(item.trackListData.sti);
            mergeTrackData.end_time = Long.parseLong(item.trackListData.eti);
            serverTrackData.add(mergeTrackData);
        }
        return serverTrackData;
    }

    /**
     * One row: the trip data plus the check flag that getView and the click handler read and
     * write.
     */
    public static class TrackSelectItem {
        public TrackListData trackListData;
        public boolean isCheck = false;
    }

    /**
     * Replaces the rows without clearing mPositionList or refreshing the view, so stored positions
     * then index the new list and notifyDataSetChanged must be called separately.
     */
    public void setList(List<TrackSelectItem> list) {
        this.mList = list;
    }

}
