/*
 * Shows the About screen: a header title, a version label, an update entry with a tip dot, and
 * entries leading to the welcome pages, the terms page and a recommend page. onCreate sets the
 * layout and binds the header and the ButterKnife views before initViews reads them. onResume
 * refreshes the update entry from the latest version data stored in shared preferences. Outside
 * release builds the version text carries an environment suffix from EnvConfig. Clicks arrive
 * through AboutActivity_ViewBinding, and some of them also record statistics events.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class AboutActivity extends BaseActivity {
    /**
     * Made clickable only when the stored version data says an update is needed; checkUpdate sets
     * this.
     */
    @BindView(R.id.mainmenu_about_update)
    FullHorizontalButton mUpdateItem;
    @BindView(R.id.mainmenu_about_log)
    ImageView mLog;
    @BindView(R.id.mainmenu_about_version_tv)
    TextView mVersionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
        bindHeaderView();
        // Must run before initViews, which reads mVersionTv.
        ButterKnife.bind(this);

        initViews();
    }

    void initViews() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.about) + getString(R.string.app_name_inside));
        setPageInfoStatic();
        // mBlockDialog is inherited from BaseActivity.
        mBlockDialog = new BlockDialog(mActivity);

        // When this product option is on, the version view gets a 15 dp top margin and a 117 by
        // 117 dp size and is then hidden. The cast assumes its parent is a LinearLayout.
        if (ProductConfigs.getInstance().isShowTwoDimensionForAbout()) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mVersionTv.getLayoutParams();
            param.setMargins(0, ViewUtils.dip2px(mActivity, 15), 0, 0);
            param.width = ViewUtils.dip2px(mActivity, 117);
            param.height = ViewUtils.dip2px(mActivity, 117);
            mVersionTv.setLayoutParams(param);
            mVersionTv.setVisibility(View.GONE);
        } else {
            // Example: app label plus a space plus getVersonName, such as the label followed by "
            // 3.1.0 dev" in a DEV build.
            mVersionTv.setText(getString(R.string.app_name_inside)
                    + " " + getVersonName());
        }
    }

    /**
     * Example: version name 3.1.0 in DEV gives "3.1.0 dev". In RELEASE the separate release
     * version name is returned as is. Any other environment type keeps the initial value, the
     * version name followed directly by "unknown".
     */
    private String getVersonName() {
        String releaseVersionName = getAppHelper().getVersionName() + "unknown";
        switch (EnvConfig.getEnvType()) {
            case DEV:
                releaseVersionName = getAppHelper().getVersionName() + " dev";
                break;
            case TEST_D_IP:
                releaseVersionName = getAppHelper().getVersionName() + " test_d_ip";
                break;
            case TEST_D_DOMAIN:
                releaseVersionName = getAppHelper().getVersionName() + " test_d_domain";
                break;
            case PRE_RELEASE:
                releaseVersionName = getAppHelper().getVersionName() + " pre_release";
                break;
            case PRE_RELEASE_DOMAIN:
                releaseVersionName = getAppHelper().getVersionName() + " pre_release_domain";
                break;
            case RELEASE:
                releaseVersionName = getAppHelper().getReleaseVersionName();
                break;
            default:
                break;
        }
        return releaseVersionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the update entry follows whatever version
        // data is stored at that moment.
        checkUpdate();
    }

    private void checkUpdate() {
        try {
            CheckVersionUpdateTask.ResJO.Result result =
                    SharedPreferencesUtils.getLatestVersonData(AboutActivity.this);
            // A null result, meaning no stored data, is shown the same as being up to date.
            if (null != result && result.needUpdate()) {
                mUpdateItem.setTipsDotVisibility(View.VISIBLE);
                mUpdateItem.setClickable(true);
                mUpdateItem.setHintText(getString(R.string.about_tip_update) + result.getVersionName());
            } else {
                // Up to date: no dot, not clickable, and the hint shows the current version text.
                mUpdateItem.setTipsDotVisibility(View.GONE);
                mUpdateItem.setClickable(false);
                mUpdateItem.setHintText(getVersonName() + getString(R.string.about_tip_update_new));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.mainmenu_about_update)
    void toUpdate() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100702");
        StatisticsUtils.onEvent(mActivity, "user_update");
        // Passes the same stored version data that checkUpdate read.
        CheckAppUpdateService.showDialog(AboutActivity.this,
                SharedPreferencesUtils.getLatestVersonData(AboutActivity.this));
    }

    @OnClick(R.id.mainmenu_about_welcome)
    void toWelcome() {
        ActivityNav.user().startWelcome(mActivity, null);
    }

    @OnClick(R.id.mainmenu_about_protocol)
    void toProtocol() {
        // The current page info is passed on to the navigator.
        ActivityNav.user().startMoreAboutClause(mActivity, mPageInfo);
    }

    @OnClick(R.id.mainmenu_about_recommend)
    void recommend() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100701");
        Intent intent = new Intent(AboutActivity.this, RecommendActivity.class);
        // Page info is attached to the intent, as toProtocol passes it to the navigator.
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivity(intent);
    }

    @Override
    public String[] getStatsPageInfo() {
        // Statistics page id reported for this screen.
        return new String[]{"1910015"};
    }
}
