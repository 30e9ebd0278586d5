/*
 * Screen shown before a car's track list, offering to open the list now or to set up a pattern
 * password first. onCreate reads the car, group, start type and start time from the launching
 * intent, warns if a trace password was already set, and then deletes the stored trace password
 * for the user. useNow() and setPwd() forward those same values and use the group variant of each
 * call only when both group id and type are present. Results coming back to this screen are passed
 * on to its caller.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.discovery.topic.quote.BaseQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

public class TrackPrivateDeclareActivity extends BaseActivity{

    /**
     * Navigation values copied from the launching intent in onCreate and forwarded unchanged by
     * both buttons.
     */
    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private TrackListActivity.StartType mStartType;
    private long time;

    @BindView(R.id.enter_track_now)
    TextView mEnterNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_private_declare_activity);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        setPageInfoStatic();

        mCid = IntentExtra.getCarId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());
        mStartType = IntentExtra.getTrackListStartType(getIntent());
        time = IntentExtra.getTraceStartTime(getIntent());
        // The alert only informs; the stored trace password is deleted below whether or not it
        // existed or the alert was shown.
        TracePassword tracePassword = AppHelper.getInstance().getUserInfoData().getTracePassword(getUserId_2());
        if (tracePassword != null && tracePassword.isPasswordSetted()) {
            DialogUtils.showAlertDialog(this, getString(R.string.tip), getString(R.string.trace_password_prompt), getString(R.string.know), null);
        }
        AppHelper.getInstance().getUserInfoData().deleteTracePassword(getUserId_2());
    }

    @OnClick(R.id.enter_track_now)
    public void useNow(){
        // Group mode needs both group id and group type; if either is empty, the car id and start
        // time are used instead.
        if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mGroupType)) {
            ActivityNav.car().startTrackListActivity(mActivity, mCid, mGroupId, mGroupType, mStartType, IntentExtra.getPageInfo(getIntent()));
            finish();
        } else {
            // In quotation mode the screen is not finished, so it is still present if a result
            // later arrives in onActivityResult.
            if (mStartType == TrackListActivity.StartType.QUOTATION) {
                ActivityNav.car().startTrackListActivity(mActivity, mCid, time, mStartType, IntentExtra.getPageInfo(getIntent()));
            } else {
                ActivityNav.car().startTrackListActivity(mActivity, mCid, time, mStartType, IntentExtra.getPageInfo(getIntent()));
                finish();
            }
        }
    }

    @OnClick(R.id.track_pwd_set_btn)
    public void setPwd(){
        // Unlike useNow(), this always finishes, in quotation mode too.
        if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mGroupType)) {
            ActivityNav.common().startCreatePattern(mActivity, mCid, mGroupId, mGroupType, mStartType, IntentExtra.getPageInfo(getIntent()));
        } else {
            ActivityNav.common().startCreatePattern(mActivity, mCid, time, mStartType, IntentExtra.getPageInfo(getIntent()));
        }
        finish();
    }

    /**
     * Passes the quote (a BaseQuoteData) under the same "data" key, then closes. If the result has no
     * data, nothing is set and the screen stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2035 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                BaseQuoteData commentQuoteData = (BaseQuoteData) data.getSerializableExtra("data");
                Intent resultData = new Intent();
                resultData.putExtra("data", commentQuoteData);
                setResult(Activity.RESULT_OK, resultData);
                finish();
            }
        }
    }
}
