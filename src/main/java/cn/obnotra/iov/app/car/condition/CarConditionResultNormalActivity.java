/*
 * Lists a car's OBD check items taken from the intent's OBDData, passing both item lists and the
 * acc value to ConditionResultNormalAdapter. For a 'normal' status the header comes from
 * CarDetectionEntity; for 'abnormal' it comes from the intent's title and subtitle. For a 'normal'
 * status the class also picks one item type by the parent detection type, highlights that row in
 * the adapter and scrolls it toward the middle of the list.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarConditionResultNormalActivity extends BaseDetectActivity {

    /**
     * Status values compared with the intent's status type in onCreate and init.
     */
    public static final String NORMAL = "normal";
    public static final String WARN = "abnormal";

    private String mTitleType;
    private String mStatusType;
    private String mTitle;
    private String mSubtitle;
    private GetCarConditionTask.CommonData.OBDData mData;
    private ConditionResultNormalAdapter mAdapter;
    private List<GetCarConditionTask.CommonData.OBDData.Item> mNormalList;
    private List<GetCarConditionTask.CommonData.OBDData.Item> mAbnormalList;
    private int acc;
    @BindView(R.id.detail_list)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_res_normal);
        bindHeaderView();
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mTitleType = IntentExtra.getDetectionParentType(intent);
        // mData must be non-null, since setData reads its fields directly.
        mData = IntentExtra.getCommonData(intent);
        mStatusType = IntentExtra.getStatusType(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mSubtitle = IntentExtra.getDetectionDes(intent);

        setData();

        init();
        // Built after setData so that the lists and acc are filled. setHighLight must run after
        // this line because getPosition reads rows from mAdapter.
        mAdapter = new ConditionResultNormalAdapter(mActivity, mNormalList, mAbnormalList, acc, 2);
        mListView.setAdapter(mAdapter);

        // Requires a non-null status type; only 'normal' gets a highlighted row.
        if (mStatusType.equals(NORMAL)) {
            setHighLight();
        }
    }

    /**
     * nonaccitems goes to mNormalList and accitems to mAbnormalList. Each is copied into a new
     * ArrayList, so adding or removing entries in these lists leaves mData's lists unchanged.
     */
    private void setData() {
        acc = mData.acc;
        mNormalList = new ArrayList<>(mData.nonaccitems);
        mAbnormalList = new ArrayList<>(mData.accitems);
    }

    private void init() {
        setLeftTitle();
        if (MyTextUtils.isNotEmpty(mStatusType)) {
            switch (mStatusType) {
                case NORMAL:
                    setHeaderTitle(CarDetectionEntity.getTitle(mTitleType));
                    break;
                case WARN:
                    // 'abnormal' sets the header and detect title only when both title and
                    // subtitle are non-empty; otherwise no header title is set.
                    if (MyTextUtils.isNotEmpty(mTitle) && MyTextUtils.isNotEmpty(mSubtitle)) {
                        setHeaderTitle(mTitle);
                        setDetectTitle(mSubtitle);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setHighLight() {
        int position;
        // Each parent type maps to one item type, and 'oil' prefers 'prf' and falls back to 'rfl'.
        // If no row has that type, the adapter's position is not set and nothing scrolls.
        switch (mTitleType) {
            case "battery":
                position = getPosition("lve");
                if (position != -1) {
                    mAdapter.setPosition(position);
                    computePosition(position);
                }
                break;
            case "oil":
                position = -1;
                if (getPosition("prf") != -1) {
                    position = getPosition("prf");
                } else if (getPosition("rfl") != -1) {
                    position = getPosition("rfl");
                }
                if (position != -1) {
                    mAdapter.setPosition(position);
                    computePosition(position);
                }
                break;
            case "coolant":
                position = getPosition("enc");
                if (position != -1) {
                    mAdapter.setPosition(position);
                    computePosition(position);
                }
                break;
            default:
                break;
        }
    }

    private void computePosition(final int position) {
        // Waits 500 ms so the list has laid out its rows. The scroll offset is half the list
        // height minus the height of the first visible row: an 800 px list with 100 px rows gives
        // 300 px.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView.getChildAt(mListView.getFirstVisiblePosition()) != null) {
                    int top = mListView.getHeight() / 2 - mListView.getChildAt(mListView.getFirstVisiblePosition()).getHeight();
                    mListView.smoothScrollToPositionFromTop(position, top);
                }
            }
        }, 500);
    }

    /**
     * Scans every adapter row and returns the last index whose type equals the argument, or -1 if
     * none does; types [x, lve, lve] give 2 for 'lve'. Null items and empty types are skipped.
     */
    private int getPosition(String type) {
        int position = -1;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            GetCarConditionTask.CommonData.OBDData.Item item = mAdapter.getItem(i);
            if (item != null) {
                if (MyTextUtils.isNotEmpty(item.type)) {
                    if (type.equals(item.type)) {
                        position = i;
                    }
                }
            }
        }
        return position;
    }

}
