/*
 * Shows a ranking passed in the intent through the layout's RankingFragment. Only the user whose
 * id matches the intent's user id gets the share icon, which shares a snapshot of the page.
 */
package cn.obnotra.iov.app.ranking;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * A ranking shared in a chat, as it was when shared. Its owner may share it on.
 */
public class RankingShareActivity extends BaseActivity {

    @BindView(R.id.ranking_layout)
    LinearLayout mMainlayout;

    private String mCarId;
    private String mShareId;
    private String mShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_share);
        bindHeaderView();
        ButterKnife.bind(this);
        mCarId = IntentExtra.getCarId(getIntent());
        mShareId = IntentExtra.getShareId(getIntent());
        mShareUrl = IntentExtra.getShareUrl(getIntent());
        setLeftTitle();
        setHeaderTitle(getString(R.string.ranking));
        // The share icon appears only when the signed-in user id equals the user id carried in the
        // intent; every other viewer gets no right icon.
        if (getUserId_2().equals(IntentExtra.getUserId(getIntent()))) {
            setRightIcon(R.drawable.head_share_btn);
        } else {
            hiddenRightIcon();
        }
        // The fragment is declared in the layout, so it is found once setContentView has run; it
        // draws nothing if the result extra is null.
        RankingFragment fragment = (RankingFragment) getFragmentManager().findFragmentById(R.id.ranking_fragment);
        fragment.setRanKingView(IntentExtra.getRankingResult(getIntent()));
    }

    /**
     * Saves a bitmap of the whole ranking layout at its current size as a temporary image, then
     * opens the share-platform dialog with a message built from the car id, share id and share
     * URL.
     */
    void onShareClick() {
        ImageUtils.saveQuoteImageTempFilePath(mActivity,
                ViewUtils.getBitmapFromView(mMainlayout, mMainlayout.getWidth(), mMainlayout.getHeight()));
        SendRankMsg msg = new SendRankMsg(mCarId, mShareId, mShareUrl, "0");
        ShareUtils.showSharePlatformDialog(mActivity, 200, new RankShareListener(mActivity, msg),
                getString(R.string.rank_share_title), null);
    }
}
