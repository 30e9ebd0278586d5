/*
 * Shows server notification messages in a RecyclerView and turns taps on rows into bus events. The
 * adapter only sizes and inflates rows, while each ServerMsgHolder fills its own views from a
 * ServerMsg, rebuilds its row of extra text lines and remembers its adapter position. A click or
 * long click posts a sticky ServerNotifyEvent on the global event bus, carrying that position and
 * an action type (2 for click, 3 for long click). Whoever handles the event must map the position
 * back onto the same list the adapter holds.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.FunctionParser;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.List;

public class ServerNotifyAdapter extends RecyclerView.Adapter<ServerNotifyAdapter.ServerMsgHolder> {
    private LayoutInflater mInflater;
    private List<ServerMsg> mList;
    private Activity mContext;
    private FunctionParser mFunctionParser;

    public ServerNotifyAdapter(Activity context, List<ServerMsg> list) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The parser is initialised with the application context before its shared instance is
        // fetched. It is used later to convert each extra text before that text is set on a
        // TextView.
        FunctionParser.init(context.getApplicationContext());
        mFunctionParser = FunctionParser.getInstance();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ServerMsgHolder onCreateViewHolder(ViewGroup parent, int position) {
        View childView = mInflater.inflate(R.layout.alert_server_item_layout, parent, false);
        return new ServerMsgHolder(childView);
    }

    @Override
    public void onBindViewHolder(ServerMsgHolder holder, int position) {
        // The position indexes straight into the list, so the list must not change size without
        // the adapter being notified.
        holder.onBindData(position, mList.get(position));
    }

    public class ServerMsgHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView mTime;
        private TextView mName;
        private TextView mCnt;
        private RoundedImageView mAvatar;
        private SmallDotView mPromptStatus;
        private LinearLayout mExtraLayout;
        private View mTopDividingLine, mBottomDividingLine;
        private View mChildView;
        /**
         * Position of the last bound row; both click handlers report it in their events.
         */
        private int mPosition;

        public ServerMsgHolder(View childView) {
            super(childView);
            mChildView = childView;
            mAvatar = findById(R.id.topic_avatar);
            mTime = findById(R.id.id_msgtime);
            mName = findById(R.id.id_name_tv);
            mCnt = findById(R.id.id_msg_cnt);
            mPromptStatus = findById(R.id.prompt_open_status);
            mExtraLayout = findById(R.id.id_extra_layout);
            mTopDividingLine = findById(R.id.top_dividing_line);
            mBottomDividingLine = findById(R.id.bottom_dividing_line);
            // The agree button in this shared row layout is always hidden for server messages.
            findById(R.id.id_btn_agree).setVisibility(View.GONE);
            mChildView.setOnClickListener(this);
            mChildView.setOnLongClickListener(this);
        }

        @SuppressWarnings("unchecked")
        private <T extends View> T findById(int id) {
            return (T) MyViewUtils.findById(mChildView, id);
        }


        /**
         * Null data returns early, so the holder keeps showing whatever it last displayed.
         */
        public void onBindData(int position, ServerMsg data) {
            if (data == null) {
                return;
            }
            mPosition = position;
            mCnt.setText(changeStr(data.txt));
            mName.setText(changeStr(data.title));
            String showTime = TimeUtils.getHomeDisplayTime(data.msgSendTime);
            mTime.setText(TextUtils.isEmpty(showTime) ? "" : showTime);
            // The default icon is set first so that a recycled row never shows the previous row's
            // avatar while the new one loads.
            mAvatar.setImageResource(R.drawable.notify_default_icon);
            ImageLoaderHelper.displayAvatar(data.img, mAvatar);
            // Any non-zero promptStatus shows the small dot, and zero hides it.
            mPromptStatus.setVisibility(data.promptStatus == 0 ? View.GONE : View.VISIBLE);
            // Holders are reused, so the previous binding's extra lines are removed before new
            // ones are added; without this they would pile up row after row.
            mExtraLayout.removeAllViews();
            List<ServerMsg.Extra> extras = data.extra;
            if (extras != null && !extras.isEmpty()) {
                for (ServerMsg.Extra extra : extras) {
                    if (extra != null && !TextUtils.isEmpty(extra.txt)) {
                        TextView extraTv = new TextView(mContext);
                        // A trailing space character is appended before conversion. Entries that
                        // are null or have empty text are skipped and produce no view.
                        extraTv.setText(mFunctionParser.strToPicture(extra.txt + "　"));
                        extraTv.setTextAppearance(mContext, R.style.GroupExtraTextStyle);
                        mExtraLayout.addView(extraTv);
                    }
                }
            }
            // Only the first row has its top divider shown, and only the last row has its bottom
            // divider margins set to zero.
            if (position == 0) {
                ViewUtils.visible(mTopDividingLine);
            } else if (mList != null && mList.size() - 1 == position) {
                ((RelativeLayout.LayoutParams) mBottomDividingLine.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap hides the unread dot locally at once, before the event is handled elsewhere.
            if (mPromptStatus.getVisibility() == View.VISIBLE) {
                mPromptStatus.setVisibility(View.GONE);
            }
            ServerNotifyEvent event = new ServerNotifyEvent();
            event.actType = 2;
            event.position = mPosition;
            EventBusManager.global().postSticky(event);
        }

        @Override
        public boolean onLongClick(View v) {
            ServerNotifyEvent event = new ServerNotifyEvent();
            event.actType = 3;
            event.position = mPosition;
            EventBusManager.global().postSticky(event);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        private String changeStr(String str) {
            return TextUtils.isEmpty(str) ? "" : str;
        }
    }
}
