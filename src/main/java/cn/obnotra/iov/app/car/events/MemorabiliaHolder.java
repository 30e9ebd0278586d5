/*
 * Binds one event row: a date and mileage line, a title, an optional remark, a type icon loaded
 * from a URL, and a layout that passes the event's opt string to the listener when that string is
 * non-empty. RecyclerView reuses holders, so each conditional in setView sets its views in both
 * branches. That way a row never keeps state from the event it showed before.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class MemorabiliaHolder extends RecyclerView.ViewHolder{

    private Context mContext;

    private TextView mTimeAndDistance;//时间和行驶距离
    private TextView mTxtCarEventTitle;//事件标题:车辆预约保养
    private TextView mUserCustomTxt;
    private ImageView imgArrow;

    private ImageView carEventType;//事件类型图片
    private View itemEmptyLine;// item间空行
    private onEventClickListener mClickListener;
    private LinearLayout mLayout;

    public MemorabiliaHolder(Context mContext, onEventClickListener mClickListener, View itemView) {
        super(itemView);
        this.mContext = mContext;
        this.mClickListener = mClickListener;

        mTimeAndDistance = (TextView) itemView.findViewById(R.id.new_car_event_time_and_distance);
        mTxtCarEventTitle = (TextView) itemView.findViewById(R.id.car_event_title);
        mUserCustomTxt = (TextView)itemView.findViewById(R.id.user_custom_txt);
        imgArrow = (ImageView) itemView.findViewById(R.id.item_right_arrow_icon);

        carEventType = (ImageView) itemView.findViewById(R.id.img_type_event);

        itemEmptyLine = itemView.findViewById(R.id.car_event_item_line);
        mLayout = (LinearLayout) itemView.findViewById(R.id.event_item);

    }

    void setView(final Event event){
        //获取日期
        String date = TimeUtils.getDate(event.time * 1000L, "yyyy-MM-dd");
        // Mileage is added only for a positive time; with mile 1200 the line reads the date, two
        // spaces, then 1200KM.
        if (event.time > 0) {
            mTimeAndDistance.setText(date + "  " + event.mile + "KM");
        }else {
            mTimeAndDistance.setText(date);
        }

        // event.info must not be null here. The title is cleared explicitly so a reused row does
        // not keep the previous event's title.
        if (!event.info.isEmpty()) {
            mTxtCarEventTitle.setText(event.info);
        } else {
            mTxtCarEventTitle.setText("");
        }
        if (MyTextUtils.isNotEmpty(event.opt)) {
            ViewUtils.visible(imgArrow);
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the event bound at this moment; binding the holder
                    // again installs a new listener.
                    mClickListener.onEventClick(event.opt);
                }
            });
        } else {
            // Turning off clickability stops a listener left over from an earlier bind of this
            // reused holder from firing.
            mLayout.setClickable(false);
            ViewUtils.gone(imgArrow);
        }
        if(!TextUtils.isEmpty(event.remark)) {
            ViewUtils.visible(mUserCustomTxt);
            mUserCustomTxt.setText(event.remark);
        }
        else {
            ViewUtils.gone(mUserCustomTxt);
        }

        // The icon URL comes from the shared CarData instance and is keyed by the event type.
        ImageLoaderHelper.displayAvatar(CarData.getInstance(mContext).getReportEventUrl(event.type, 2), carEventType);
    }

    /**
     * Callback that receives the event's opt string; the activity opens it as a URL.
     */
    public interface onEventClickListener {
        void onEventClick(String url);
    }
}
