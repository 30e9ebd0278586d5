/*
 * Feeds a RecyclerView chat transcript from a list of Message objects, choosing a view holder and
 * a layout for each message by a numeric view type. getItemViewType asks ChatAdapterHelper for
 * that number, using the message plus this adapter's sender id and type. onCreateViewHolder maps
 * each number to a holder class and layout, and falls back to an unknown-message holder for any
 * value without a case. onBindViewHolder passes each message to its holder with two flags: whether
 * the row is first, and whether a time stamp should show, based on the gap to the previous
 * message. The numbers returned by the helper and the cases in the switch have to agree.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.chat.holder.VHForBase;
import cn.obnotra.iov.app.chat.holder.VHForCirclePositionShare;
import cn.obnotra.iov.app.chat.holder.VHForCommonReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForHistoryDividing;
import cn.obnotra.iov.app.chat.holder.VHForNewsCard;
import cn.obnotra.iov.app.chat.holder.VHForPkLaunchReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForPkReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForPrompt;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailComfortReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailDreveTimeReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailFuelReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailMilleageReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankDetailSpeedReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForRankListReceiveInstruct;
import cn.obnotra.iov.app.chat.holder.VHForReceiveCarPushReportDay;
import cn.obnotra.iov.app.chat.holder.VHForReceiveCarPushReportMonth;
import cn.obnotra.iov.app.chat.holder.VHForReceiveDefaultInstruct;
import cn.obnotra.iov.app.chat.holder.VHForReceiveDynamicExpression;
import cn.obnotra.iov.app.chat.holder.VHForReceiveEvent;
import cn.obnotra.iov.app.chat.holder.VHForReceiveKplayCollection;
import cn.obnotra.iov.app.chat.holder.VHForReceiveNewsCard;
import cn.obnotra.iov.app.chat.holder.VHForReceivePic;
import cn.obnotra.iov.app.chat.holder.VHForReceivePublicServiceAuth;
import cn.obnotra.iov.app.chat.holder.VHForReceiveText;
import cn.obnotra.iov.app.chat.holder.VHForReceiveTopic;
import cn.obnotra.iov.app.chat.holder.VHForReceiveUnknown;
import cn.obnotra.iov.app.chat.holder.VHForReceiveVoice;
import cn.obnotra.iov.app.chat.holder.VHForSendDefaultInstruct;
import cn.obnotra.iov.app.chat.holder.VHForSendDynamicExpression;
import cn.obnotra.iov.app.chat.holder.VHForSendEvent;
import cn.obnotra.iov.app.chat.holder.VHForSendImg;
import cn.obnotra.iov.app.chat.holder.VHForSendKplayCollection;
import cn.obnotra.iov.app.chat.holder.VHForSendNewsCard;
import cn.obnotra.iov.app.chat.holder.VHForSendPic;
import cn.obnotra.iov.app.chat.holder.VHForSendPublicServiceAuth;
import cn.obnotra.iov.app.chat.holder.VHForSendText;
import cn.obnotra.iov.app.chat.holder.VHForSendTopic;
import cn.obnotra.iov.app.chat.holder.VHForSendVoice;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Holds no per-row view state itself. Each row's look comes from the holder chosen for its view
 * type, and RecyclerView reuses holders only among rows with the same type number.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, and getList returns this same instance, so edits made through it appear
     * only after a RecyclerView notify call.
     */
    private List<Message> mList;
    private LayoutInflater mLayoutInflater;
    private String mSenderId;
    private String mSenderType;
    private Activity mActivity;

    /**
     * The sender id and type go to the view-type lookup and to receive-side holders; send-side
     * holders get only the activity.
     */
    public ChatAdapter(List<Message> list, Activity act, String senderId, String senderType) {
        this.mList = list;
        this.mActivity = act;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mSenderId = senderId;
        this.mSenderType = senderType;
    }

    public List<Message> getList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every layout is inflated with the parent but with attachToRoot false. RecyclerView
        // attaches the view itself, and passing the parent lets the layout's own size parameters
        // apply.
        switch (viewType) {
            case 1:
                return new VHForSendText(mLayoutInflater.inflate(R.layout.chat_right_text_item, parent, false), mActivity);

            // Types 2 and 15 share a holder class, and 15 only swaps in the _right variant of the
            // received text layout. The same pairing repeats for pictures (9/16), voice (11/17)
            // and dynamic expressions (18/20).
            case 2:
            case 15:
                return new VHForReceiveText(mLayoutInflater.inflate(viewType == 15 ? R.layout.chat_left_text_item_right : R.layout.chat_left_text_item, parent, false), mActivity, mSenderId, mSenderType);

            case 3:
                return new VHForSendImg(mLayoutInflater.inflate(R.layout.chat_right_text_img_item, parent, false), mActivity);

            // The prompt row takes neither the sender id nor the type, like the send-side holders.
            case 4:
                return new VHForPrompt(mLayoutInflater.inflate(R.layout.chat_promt_text_item, parent, false), mActivity);

            case 7:
                return new VHForCommonReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view, parent, false), mActivity, mSenderId, mSenderType);

            case 8:
                return new VHForSendPic(mLayoutInflater.inflate(R.layout.chat_right_img_item, parent, false), mActivity);

            case 9:
            case 16:
                return new VHForReceivePic(mLayoutInflater.inflate(viewType == 16 ? R.layout.received_pic_view_right : R.layout.received_pic_view, parent, false), mActivity, mSenderId, mSenderType);

            case 10:
                return new VHForSendVoice(mLayoutInflater.inflate(R.layout.chat_send_voice_item, parent, false), mActivity);

            case 11:
            case 17:
                return new VHForReceiveVoice(mLayoutInflater.inflate(viewType == 17 ? R.layout.chat_receive_voice_view_right : R.layout.chat_receive_voice_view, parent, false), mActivity, mSenderId, mSenderType);

            case 12:
                return new VHForNewsCard(mLayoutInflater.inflate(R.layout.chat_single_img_text_item, parent, false), mActivity);

            case 13:
                return new VHForSendPublicServiceAuth(mLayoutInflater.inflate(R.layout.chat_send_public_service_auth_item, parent, false), mActivity);

            case 14:
                return new VHForReceivePublicServiceAuth(mLayoutInflater.inflate(R.layout.chat_received_public_service_auth_view, parent, false), mActivity, mSenderId, mSenderType);

            case 18:
            case 20:
                return new VHForReceiveDynamicExpression(mLayoutInflater.inflate(viewType == 20 ? R.layout.chat_receive_dynamic_exp_item_right : R.layout.chat_receive_dynamic_exp_item, parent, false), mActivity, mSenderId, mSenderType);

            case 19:
                return new VHForSendDynamicExpression(mLayoutInflater.inflate(R.layout.chat_send_dynamic_exp_item, parent, false), mActivity);

            case 21:
                return new VHForPkLaunchReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_launch, parent, false), mActivity, mSenderId, mSenderType);

            // Types 22 to 26 reuse the one VHForPkReceiveInstruct class, bound here against five
            // different layouts.
            case 22:
                return new VHForPkReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_fuel, parent, false), mActivity, mSenderId, mSenderType);

            case 23:
                return new VHForPkReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_milleage, parent, false), mActivity, mSenderId, mSenderType);

            case 24:
                return new VHForPkReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_aver_speed, parent, false), mActivity, mSenderId, mSenderType);

            case 25:
                return new VHForPkReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_driving_time, parent, false), mActivity, mSenderId, mSenderType);

            case 26:
                return new VHForPkReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_pk_drive_action, parent, false), mActivity, mSenderId, mSenderType);

            // Types 27 to 32 work the other way round: one shared rank layout, with a different
            // holder class for each type.
            case 27:
                return new VHForRankDetailFuelReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base, parent, false), mActivity, mSenderId, mSenderType);

            case 28:
                return new VHForRankDetailMilleageReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base, parent, false), mActivity, mSenderId, mSenderType);

            case 29:
                return new VHForRankDetailSpeedReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base, parent, false), mActivity, mSenderId, mSenderType);

            case 30:
                return new VHForRankDetailDreveTimeReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base, parent, false), mActivity, mSenderId, mSenderType);

            case 31:
                return new VHForRankDetailComfortReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base, parent, false), mActivity, mSenderId, mSenderType);

            case 32:
                return new VHForRankListReceiveInstruct(mLayoutInflater.inflate(R.layout.chat_received_instruct_view_rank_share_base, parent, false), mActivity, mSenderId, mSenderType);

            case 33:
                return new VHForReceiveNewsCard(mLayoutInflater.inflate(R.layout.chat_left_card_item, parent, false), mActivity, mSenderId, mSenderType);

            case 34:
                return new VHForSendNewsCard(mLayoutInflater.inflate(R.layout.chat_right_card_item, parent, false), mActivity);

            // Topic, event, default instruct and Kplay collection rows (35 to 43, except 41) share
            // the base send and received instruct layouts; only the holder class differs.
            case 35:
                return new VHForSendTopic(mLayoutInflater.inflate(R.layout.chat_send_base_instruct_view, parent, false), mActivity);

            case 36:
                return new VHForReceiveTopic(mLayoutInflater.inflate(R.layout.chat_received_base_instruct_view, parent, false), mActivity, mSenderId, mSenderType);

            case 37:
                return new VHForSendEvent(mLayoutInflater.inflate(R.layout.chat_send_base_instruct_view, parent, false), mActivity);

            case 38:
                return new VHForReceiveEvent(mLayoutInflater.inflate(R.layout.chat_received_base_instruct_view, parent, false), mActivity, mSenderId, mSenderType);

            case 39:
                return new VHForSendDefaultInstruct(mLayoutInflater.inflate(R.layout.chat_send_base_instruct_view, parent, false), mActivity);

            case 40:
                return new VHForReceiveDefaultInstruct(mLayoutInflater.inflate(R.layout.chat_received_base_instruct_view, parent, false), mActivity, mSenderId, mSenderType);

            case 41:
                return new VHForCirclePositionShare(mLayoutInflater.inflate(R.layout.receive_circle_position_share, parent, false), mActivity, mSenderId, mSenderType);

            case 42:
                return new VHForSendKplayCollection(mLayoutInflater.inflate(R.layout.chat_send_base_instruct_view, parent, false), mActivity);

            case 43:
                return new VHForReceiveKplayCollection(mLayoutInflater.inflate(R.layout.chat_received_base_instruct_view, parent, false), mActivity, mSenderId, mSenderType);

            case 44:
                return new VHForReceiveCarPushReportDay(mLayoutInflater.inflate(R.layout.chat_instruct_view_report_day, parent, false), mActivity, mSenderId, mSenderType);

            case 45:
                return new VHForReceiveCarPushReportMonth(mLayoutInflater.inflate(R.layout.chat_instruct_view_report_month, parent, false), mActivity, mSenderId, mSenderType);

            // The history divider takes only the activity, like the prompt row.
            case 46:
                return new VHForHistoryDividing(mLayoutInflater.inflate(R.layout.chat_received_history_dividing_view, parent, false), mActivity);

            // Any type without a case, including 5, 6 and anything outside 1 to 46, gets the
            // unknown-message holder instead of an exception.
            default:
                return new VHForReceiveUnknown(mLayoutInflater.inflate(R.layout.chat_received_unknown_view, parent, false), mActivity, mSenderId, mSenderType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder created above to extend VHForBase.
        VHForBase vh = (VHForBase) holder;
        // Only row 0 passes true for the top space.
        vh.setTopSpace(position == 0);
        vh.bindData(mList.get(position), isShouldDisplayTime(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView makes no view-type or bind calls against
        // it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is worked out from the message together with this adapter's sender id and type,
        // so it is computed on each call.
        return ChatAdapterHelper.getItemViewType(mList.get(position), mSenderId, mSenderType);
    }

    /**
     * Row 0 always shows its time. A later row shows its time unless TimeUtils.isLessOneMinutes
     * accepts the gap between the previous message's send time and its own. Because the check is
     * pairwise, messages at 0, 40, 80 and 120 seconds show only the first stamp if each 40-second
     * step counts as under a minute, even though the last message is two minutes after the first.
     */
    private boolean isShouldDisplayTime(int position) {
        if (position == 0) {
            return true;
        }

        // Compared against the immediately preceding message, not against the last row that
        // displayed a time.
        long newTime = mList.get(position).msgSendTime;
        long oldTime = mList.get(position - 1).msgSendTime;

        return !TimeUtils.isLessOneMinutes(oldTime, newTime);
    }

}
