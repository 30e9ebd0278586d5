/*
 * Shows a ranking detail snapshot on two swipeable pages, a FriendRankDetailFragment and a
 * PeldenoRankDetailFragment, and lets the owner share it as an image. onCreate reads the rank
 * type, detail result, car id, share id and share URL from the intent. It then titles the header
 * by rank type and puts both fragments into the ViewPager and tab strip. Finally it posts one
 * RankDataEvent on a private EventBus so both fragments receive the data. Sharing first saves a
 * bitmap of the main layout, then opens the platform dialog with a SendRankMsg built from the
 * intent values.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ranking.data.RankDataEvent;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SnapshootRankDetailActivity extends BaseActivity{

    /**
     * Null when the intent carries no detail result. In that case mUserId stays null and no event
     * is posted, so both pages get no data.
     */
    GetRankingDetailTask.ResJO.RankingDetailResult result;
    @BindView(R.id.rank_mileage_main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.rank_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.sliding_tab_layout)
    SlidingTableTabLayout mSlidingTableTabLayout;
    private RankPageAdapter mAdapter;
    private FriendRankDetailFragment mFriendRankDetailFragment;
    private PeldenoRankDetailFragment mPeldenoRankDetailFragment;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String mRankType;

    /**
     * A separate instance rather than the shared default bus, so the event reaches only the two
     * fragments registered on it.
     */
    private EventBus mEventBus;
    private String carId;
    private String mShareId;
    private String mShareUrl;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankings);
        bindHeaderView();
        ButterKnife.bind(this);
        mEventBus = new EventBus();
        // Order matters: getIntentParams fills mUserId and mRankType that init reads, and init registers
        // the fragments before tranksmitData posts; a plain post reaches only subscribers
        // registered at that moment.
        getIntentParams();
        init();
        tranksmitData();
    }


    void getIntentParams(){
        Intent intent = getIntent();
        mRankType = IntentExtra.getRankType(intent);
        result = IntentExtra.getRankDetailResult(intent);
        carId = IntentExtra.getCarId(intent);
        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);
        if(result != null){
            mUserId = result.friend.uid;
        }
    }


    private void init() {
        setLeftTitle();
        // The share icon appears only when the id from getUserId_2 equals the result's friend uid.
        // A null mUserId makes equals return false, so no icon is shown.
        if (getUserId_2().equals(mUserId)) {
            setRightIcon(R.drawable.head_share_btn);
        }

        if(mRankType != null){
            // Codes "1" to "5" select the oil, mileage, time, speed and comfort titles; any other
            // code leaves the header title unchanged.
            switch (mRankType){
                case "5":
                    setHeaderTitle(R.string.pk_comfort);
                    break;
                case "4":
                    setHeaderTitle(R.string.pk_speed);
                    break;
                case "3":
                    setHeaderTitle(R.string.pk_time);
                    break;
                case "2":
                    setHeaderTitle(R.string.pk_mile);
                    break;
                case "1":
                    setHeaderTitle(R.string.pk_oil);
                    break;
            }
        }

        mFriendRankDetailFragment = new FriendRankDetailFragment();
        mPeldenoRankDetailFragment = new PeldenoRankDetailFragment();
        // The friend page sits at index 0, so setCurrentItem(0) shows it first.
        mFragmentList.clear();
        mFragmentList.add(mFriendRankDetailFragment);
        mFragmentList.add(mPeldenoRankDetailFragment);
        mAdapter = new RankPageAdapter(getFragmentManager(),mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mSlidingTableTabLayout.setViewPager(mViewPager);
        mEventBus.register(mFriendRankDetailFragment);
        mEventBus.register(mPeldenoRankDetailFragment);
    }


    void tranksmitData(){
        if(result != null){
            RankDataEvent event = new RankDataEvent();
            event.setRankType(mRankType);
            event.setResult(result);
            mEventBus.post(event);
        }
    }


    @OnClick(R.id.header_right_icon)
    public void share() {
        // The snapshot is written before the dialog opens, and the dialog opens whatever
        // captureImage returns.
        captureImage();
        SendRankMsg msg = new SendRankMsg(carId, mShareId, mShareUrl, mRankType);
        RankShareListener listener = new RankShareListener(mActivity, msg);
        ShareUtils.showSharePlatformDialog(mActivity,
                200, listener, getString(R.string.rank_share_title), null);
    }

    /**
     * Renders mMainLayout into a bitmap and returns whether ImageUtils saved it to its temp path.
     */
    public boolean captureImage(){
        // The layout's width and height are passed as the size arguments; a layout not yet measured
        // passes 0 for both.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(),
                mMainLayout.getHeight());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }
}
