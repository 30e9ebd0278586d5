/*
 * Shows an event's intro as a list of rows, with favourite and sign-up buttons below it. load
 * fetches the event into mEntity. showEntity turns it into the header rows and sets both buttons.
 * loadParticipants then appends the participants, or a single empty row, and show puts a new
 * adapter on the finished list. The flow runs again from the start when a sign-up event arrives
 * for this id, so a sign-up or a cancellation made here or elsewhere redraws the page. mRows is
 * shared by the adapter and by the item click handler, so positions from the adapter index
 * straight into it.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityIntroAdapter;
import cn.obnotra.iov.app.discovery.activity.callback.ApplyCheckCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CancelApplyCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CancelCollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CollectTaskCallBack;
import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelApplyActivityTask;
import cn.obnotra.iov.app.webapi.task.CollectActivityTask;
import cn.obnotra.iov.app.webapi.task.GetActivityApplyInfoTask;
import cn.obnotra.iov.app.webapi.task.GetActivityIntroTask;

/**
 * An event's intro: cover and times, the sign-up state (with cancel), the ranking page and who
 * signed up ("go together" on each). Below: favourite and sign up.
 */
public class ActivityIntroActivity extends BaseActivity implements ApplyStateChangeListener, RecyclerItemClickListener {
    /**
     * Request code passed to ApplyCheckCallBack for the sign-up check; nothing in this class reads
     * a result with it.
     */
    private static final int REQUEST_APPLY = 16;

    private long mActivityId;
    private int mActivityType;
    /**
     * The last event loaded; show and showEntity read it, so both must run only after a successful
     * load.
     */
    private ActivityEntity mEntity;
    /**
     * Row order: IntroTopEntity, IntroApplyStateEntity, an optional IntroRankEntity, then
     * ParticipantEntity items or one EmptyEntity.
     */
    private final List<Object> mRows = new ArrayList<>();
    private RecyclerView mList;
    private ViewTipModule mTipModule;
    private ImageButton mCollectBtn;
    private Button mApplyBtn;

    public static Intent newIntent(Context context, long id, int type, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivityIntroActivity.class);
        intent.putExtra("activityId", id);
        intent.putExtra("activityType", type);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityId = getIntent().getLongExtra("activityId", 0);
        mActivityType = getIntent().getIntExtra("activityType", 1);
        setContentView(R.layout.activity_activity_intro);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.activity_intro));
        mList = (RecyclerView) findViewById(R.id.intro_list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mCollectBtn = (ImageButton) findViewById(R.id.collection_ib);
        mApplyBtn = (Button) findViewById(R.id.apply_btn);
        // The tag holds the favourite flag as an Integer. It starts at 0 (not a favourite) until
        // the event arrives, because collect casts it straight to Integer.
        mCollectBtn.setTag(0);
        mCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-up button does not open the form itself: it first asks the server
                // whether sign-up is possible, and ApplyCheckCallBack gets the id, the type and
                // the request code to go on from there.
                DiscoveryWebService.getInstance().getActivityApplicable(true, mActivityId,
                        new ApplyCheckCallBack(mActivity, mActivityId, mActivityType, REQUEST_APPLY));
            }
        });
        // The tip module's getData callback reruns load, which refetches both the event and the
        // participants.
        mTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.main_layout), mList,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        load();
                    }
                });
        EventBusManager.global().register(this);
        load();
    }

    private void load() {
        GetActivityIntroTask.QueryParams params = new GetActivityIntroTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        params.actid = mActivityId;
        params.acttype = mActivityType;
        DiscoveryTask.run(new GetActivityIntroTask(params, new MyAppServerGetTaskCallback<GetActivityIntroTask.QueryParams, GetActivityIntroTask.ResJO>() {
            @Override
            public void onSuccess(GetActivityIntroTask.QueryParams q, Void v, GetActivityIntroTask.ResJO resJO) {
                // A reply without a result is a failure; mEntity keeps any earlier value and
                // nothing is redrawn.
                if (resJO.result == null) {
                    mTipModule.showFailState("error_1");
                    return;
                }
                mEntity = resJO.result;
                showEntity();
                // Participants are fetched only after the header rows exist, since they are
                // appended after those rows.
                loadParticipants();
            }

            @Override
            public void onFailure(GetActivityIntroTask.QueryParams q, Void v, GetActivityIntroTask.ResJO resJO) {
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Reports that the response can still be taken only while this screen is not
                // destroyed.
                return !isDestroyedCompat();
            }
        }));
    }

    private void showEntity() {
        // The server's type replaces the one from the intent; it is what show and the sign-up
        // check use from now on.
        mActivityType = mEntity.acttype;
        // Keeps the tag in step with the server, so the next tap in collect picks cancel or add
        // correctly.
        mCollectBtn.setTag(mEntity.collected);
        mCollectBtn.setImageResource(mEntity.collected == 1 ? R.drawable.already_collection_btn_selector
                : R.drawable.collection_btn_selector);
        boolean canApply = mEntity.applied == 0 && mEntity.actst != 3 && mEntity.applyended != 1;
        ViewUtils.setVisible(mApplyBtn, canApply);
        // Clearing here is what keeps a reload from repeating rows; loadParticipants then appends
        // to the cleared list.
        mRows.clear();
        IntroTopEntity top = new IntroTopEntity();
        top.coverUrl = mEntity.pic;
        top.activityName = mEntity.title;
        top.activityTime = MyDateUtils.toActivityTime(mEntity.stime, mEntity.etime);
        // With no organizer the merchant is shown; otherwise the organizer's remark, or their
        // nickname when the remark is empty.
        top.activityOrganizer = mEntity.organizer == null ? mEntity.merchant
                : MyTextUtils.isNotEmpty(mEntity.organizer.remark) ? mEntity.organizer.remark : mEntity.organizer.nickname;
        top.activityAddr = mEntity.addr;
        top.activityState = mEntity.actst;
        top.applyended = mEntity.applyended;
        // Type 2 gets the custom top layout; every other type gets the normal one.
        top.topViewType = mEntity.acttype == 2 ? ActivityIntroAdapter.INTRO_VIEW_TYPE_CUSTOM_TOP
                : ActivityIntroAdapter.INTRO_VIEW_TYPE_TOP;
        mRows.add(top);
        IntroApplyStateEntity state = new IntroApplyStateEntity();
        state.activityState = mEntity.actst;
        state.applyState = mEntity.applied;
        state.participants = mEntity.applycnt;
        mRows.add(state);
        // The rank row is added only when there is a rank url.
        if (MyTextUtils.isNotEmpty(mEntity.rankurl)) {
            IntroRankEntity rank = new IntroRankEntity();
            rank.rankurl = mEntity.rankurl;
            mRows.add(rank);
        }
    }

    private void loadParticipants() {
        GetActivityApplyInfoTask.QueryParams params = new GetActivityApplyInfoTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        params.actid = mActivityId;
        DiscoveryTask.run(new GetActivityApplyInfoTask(params, new MyAppServerGetTaskCallback<GetActivityApplyInfoTask.QueryParams, GetActivityApplyInfoTask.ResJO>() {
            @Override
            public void onSuccess(GetActivityApplyInfoTask.QueryParams q, Void v, GetActivityApplyInfoTask.ResJO resJO) {
                // A null result, a null list and an empty list all end in one EmptyEntity row
                // instead of participants.
                if (resJO.result != null && resJO.result.items != null && !resJO.result.items.isEmpty()) {
                    mRows.addAll(resJO.result.items);
                } else {
                    mRows.add(new EmptyEntity());
                }
                show();
            }

            @Override
            public void onFailure(GetActivityApplyInfoTask.QueryParams q, Void v, GetActivityApplyInfoTask.ResJO resJO) {
                // On failure or error the page still shows the header rows, just without a
                // participant section.
                show();
            }

            @Override
            public void onError(Throwable t) {
                show();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        }));
    }

    private void show() {
        // The organizer id is null when there is no organizer and is passed to the adapter as it
        // is.
        String orgId = mEntity.organizer == null ? null : mEntity.organizer.id;
        // A new adapter is built on every show instead of notifying the old one; this screen is
        // passed twice, as the apply-state listener and as the item click listener.
        ActivityIntroAdapter adapter = new ActivityIntroAdapter(this, mActivityId, mActivityType, orgId,
                mEntity.title, mEntity.pic, this, this);
        adapter.setList(mRows);
        mList.setAdapter(adapter);
        mTipModule.showSuccessState();
    }

    private void collect() {
        // The button is disabled before the request goes out, and is handed to the callback
        // together with the heart image.
        mCollectBtn.setEnabled(false);
        ImageView heart = (ImageView) findViewById(R.id.collection_iv);
        // Tag 1 means already a favourite, so the tap cancels it; any other value adds it.
        if ((Integer) mCollectBtn.getTag() == 1) {
            DiscoveryWebService.getInstance().cancelCollectActivity(true, mActivityId,
                    new CancelCollectTaskCallBack(this, mActivityId, mCollectBtn, heart, heart));
        } else {
            CollectActivityTask.QueryParams params = new CollectActivityTask.QueryParams();
            params.userId = DiscoveryTask.uid();
            params.sessionId = DiscoveryTask.sid();
            CollectActivityTask.BodyJO body = new CollectActivityTask.BodyJO();
            body.actid = mActivityId;
            DiscoveryTask.run(new CollectActivityTask(params, body, new CollectTaskCallBack(this, mActivityId, mCollectBtn, heart)));
        }
    }

    /** Cancel of my sign-up, after a confirmation. */
    @Override
    public void onApplyStateChange() {
        DialogUtils.showAlertDialogChoose(this, getString(R.string.tip), getString(R.string.cancel_apply_prompt),
                getString(R.string.cancel), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only BUTTON_NEGATIVE sends the cancellation; any other button just
                        // dismisses the dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            CancelApplyActivityTask.QueryParams params = new CancelApplyActivityTask.QueryParams();
                            params.userId = DiscoveryTask.uid();
                            params.sessionId = DiscoveryTask.sid();
                            CancelApplyActivityTask.BodyJO body = new CancelApplyActivityTask.BodyJO();
                            body.actid = mActivityId;
                            // The page does not reload here; it follows the ApplyActivityEvent
                            // handler below.
                            DiscoveryTask.run(new CancelApplyActivityTask(params, body, new CancelApplyCallBack(mActivity, mActivityId)));
                        }
                    }
                });
    }

    /** A participant: their home page. */
    @Override
    public void onRecyclerItemClick(int position) {
        // The position comes from the adapter over mRows, so header rows and the empty row also
        // arrive here and are ignored.
        Object o = mRows.get(position);
        if (o instanceof ParticipantEntity) {
            TopicDataUtil.setUserInfoNav(this, ((ParticipantEntity) o).uid, ((ParticipantEntity) o).nickname);
        }
    }

    /** Signed up or cancelled (here or on the sign-up screen): the page follows. */
    public void onEventMainThread(ApplyActivityEvent event) {
        // Events for other event ids are ignored.
        if (event.getActivityId() == mActivityId) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the global bus stops calling into this screen.
        EventBusManager.global().unregister(this);
    }
}
