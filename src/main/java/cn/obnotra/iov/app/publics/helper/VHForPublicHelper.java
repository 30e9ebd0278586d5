/*
 * Holds one row of a RecyclerView listing public-account conversations. The constructor looks up
 * the child views once. bindData first hides the optional badges, then fills in the avatar, unread
 * count, sender name, time and last message. It also sets a click listener that opens the message
 * list for that row's public account.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForPublicHelper extends RecyclerView.ViewHolder {
    private final BaseActivity mActivity;
    private final View mItemView;

    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;
    private final RoundedImageView mPicV;

    private final RoundedImageView mGrayV;
    private final ImageView mGifV;

    private final TextView mPicCountV;

    public VHForPublicHelper(View itemView, BaseActivity activity) {
        super(itemView);
        mActivity = activity;
        mItemView = itemView;
        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);
        mContentTv = findById(R.id.home_list_item_content_tv);
        mPicV = findById(R.id.home_list_item_pic_v);

        mGrayV = findById(R.id.home_list_item_team_header_gray);
        mGifV = findById(R.id.home_list_item_team_header_gif);
        mPicCountV = findById(R.id.home_list_item_pic_count_v);
    }

    /**
     * The type parameter lets each field take its own view type without a cast at the call site.
     */
    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public void bindData(final GetPublicHelperMessageInfoListTask.ResJO.ResultItem data) {
        // A recycled holder may still show the previous row's badge, so the count, gray and gif
        // views are hidden before every bind. A null data value leaves them hidden.
        ViewUtils.gone(mPicCountV, mGrayV, mGifV);
        mPicV.setOval(true);
        if (data == null) {
            return;
        }
        // The default avatar is set before displayAvatar, so a recycled row does not keep the
        // previous row's image.
        mPicV.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
        ImageLoaderHelper.displayAvatar(data.path, mPicV);
        // The unread badge shows only for a positive count; zero or less leaves it hidden.
        if (data.unreadMessageCount > 0) {
            mPicCountV.setText(String.valueOf(data.unreadMessageCount));
            ViewUtils.visible(mPicCountV);
        }

        mNameTv.setText(mActivity.getString(R.string.come_from) + data.publicname);

        mTimeTv.setText(data.getTimeDisplayString());

        CharSequence lastMessage = data.getLastMsgDisplayString();
        // detachLink runs only on non-blank text, and a blank message is set unchanged.
        if (MyTextUtils.isNotBlank(lastMessage)) {
            lastMessage = AutoLinkUtils.detachLink(lastMessage.toString(), false);
        }
        mContentTv.setText(lastMessage);
        // The listener is replaced on each bind, so a click always uses the publicid of the data
        // bound most recently.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.publicAccount().startPublicMessageListActivity(mActivity,
                    data.publicid,
                    mActivity.getPageInfo());
            }
        });
    }
}
