/*
 * Shows a screen that shares the app through several share channels. onCreate sets the layout,
 * binds views so the click methods fire, then builds one share message and one listener around it.
 * Each button handler uses that single listener, so the buttons only work once onCreate has
 * finished.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.AppShareMsg;
import cn.obnotra.iov.app.share.listener.AppShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.cstonline.peldeno3.R;

public class RecommendActivity extends BaseActivity {

    private AppShareListener mAppShareListener;
    private AppShareMsg mAppShareMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_recommend);
        bindHeaderView();
        // Binding must come after setContentView, because the click targets are looked up in the
        // layout just inflated.
        ButterKnife.bind(this);
        initViews();
        // Title is the app name followed by " APP", then the share description and the download
        // URL, all read from string resources.
        mAppShareMsg = new AppShareMsg(this.getString(R.string.app_name) + " APP", getString(R.string.app_share_desc), getString(R.string.app_download_url));
        mAppShareListener = new AppShareListener(mActivity, mAppShareMsg);
    }

    void initViews() {
        setLeftTitle();
        setHeaderTitle(R.string.mainmenu_about_recommend);
        setPageInfoStatic();
    }

    @OnClick(R.id.share_weixin_btn)
    public void shareByWeixin() {
        mAppShareListener.shareToWeiXin();
    }

    @OnClick(R.id.share_wxfriends_btn)
    public void shareByFriends() {
        mAppShareListener.shareToFriendCircle();
    }

    @OnClick(R.id.share_qq_btn)
    public void shareByQQ() {
        mAppShareListener.shareToQQ();
    }

    @OnClick(R.id.share_more_btn)
    public void moreByShare() {
        // The picker dialog reuses the same listener, so a platform chosen there shares the same
        // message as the direct buttons.
        ShareUtils.showSharePlatformDialog(mActivity, 205, mAppShareListener, null, null);
    }

    @Override
    public String[] getStatsPageInfo() {
        // Page identifier handed to the statistics layer for this screen.
        return new String[]{"1910016"};
    }
}
