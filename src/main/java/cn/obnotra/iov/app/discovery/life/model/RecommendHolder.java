/*
 * Shows up to two recommendation cards and a sign-in entry in one row, and opens their URLs on
 * tap. bindData stores the entity's recommends list and signUrl in fields, and onClick reads those
 * fields later, so a tap acts on the data last bound. The whole row collapses when
 * entity.isEmpty(). The two cards show only when exactly two recommendations are present, and the
 * sign-in entry shows only when signUrl is non-empty.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class RecommendHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.recommend_1_layout)
    LinearLayout mRecommend1Layout;
    @BindView(R.id.recommend_2_layout)
    LinearLayout mRecommend2Layout;
    @BindView(R.id.sign_in_layout)
    LinearLayout mSignInLayout;
    @BindView(R.id.recommend_1_title_tv)
    TextView mRcmd1TitleTv;
    @BindView(R.id.recommend_1_subtitle_tv)
    TextView mRcmd1SubtitleTv;
    @BindView(R.id.recommend_2_title_tv)
    TextView mRcmd2TitleTv;
    @BindView(R.id.recommend_2_subtitle_tv)
    TextView mRcmd2SubtitleTv;
    @BindView(R.id.right_icon)
    ImageView mRightIcon;
    @BindView(R.id.left_icon)
    ImageView mLeftIcon;
    private Context mContext;
    private String mSignUrl;
    private List<GetLifeListTask.ResJO.Recommend> mRecommends;

    public RecommendHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
    }

    public void bindData(RecommendEntity entity) {
        if (entity == null) {
            return;
        }

        // Resets both icons to the default first, so a recycled holder does not keep the previous
        // row's pictures while new ones load or while the cards are hidden.
        mRightIcon.setImageResource(R.drawable.def_life_icon);
        mLeftIcon.setImageResource(R.drawable.def_life_icon);
        // These are stored before the isEmpty check, so even a collapsed row updates what onClick
        // will read.
        mRecommends = entity.recommends;
        mSignUrl = entity.signUrl;

        if (entity.isEmpty()) {
            ViewUtils.gone(mRootLayout);
            return;
        } else {
            ViewUtils.visible(mRootLayout);
        }

        // Requires exactly two entries: a list of 1 or 3 hides both cards, not just the missing or
        // extra one.
        if (mRecommends == null || mRecommends.size() != 2) {
            ViewUtils.gone(mRecommend1Layout, mRecommend2Layout);
        } else {
            mRcmd1TitleTv.setText(mRecommends.get(0).name);
            mRcmd1SubtitleTv.setText(mRecommends.get(0).des);
            mRcmd2TitleTv.setText(mRecommends.get(1).name);
            mRcmd2SubtitleTv.setText(mRecommends.get(1).des);
            ViewUtils.visible(mRecommend1Layout, mRecommend2Layout);
            // The first recommendation's picture goes to the left icon and the second's to the
            // right, matching the title order above.
            ImageLoaderHelper.displayAvatar(mRecommends.get(0).picurl, mLeftIcon);
            ImageLoaderHelper.displayAvatar(mRecommends.get(1).picurl, mRightIcon);
        }

        // Checks entity.signUrl, the same value just stored in mSignUrl, which onClick tests again
        // before opening.
        if (MyTextUtils.isNotEmpty(entity.signUrl)) {
            ViewUtils.visible(mSignInLayout);
        } else {
            ViewUtils.gone(mSignInLayout);
        }
    }

    /**
     * The generated binding wires this method to the three layouts through debounced listeners,
     * and view.getId() selects the branch.
     */
    @OnClick({R.id.recommend_1_layout, R.id.recommend_2_layout, R.id.sign_in_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommend_1_layout:
                // Each card tap opens its url in jump_mode_normal and logs a separate statistics
                // event per card; the sign-in tap logs none.
                if (mRecommends != null && !mRecommends.isEmpty()) {
                    PeldenoDataUtils.openUrl(mContext, mRecommends.get(0).url, "jump_mode_normal");
                    PeldenoStatsCommonAgent.onEvent(mContext, "1500001004");
                }
                break;
            case R.id.recommend_2_layout:
                if (mRecommends != null && !mRecommends.isEmpty()) {
                    PeldenoDataUtils.openUrl(mContext, mRecommends.get(1).url, "jump_mode_normal");
                    PeldenoStatsCommonAgent.onEvent(mContext, "1500001005");
                }
                break;
            case R.id.sign_in_layout:
                if (MyTextUtils.isNotEmpty(mSignUrl)) {
                    PeldenoDataUtils.openUrl(mContext, mSignUrl, "jump_mode_normal");
                }
                break;
        }
    }
}
