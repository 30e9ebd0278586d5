/*
 * Binds a pinned public-account card to a home-list row. The row shows the account's oval avatar
 * and name, and the time and content areas are always hidden. A tap logs a statistics event and
 * requests the account detail. The async listener given at construction is passed through to that
 * request on every tap.
 */
package cn.obnotra.iov.app.home.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForPublicStick extends VHForCardBase {

    private final BaseActivity mActivity;
    private final AsyncProcessListener mAsyncProcessListener;

    private final View mItemView;

    private final View mContentView;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final ViewGroup mContentLayout;
    private final RoundedImageView mPicV;
    private final RoundedImageView mGrayV;
    private final ImageView mGifV;

    public VHForPublicStick(View itemView, BaseActivity activity, AsyncProcessListener asyncProcessListener) {
        super(itemView, activity);
        mActivity = activity;
        mAsyncProcessListener = asyncProcessListener;

        mItemView = itemView;

        mContentView = findById(R.id.home_list_item_content);
        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);
        mContentLayout = findById(R.id.home_list_item_content_layout);
        mPicV = findById(R.id.home_list_item_pic_v);
        mGrayV = findById(R.id.home_list_item_team_header_gray);
        mGifV = findById(R.id.home_list_item_team_header_gif);
    }

    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public void bindData(final PublicStickCard data) {
        // Reset everything a recycled row could carry: the default avatar, an empty name and no
        // click handler. A null card, or missing public info, therefore leaves an inert
        // placeholder row.
        ViewUtils.gone(mTimeTv, mContentLayout, mGrayV, mGifV);
        mPicV.setOval(true);
        mPicV.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
        mNameTv.setText("");

        mItemView.setOnClickListener(null);
        if (data == null || data.publicInfo == null) {
            return;
        }
        final PublicConfigureInfo publicInfo = data.publicInfo;
        // The image loader replaces the placeholder avatar set above with the account's own
        // avatar.
        ImageLoaderHelper.displayAvatar(publicInfo.avatar, mPicV);
        mNameTv.setText(publicInfo.publicname);

        mContentView.setBackgroundResource(R.drawable.common_list_item_bg);
        // publicInfo is captured as a final local, so a tap uses the account bound at this moment
        // even if data.publicInfo is later reassigned.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoStatsCommonAgent.onEvent(mActivity, "1100001008");
                PublicUtils.getPublicDetail(mActivity, publicInfo.publicid, mAsyncProcessListener, mActivity.getPageInfo());
            }
        });
    }
}
