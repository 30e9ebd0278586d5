/*
 * Shows group notification messages in a RecyclerView, with a person-style or group-style row for
 * each message depending on its group_style flag. setData fills the adapter's own list, and both
 * holder types read their row from that list by position when bound. Each row shows text, name,
 * time, avatar, optional extra lines, and an agree button whose look depends on the message type
 * and status. The adapter does not handle taps or long presses itself: each one is posted as a
 * sticky AlertGroupMsgEvent carrying an action code and the row's bound position.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupAlertmsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder branch
     * on the same values, so each holder cast matches the layout it was built for.
     */
    private final static int TYPE_PERSON = 0;
    private final static int TYPE_GROUP = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own list, which the holders index into directly; setData copies element
     * references into it, so later changes to the caller's list are not shown until setData is
     * called again.
     */
    List<GroupMsg> msgDataList = new ArrayList<>();

    public GroupAlertmsgAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument is ignored and the current rows stay, while an empty list clears every row;
     * notifyDataSetChanged then rebinds all visible rows.
     */
    public void setData(List<GroupMsg> datas){
        if(datas == null){
            return;
        }
        msgDataList.clear();
        msgDataList.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Any view type other than TYPE_PERSON gets the group layout.
        if (viewType == TYPE_PERSON) {
            View v = mInflater.inflate(R.layout.alert_groupmsg_pitem, parent, false);
            MsgPersonHolder vh = new MsgPersonHolder(v);
            viewHolder = vh;
        } else{
            View v = mInflater.inflate(R.layout.alert_groupmsg_gitem, parent, false);
            MsgGroupHolder vh = new MsgGroupHolder(v);
            viewHolder = vh;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int viewType = getItemViewType(i);
        if (viewType == TYPE_PERSON) {
            final MsgPersonHolder itemHolder = (MsgPersonHolder) holder;
            itemHolder.onBindData(i);
        } else {
            final MsgGroupHolder itemHolder = (MsgGroupHolder) holder;
            itemHolder.onBindData(i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries fall back to the person type; for example,
        // position 5 on a five-element list gives TYPE_PERSON without calling get.
        if(msgDataList == null || position > msgDataList.size()-1){
            return  TYPE_PERSON;
        }else{
            GroupMsg msg = msgDataList.get(position);
            if(msg == null){
                return TYPE_PERSON;
            }
            boolean isGroup = msg.group_style;
            return isGroup ? TYPE_GROUP : TYPE_PERSON;
        }
    }

    @Override
    public int getItemCount() {
        return msgDataList.size();
    }

    /**
     * Maps null or empty strings to "", so setText below is never handed null.
     */
    private String changeStr(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }else{
            return str;
        }
    }


    public  class MsgPersonHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        private View mChildView;
        private CircularImage mAvatar;
        private TextView mTime;
        private TextView mName;
        private TextView mCnt;
        private TextView mAgreeBtn;
        private LinearLayout mExtraLayout;
        private View mTopDividingLine;
        private View mBottomDividingLine;
        /**
         * Position from the most recent onBindData; click and long-press events report it so the
         * subscriber can look up the message.
         */
        private int mPosition;

        public MsgPersonHolder(View v) {
            super(v);
            mChildView = v;
            mAvatar = findById(R.id.topic_avatar);
            mTime = findById(R.id.id_msgtime);
            mName = findById(R.id.id_name_tv);
            mCnt = findById(R.id.id_msg_cnt);
            mAgreeBtn = findById(R.id.id_btn_agree);
            mExtraLayout = findById(R.id.id_extra_layout);
            mTopDividingLine = findById(R.id.top_dividing_line);
            mBottomDividingLine = findById(R.id.bottom_dividing_line);

            // The whole row and the agree button share one listener, and onClick tells them apart
            // by view id.
            mChildView.setOnClickListener(this);
            mAgreeBtn.setOnClickListener(this);
        }

        private <T extends View> T findById(int id) {
            return MyViewUtils.findById(mChildView, id);
        }

        public void onBindData(int position) {
            GroupMsg msgData = msgDataList.get(position);
            // mPosition is stored before the null check, so a row bound to a null entry still
            // reports its position when clicked; for a null entry the views are left as they were.
            mPosition = position;
            if(msgData == null){
                return;
            }

            mCnt.setText(changeStr(msgData.txt));
            mName.setText(changeStr(msgData.actor_name));
            final String time = TimeUtils.getHomeDisplayTime(msgData.msgSendTime);
            mTime.setText(TextUtils.isEmpty(time)?"":time);
            // Type 8 is marked as system; the placeholder drawable is set first, then
            // displayAvatar is asked to load actor_avatar into the same view.
            if(8 == msgData.actor_type){//system
                mAvatar.setImageResource(R.drawable.icon_public);
            }else{
                mAvatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
            }
            ImageLoaderHelper.displayAvatar(msgData.actor_avatar, mAvatar);

            // Holders are recycled, so the extra lines from the previous message are removed
            // before new ones are added; otherwise they would pile up. Each non-null extra with
            // non-empty text becomes its own styled TextView.
            mExtraLayout.removeAllViews();
            List<GroupMsg.MsgExtra> extras = msgData.extra;
            if(extras != null && extras.size()>0){
                for(GroupMsg.MsgExtra extra : extras){
                    if(extra == null || TextUtils.isEmpty(extra.txt)){
                        continue;
                    }

                    TextView tv = new TextView(mContext);
                    tv.setText(extra.txt);
                    tv.setTextAppearance(mContext, R.style.GroupExtraTextStyle);
                    mExtraLayout.addView(tv);
                }
            }

            //is need agree ?
            if("invite_me".equals(msgData.type)
                    || "apply_join".equals(msgData.type)
                    || "invite_group_relate".equals(msgData.type)){
                // Only these three message types show the button; every other type hides it with
                // GONE so that it takes no space.
                mAgreeBtn.setVisibility(View.VISIBLE);
                //is_sure : 0 未处理
                //is_sure : 1 已同意
                //is_sure : 2 拒绝
                if("1".equals(msgData.messageStatus)){
                    // A messageStatus of "1" (agreed) or "2" (refused) turns the button into plain
                    // right-aligned grey text and makes it unclickable; any other value, including
                    // null, falls through to the actionable styled button.
                    mAgreeBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    mAgreeBtn.setBackgroundResource(R.drawable.transparent);
                    mAgreeBtn.setText(R.string.btn_has_agreed);
                    mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.shadow));
                    mAgreeBtn.setClickable(false);
                }else if("2".equals(msgData.messageStatus)){
                    mAgreeBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    mAgreeBtn.setBackgroundResource(R.drawable.transparent);
                    mAgreeBtn.setText(R.string.btn_has_refused);
                    mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.shadow));
                    mAgreeBtn.setClickable(false);
                }else{
                    // The text appearance is applied first and the colour is then set explicitly
                    // to white, so the later setTextColor decides the final colour.
                    mAgreeBtn.setTextAppearance(mContext, R.style.NeedAgreeGroupMsgBtnStyle);
                    mAgreeBtn.setGravity(Gravity.CENTER);
                    mAgreeBtn.setBackgroundResource(R.drawable.groupmsg_btn_selector);
                    mAgreeBtn.setText(R.string.btn_agree);
                    mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                    mAgreeBtn.setClickable(true);
                }
            }else{
                mAgreeBtn.setVisibility(View.GONE);
            }

            // The first row shows the top divider, and the last row, for example position 2 of a
            // three-item list, has its bottom divider's margins zeroed. A one-item list takes only
            // the first branch.
            if(mPosition == 0){
                ViewUtils.visible(mTopDividingLine);
            }else if (msgDataList != null && msgDataList.size() - 1 == mPosition) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomDividingLine
                        .getLayoutParams();
                params.setMargins(0,0,0,0);
            }
        }

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {
            // Action codes: 0 for the agree button and 2 for a tap anywhere else on the row;
            // MsgGroupHolder also uses 3 for a long press.
            AlertGroupMsgEvent event = new AlertGroupMsgEvent();
            switch (v.getId()) {
                case R.id.id_btn_agree:
                    event.actType = 0;
                    break;
                default:
                    event.actType = 2;
                    break;
            }
            event.position = mPosition;
            EventBusManager.global().postSticky(event);
        }
    }

    /**
     * Works like MsgPersonHolder, but with the group name and the group avatar loaded by gid and
     * gavatar, a different pending-button label, no divider handling, and a long-press event.
     */
    public class MsgGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private View mChildView;
        private RoundedImageView mAvatar;
        private TextView mTime;
        private TextView mName;
        private TextView mCnt;
        private TextView mAgreeBtn;
        private LinearLayout mExtraLayout;
        private int mPosition;
        public MsgGroupHolder(View view){
            super(view);
            mChildView = view;
            mAvatar = findById(R.id.topic_avatar);
            mTime = findById(R.id.id_msgtime);
            mName = findById(R.id.id_name_tv);
            mCnt = findById(R.id.id_msg_cnt);
            mAgreeBtn = findById(R.id.id_btn_agree);
            mExtraLayout = findById(R.id.id_extra_layout);

            mChildView.setOnClickListener(this);
            mAgreeBtn.setOnClickListener(this);

            // Returning true marks the long press as consumed, so Android does not also deliver a
            // click and post a second event with actType 2.
            mChildView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertGroupMsgEvent event = new AlertGroupMsgEvent();
                    event.actType = 3;
                    event.position = mPosition;
                    EventBusManager.global().postSticky(event);
                    return true;
                }
            });
        }

        private <T extends View> T findById(int id) {
            return MyViewUtils.findById(mChildView, id);
        }

        public void onBindData(int position) {
            GroupMsg msgData = msgDataList.get(position);
            mPosition = position;
            if(msgData == null){
                return;
            }

            // Group rows show gname rather than actor_name, and they have no system-avatar
            // placeholder step.
            mCnt.setText(changeStr(msgData.txt));
            mName.setText(changeStr(msgData.gname));
            final String time = TimeUtils.getHomeDisplayTime(msgData.msgSendTime);
            mTime.setText(TextUtils.isEmpty(time)?"":time);
            ImageLoaderHelper.displayGroupAvatar(msgData.gid, msgData.gavatar, mAvatar);

            // The same clearing of recycled extra lines as in the person row applies here before
            // the new lines are added.
            mExtraLayout.removeAllViews();
            List<GroupMsg.MsgExtra> extras = msgData.extra;
            if(extras != null && extras.size()>0){
                for(GroupMsg.MsgExtra extra : extras){
                    if(extra == null || TextUtils.isEmpty(extra.txt)){
                        continue;
                    }

                    TextView tv = new TextView(mContext);
                    tv.setText(extra.txt);
                    tv.setTextAppearance(mContext, R.style.GroupExtraTextStyle);
                    mExtraLayout.addView(tv);
                }
            }

            //is need agree ?
            if("invite_me".equals(msgData.type)
                    || "apply_join".equals(msgData.type)
                    || "invite_group_relate".equals(msgData.type)){
                mAgreeBtn.setVisibility(View.VISIBLE);
                //is_sure : 0 未处理
                //is_sure : 1 已同意
                //is_sure : 2 拒绝
                if("1".equals(msgData.messageStatus)){
                    mAgreeBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    mAgreeBtn.setBackgroundResource(R.drawable.transparent);
                    mAgreeBtn.setText(R.string.btn_has_agreed);
                    mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.shadow));
                    mAgreeBtn.setClickable(false);
                }else if("2".equals(msgData.messageStatus)){
                    mAgreeBtn.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    mAgreeBtn.setBackgroundResource(R.drawable.transparent);
                    mAgreeBtn.setText(R.string.btn_has_refused);
                    mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.shadow));
                    mAgreeBtn.setClickable(false);
                }else{
                    mAgreeBtn.setTextAppearance(mContext, R.style.NeedAgreeGroupMsgBtnStyle);
                    mAgreeBtn.setGravity(Gravity.CENTER);
                    mAgreeBtn.setBackgroundResource(R.drawable.groupmsg_btn_selector);
                    mAgreeBtn.setText(R.string.group_accept);
                    mAgreeBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                    mAgreeBtn.setClickable(true);
                }
            }else{
                mAgreeBtn.setVisibility(View.GONE);
            }
        }

        @SuppressWarnings("ResourceType")
        @Override
        public void onClick(View v) {
            // The action codes here match the person row, so subscribers can handle events from
            // both row kinds alike and look up the message by event.position.
            AlertGroupMsgEvent event = new AlertGroupMsgEvent();
            switch (v.getId()) {
                case R.id.id_btn_agree:
                    event.actType = 0;
                    break;
                default:
                    event.actType = 2;
                    break;
            }
            event.position = mPosition;
            EventBusManager.global().postSticky(event);
        }
    }
}
