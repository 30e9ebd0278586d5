/*
 * Shows a car's recorded events under a car header row, loaded from the local store for the car id
 * carried by the launching intent. onCreate binds the views, builds the adapter and then loads the
 * list; the tip module's retry callback reruns that same load. After a load, the list scrolls to
 * the event whose time matches a time passed in the intent. onResume and onPause bracket a timed
 * statistics event under one code.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MemorabiliaActivity extends BaseActivity {

    @BindView(R.id.car_account_list_lv)
    PullToRefreshRecyclerView listView;

    @BindView(R.id.main_layout)
    RelativeLayout mMainReLayout;
    @BindView(R.id.data_layout)
    FrameLayout mDataLayout;

    private MemorabiliaAdapter eventListAdapter;
    String mCarId;
    /**
     * Event time taken from the intent; 0 means there is no event to scroll to.
     */
    private long time;

    private List<Event> mEventList = new ArrayList<>();
    private CarInfo mInfo;

    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorabilia_act);
        bindHeaderView();

        // Binding must run before init, because initView and setAdapter both use listView.
        ButterKnife.bind(this);

        setLeftTitle();
        setPageInfoStatic();

        init();
        getParameter();

        mViewTipModule = new ViewTipModule(mActivity, mMainReLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getParameter();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250004"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计入口
        PeldenoStatsCommonAgent.onStartTimeEvent("120101");
    }

    private void getParameter() {

        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        // Car info is looked up by user id and car id, and it feeds the adapter's header row.
        mInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);

        time = IntentExtra.getEventTime(intent);

        ReportService.getEventSFromDB(mCarId, new Action1<List<Event>>() {
            @Override
            public void call(List<Event> list) {
                // A null or empty result only switches to the empty state and does not call
                // setResultData, so rows from an earlier successful load stay in the adapter.
                if (list != null && list.size() > 0) {
                    mViewTipModule.showSuccessState();
                    mEventList = list;
                    eventListAdapter.setResultData(mInfo, mEventList);
                    // The scroll target is i + 1 because adapter position 0 is the car header, so
                    // a match at index 2 scrolls to row 3. The loop has no break, so if several
                    // events share the time, the last one wins.
                    if(time != 0 && mEventList != null) {
                        for (int i = 0; i < mEventList.size(); i++) {
                            if (time == mEventList.get(i).time) {
                                listView.scrollToPosition(i + 1);
                            }
                        }
                    }
                } else {
                    mViewTipModule.showDefaultEmptyStatus();
                }
            }

        });
    }


    private void init() {
        initView();
        setAdapter();
    }

    private void initView() {

        mBlockDialog = new BlockDialog(mActivity);
        // Pull-to-refresh is turned off, so reloading happens through the tip module's retry
        // callback instead.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void setAdapter() {

        LinearLayoutManager mLayoutMananger = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutMananger);
        eventListAdapter = new MemorabiliaAdapter(this, new MemorabiliaHolder.onEventClickListener() {
            @Override
            public void onEventClick(String url) {
                // The string the listener receives (the event's opt) is opened as a URL in normal
                // jump mode.
                PeldenoDataUtils.openUrl(mActivity, url, "jump_mode_normal");
            }

        });
        listView.setAdapter(eventListAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timed event started in onResume; both calls must use the same code.
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "120101");
    }
}
