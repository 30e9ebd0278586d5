/*
 * Reads the car id and rank type from the intent, loads the ranking detail once and hands it to
 * RankDetailFragment. The fragment's list follows the checked tab. A successful load stores the
 * ranking date and sets the share icon. share() snapshots the content view to a temp image, then
 * asks for share data and opens the platform dialog, holding a blocking dialog meanwhile.
 */
package cn.obnotra.iov.app.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.cstonline.peldeno3.R;

/**
 * One kind of ranking of a car (rankType "1" to "5"), among friends or all drivers, with a share
 * of it.
 */
public class RankDetailActivity extends BaseActivity {

    private RankDetailFragment mFragment;
    private String mCarId;
    private String mRankType;
    /**
     * Date from the last good load; it stays 0 until then, and share() sends it with the car id
     * and type.
     */
    private long mRankDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_detail_activity);
        bindHeaderView();
        mCarId = IntentExtra.getCarId(getIntent());
        mRankType = IntentExtra.getRankType(getIntent());
        setLeftTitle();
        setHeaderTitle(getString(R.string.ranking));
        hiddenRightIcon();
        // mBlockDialog is inherited; it is used only to cover the share request.
        mBlockDialog = new BlockDialog(mActivity);
        // The fragment is declared in the layout, so it exists once setContentView has run.
        mFragment = (RankDetailFragment) getFragmentManager().findFragmentById(R.id.rank_detail_fragment);
        ((RadioGroup) findViewById(R.id.rank_detail_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab change only switches the fragment's list; no new request is made.
                mFragment.setListView(checkedId == R.id.rank_detail_friends);
            }
        });
        // The listener is set now, but the icon is hidden above and only given its image by
        // setRightIcon after a successful load.
        findViewById(R.id.header_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        load();
    }

    private void load() {
        RankWebService.getInstance().getRankDetail(true, mCarId, mRankType,
                new MyAppServerGetTaskCallback<GetRankingDetailTask.QueryParams, GetRankingDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetRankingDetailTask.QueryParams params, Void body, GetRankingDetailTask.ResJO resJO) {
                        // A success without a result leaves the screen empty and skips setting the
                        // share icon.
                        if (resJO.result == null) {
                            return;
                        }
                        mRankDate = resJO.result.date;
                        mFragment.updateView(resJO.result, mRankType);
                        // Reapplies whichever tab is checked now, so a tab picked before the data
                        // arrived still takes effect.
                        mFragment.setListView(((RadioGroup) findViewById(R.id.rank_detail_tabs))
                                .getCheckedRadioButtonId() == R.id.rank_detail_friends);
                        setRightIcon(R.drawable.head_share_btn);
                    }

                    @Override
                    public void onFailure(GetRankingDetailTask.QueryParams params, Void body, GetRankingDetailTask.ResJO resJO) {
                        // Failure shows the server's answer; an error below shows a generic
                        // message.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers that come after the activity is destroyed are not taken, so no
                        // views or toasts are touched then.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void share() {
        // The snapshot uses the view's current size and is saved to a temp file before the share
        // request starts.
        View content = findViewById(R.id.rank_detail_content);
        ImageUtils.saveQuoteImageTempFilePath(mActivity,
                ViewUtils.getBitmapFromView(content, content.getWidth(), content.getHeight()));
        // The blocking dialog stays up until one of the three outcomes below dismisses it.
        mBlockDialog.show();
        RankWebService.getInstance().getRankShareData(true, mCarId, mRankDate, mRankType,
                new MyAppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask.ResJO>() {
                    @Override
                    public void onSuccess(UserRankShareTask.QueryParams params, UserRankShareTask.BodyJO body, UserRankShareTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // The server's share id and url, with the car id and rank type, make up
                        // the shared message.
                        SendRankMsg msg = new SendRankMsg(mCarId, resJO.result.id, resJO.result.url, mRankType);
                        ShareUtils.showSharePlatformDialog(mActivity, 200, new RankShareListener(mActivity, msg),
                                getString(R.string.rank_share_title), null);
                    }

                    @Override
                    public void onFailure(UserRankShareTask.QueryParams params, UserRankShareTask.BodyJO body, UserRankShareTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Same guard as in load(): answers after destruction are not taken.
                        return !isDestroyedCompat();
                    }
                });
    }
}
