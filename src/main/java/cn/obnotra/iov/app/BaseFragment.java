/*
 * Base fragment that gives subclasses header helpers and lifecycle flags, and reports page
 * statistics. The header helpers look up views in the fragment's root view, so they do nothing
 * useful before onCreateView. Page events are sent when the activity is first created (not on
 * restore), on every resume except the first, and on destroy. isStatsPage and getStatsPageInfo
 * tell the stats agent that this page counts and has no extra fields.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.obnotra.iov.statistics.PageStatsInterface;
import cn.cstonline.peldeno3.R;

public class BaseFragment extends Fragment implements PageStatsInterface {
    /**
     * Simple name of the concrete subclass; for example, a subclass named FooFragment yields
     * FooFragment.
     */
    public String tag = getClass().getSimpleName().toString();
    public TextView leftTv;
    protected Activity mActivity;
    protected Resources mResources;

    /**
     * Lets onResume skip the first resume, because onActivityCreated already reports that entry.
     */
    protected boolean isFirstTimeEnterResume = true;

    private boolean mDestroyed;
    private boolean mViewDestroyed;

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    /**
     * Falls back to an empty string whenever MyTextUtils reports the id as empty.
     */
    protected String getUserId() {
        String userId = getAppHelper().getAccountData().getUserId();
        return MyTextUtils.isEmpty(userId) ? "" : userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are cached here, so they stay null until onCreate has run.
        mActivity = getActivity();
        mResources = getResources();

    }

    protected void setHeaderTitle(CharSequence headerTitle) {
        View view = getView();
        if (view != null) {
            TextView headerTitleView = (TextView) view.findViewById(R.id.header_center_title);
            headerTitleView.setText(headerTitle);
        }
    }

    protected void setHeaderTitle(int strResId) {
        setHeaderTitle(getString(strResId));
    }

    protected void setHeaderLeftText(CharSequence leftText) {
        View view = getView();
        if (view != null) {
            leftTv = (TextView) view.findViewById(R.id.header_left_title);
            leftTv.setText(leftText);
        }
        // When getView is null, the leftTv found by an earlier call is reused.
        ViewUtils.visible(leftTv);
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });
    }

    protected void setHeaderLeftText(int strResId) {
        setHeaderLeftText(getString(strResId));
    }

    protected void setHeaderLeftTextBtn() {
        View view = getView();
        if (view != null) {
            leftTv = (TextView) view.findViewById(R.id.header_left_title);

        }
        // With no view and no earlier lookup there is nothing to configure, so the method returns
        // quietly.
        if (leftTv == null) {
            return;
        }
        ViewUtils.visible(leftTv);
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });
        PageInfo pageInfo = IntentExtra.getPageInfo(mActivity.getIntent());
        if (pageInfo == null) {
            leftTv.setText(R.string.back);
        } else {
            // A zero static title or a null title falls back to the back label. Otherwise the page
            // title is shown, cut to five characters, so ABCDEFGH becomes ABCDE...
            if (pageInfo.getStaticTitle() == 0) {
                leftTv.setText(R.string.back);
            } else {
                if (pageInfo.getTitle() == null) {
                    leftTv.setText(R.string.back);
                } else {
                    String title = pageInfo.getTitle();
                    if (title.length() > 5) {
                        title = title.substring(0, 5) + "...";
                    }
                    leftTv.setText(title);
                }
            }
        }
    }

    protected void onBackBtnClick() {
        // Finishes with a slide-right transition and hides the soft keyboard so it does not stay
        // over the previous screen.
        mActivity.finish();
        ViewUtils.hideSoftInput(mActivity);
        mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public boolean isViewDestroyed() {
        return mViewDestroyed;
    }

    @Override
    public void onDestroyView() {
        // The flag is set before super, so isViewDestroyed is true during teardown;
        // onActivityCreated clears it again.
        mViewDestroyed = true;
        super.onDestroyView();
    }

    /**
     * Probes a string resource: getString throws IllegalStateException once the fragment is
     * detached, which counts as destroyed even before onDestroy sets the flag.
     */
    public boolean isDestroyedCompat() {
        try {
            getString(R.string.share_location);
        } catch (IllegalStateException e) {
            Log.e("httpcallback", e.getMessage());
            return true;
        }

        return mDestroyed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mViewDestroyed = false;
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            // The report is posted so it runs after the current lifecycle callbacks, and it is
            // skipped on restore so a recreated page is not counted as a new entry.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    PeldenoStatsCommonAgent.statsPage(mActivity, "19990004", BaseFragment.this);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.statsPage(mActivity, "19990006", this);
        } else {
            isFirstTimeEnterResume = false;
        }
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        super.onDestroy();

        // Reported after super.onDestroy, using the activity cached in onCreate.
        PeldenoStatsCommonAgent.statsPage(mActivity, "19990005", this);
    }

    @Override
    public boolean isStatsPage() {
        return true;
    }

    @Override
    public String[] getStatsPageInfo() {
        // No extra stats fields; subclasses override this to add them.
        return new String[0];
    }

}
