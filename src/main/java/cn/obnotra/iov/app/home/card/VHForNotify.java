/*
 * Binds one notify card to a recycled home-list row. It hides the badges and overlay images,
 * refreshes the card's cached data, and then fills in the time, icon, title and summary. It also
 * installs the tap and long-press handlers. The card's type string picks the icon and title slot
 * and picks the screen opened on tap. The summary's own type picks which notify the long press
 * deletes. Deletion goes through the app-wide notify store, keyed by the user id read when the
 * holder was built.
 */
package cn.obnotra.iov.app.home.card;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.home.card.data.NotifyCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class VHForNotify extends VHForCardBase {

    /**
     * The user id is read once when the holder is created, and the delete action below always uses
     * this stored value.
     */
    private final String mUserId = AppHelper.getInstance().getUserId();

    private final BaseActivity mActivity;

    private final View mItemView;

    private final View mContentView;
    private final RoundedImageView mPicV;
    private final RoundedImageView mGrayV;
    private final ImageView mGifV;
    private final TextView mPicCountV;
    private final SmallDotView mDotAlertImg;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;

    /**
     * Each child view is looked up once here. bindData uses these final fields without null
     * checks, so the row layout has to contain every one of these ids.
     */
    public VHForNotify(View itemView, final BaseActivity activity) {
        super(itemView, activity);
        mActivity = activity;
        mItemView = itemView;

        mContentView = findById(R.id.home_list_item_content);
        mPicV = findById(R.id.home_list_item_pic_v);
        mGrayV = findById(R.id.home_list_item_team_header_gray);
        mGifV = findById(R.id.home_list_item_team_header_gif);
        mPicCountV = findById(R.id.home_list_item_pic_count_v);
        mDotAlertImg = findById(R.id.dot_alert);
        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);
        mContentTv = findById(R.id.home_list_item_content_tv);
    }

    /**
     * The generic return lets each assignment in the constructor infer its view type without a
     * cast. The search is scoped to the row view.
     */
    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public void bindData(final NotifyCard data) {
        // Start from a neutral state with badges and overlays hidden and a square picture, because
        // a recycled row may still show the previous card's badge or oval shape.
        ViewUtils.gone(mDotAlertImg, mPicCountV, mGrayV, mGifV);
        mPicV.setOval(false);

        // A null card, or a card with no summary, leaves the row in this reset state.
        if (data == null) {
            return;
        }
        // update() recomputes only when the card is marked dirty, so rebinding an unchanged card
        // reuses its cached time and summary.
        data.update();

        final NotifySummary mNotify = data.getNotify();
        if (mNotify == null) {
            return;
        }

        mTimeTv.setText(data.getTimeString());
        mContentTv.setText(data.getSummary());

        // Map the notify type to the icon/title slot below
        final int iconIdx;
        final String type = data.getType();
        // For example, type "89" gives slot 3, which below sets the service notify icon and title.
        // An unknown type gives -1, which sets neither, so the icon and title keep whatever the
        // row last showed.
        switch (type) {
            case "88":
                iconIdx = 4;
                break;
            case "89":
                iconIdx = 3;
                break;
            case "91":
                iconIdx = 0;
                break;
            case "92":
                iconIdx = 1;
                break;
            case "93":
                iconIdx = 2;
                break;
            case "score":
                iconIdx = 5;
                break;
            default:
                iconIdx = -1;
                break;
        }
        // The slot number exists only inside this method. Each slot pairs one drawable with one
        // title string.
        switch (iconIdx) {
            case 0:
                mPicV.setImageResource(R.drawable.home_item_dynamic_notify_icon);
                mNameTv.setText(mActivity.getString(R.string.dynamic_notification));
                break;
            case 1:
                mPicV.setImageResource(R.drawable.home_item_group_notify_icon);
                mNameTv.setText(mActivity.getString(R.string.group_notify));
                break;
            case 2:
                mPicV.setImageResource(R.drawable.home_item_event_notify_icon);
                mNameTv.setText(mActivity.getString(R.string.event_reminder));
                break;
            case 3:
                mPicV.setImageResource(R.drawable.home_item_service_notify_icon);
                mNameTv.setText(mActivity.getString(R.string.title_server_notify));
                break;
            case 4:
                mPicV.setImageResource(R.drawable.notify_newfriend_icon);
                mNameTv.setText(mActivity.getString(R.string.new_friend));
                break;
            case 5:
                mPicV.setImageResource(R.drawable.home_item_score_notify_icon);
                mNameTv.setText(mActivity.getString(R.string.score_notify));
                break;
            default:
                break;
        }

        mTimeTv.setText(data.getTimeString());
        // The summary and both badge views, hidden above, go to the shared adapter helper, which
        // sets the unread indicator.
        CardsAdapterHelper.setUnreadAlertView(mNotify, mPicCountV, mDotAlertImg);

        // A blank summary skips link detaching and is shown as it is. A null summary clears the
        // text.
        CharSequence content = data.getSummary();
        if (MyTextUtils.isNotBlank(content)) {
            content = AutoLinkUtils.detachLink(content.toString(), false);
        }
        mContentTv.setText(content);
        mContentView.setBackgroundResource(R.drawable.common_list_item_bg);

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again at click time and uses the same strings as the icon
                // switch, so a type added there needs a case here as well. Each case logs its
                // statistics events and then opens the matching screen with the hosting activity's
                // page info.
                switch (data.getType()) {
                    case "91":
                        PeldenoStatsCommonAgent.onEvent(mActivity, "030210");
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1100001009");
                        ActivityNav.chat().startDynamicNotify(mActivity, mActivity.getPageInfo());
                        break;
                    case "92":
                        PeldenoStatsCommonAgent.onEvent(mActivity, "020210");
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1100001012");
                        ActivityNav.chat().startGroupMsgList(mActivity, mActivity.getPageInfo());
                        break;
                    case "93":
                        PeldenoStatsCommonAgent.onEvent(mActivity, "010210");
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1100001011");
                        ActivityNav.chat().startEventNotify(mActivity, mActivity.getPageInfo());
                        break;
                    case "89":
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1100001010");
                        ActivityNav.chat().startServiceNotify(mActivity, mActivity.getPageInfo());
                        break;
                    case "88":
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1100001013");
                        ActivityNav.user().startFriendRequest(mActivity, mActivity.getPageInfo());
                        break;
                    case "score":
                        ActivityNav.chat().startScoreNotify(mActivity, mActivity.getPageInfo());
                        break;
                    default:
                        break;
                }

            }
        });
        // A long press always asks for confirmation and returns true, which consumes the event so
        // no click follows it.
        mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showAlertDialogChoose(mActivity,
                        mActivity.getString(R.string.tip),
                        mActivity.getString(R.string.is_delete_message),
                        mActivity.getString(R.string.cancel),
                        mActivity.getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only BUTTON_NEGATIVE deletes; any other button just closes the
                                // dialog. Deletion uses the summary's own type field rather than
                                // data.getType().
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    AppHelper.getInstance().getNotifyMsgData()
                                            .deleteNotify(mUserId, mNotify.type);
                                }
                                dialog.dismiss();
                            }
                        });
                return true;
            }
        });
    }
}
