/*
 * Runs a car check-up and shows its outcome. onCreate binds the views, fills a placeholder list
 * with every category title, creates the three result adapters and their click handlers, and
 * installs a pull-to-refresh handler whose refresh calls runCheck. runCheck swaps to the checking
 * layout and requests the check data. showResult sorts each category into error, warn or normal
 * rows, writes the counts, colours the header after the worst finding and swaps back to the result
 * layout. The resulting status is stored in mPageInfo, which childPageInfo copies for the screens
 * that rows open.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.widget.pullrefresh.MyPtrHeadLayout;
import cn.obnotra.iov.app.widget.pullrefresh.MyPtrLayout;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The car check-up: runs the check (at start and on pull-down), then lists what to deal with,
 * the notices and the categories found normal; each row opens its handling screen. The header
 * takes the colour of the worst finding.
 */
public class CarDetectionActivity extends BaseDetectActivity {

    /** The check-up of a car (the screens that list cars open it). */
    public static Intent newIntent(Context context, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarDetectionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    @BindView(R.id.refresh)
    MyPtrHeadLayout refreshView;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.car_detection)
    ViewGroup detectionLayout;
    @BindView(R.id.detection_list)
    ListView detectionList;
    @BindView(R.id.car_result)
    ViewGroup resultLayout;
    @BindView(R.id.error_time)
    TextView errorTime;
    @BindView(R.id.warn_time)
    TextView warnTime;
    @BindView(R.id.normal_time)
    TextView normalTime;
    @BindView(R.id.error_layout)
    ViewGroup errorLayout;
    @BindView(R.id.warn_layout)
    ViewGroup warnLayout;
    @BindView(R.id.normal_layout)
    ViewGroup normalLayout;
    @BindView(R.id.error_list)
    ListView errorList;
    @BindView(R.id.warn_list)
    ListView warnList;
    @BindView(R.id.normal_list)
    ListView normalList;

    private String mCarId;
    private CarDetectionAbnormalAdapter mErrorAdapter;
    private CarDetectionAbnormalAdapter mWarnAdapter;
    private CarDetectionNormalAdapter mNormalAdapter;
    /**
     * Holds NONE until the first successful check; showResult then sets ERROR, WARN or NORMAL and
     * copies it into mPageInfo.
     */
    private PageInfo.ColorStatus mStatus = PageInfo.ColorStatus.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detection);
        bindHeaderView();
        // Binding must come after setContentView because the bound fields are found in the
        // inflated layout; before this line every @BindView field is null.
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(R.string.car_detection_title);
        setPageInfoStatic();
        mCarId = IntentExtra.getCarId(getIntent());

        // The titles of all categories, in TYPES order, fill the list shown while a check is
        // running; this list never changes afterwards.
        List<String> checking = new ArrayList<>();
        for (String type : CarDetectionEntity.TYPES) {
            checking.add(CarDetectionEntity.getTitle(type));
        }
        detectionList.setAdapter(new ArrayAdapter<>(this, R.layout.car_type_series_item, R.id.car_type_series_name, checking));
        mErrorAdapter = new CarDetectionAbnormalAdapter(this);
        mWarnAdapter = new CarDetectionAbnormalAdapter(this);
        mNormalAdapter = new CarDetectionNormalAdapter(this);
        errorList.setAdapter(mErrorAdapter);
        warnList.setAdapter(mWarnAdapter);
        normalList.setAdapter(mNormalAdapter);
        // One listener serves both abnormal lists. It reads the row from the tapped list's own
        // adapter through parent.getItemAtPosition, so error rows and warn rows are handled the
        // same way.
        AdapterView.OnItemClickListener abnormalClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarConditionAbnormalClickListener.onConditionItemClick(mActivity, childPageInfo(), mCarId,
                        (CarDetectionAbnormalEntity) parent.getItemAtPosition(position));
            }
        };
        errorList.setOnItemClickListener(abnormalClick);
        warnList.setOnItemClickListener(abnormalClick);
        // Only the normal list uses this adapter, so the row is read from mNormalAdapter directly.
        normalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarConditionNormalClickListener.onConditionItemClick(mActivity, childPageInfo(), mCarId,
                        mNormalAdapter.getItem(position));
            }
        });

        refreshView.setPtrHandler(new MyPtrLayout.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(MyPtrLayout frame, View content, View header) {
                // A pull-down is allowed only when the scroll view is at its top and cannot scroll
                // further up; a downward drag in the middle of the content scrolls instead of
                // refreshing.
                return !mScrollView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(MyPtrLayout frame) {
                runCheck();
            }
        });
        // Starts the first check on opening through the same handler, so the initial load and a
        // pull-down share one path.
        refreshView.autoRefresh();
    }

    /**
     * Builds a fresh PageInfo holding this screen's title, static title and status, so the screen
     * a row opens gets the status from the last showResult without sharing this screen's object.
     */
    private PageInfo childPageInfo() {
        PageInfo pi = new PageInfo();
        pi.setTitle(mPageInfo.getTitle());
        pi.setStaticTitle(mPageInfo.getStaticTitle());
        pi.setStatus(mPageInfo.getStatus());
        return pi;
    }

    private void runCheck() {
        // The checking layout stays visible until a reply succeeds. On failure or error only a
        // toast appears, and the result layout remains hidden.
        ViewUtils.visible(detectionLayout);
        ViewUtils.gone(resultLayout);
        CarWebService.getInstance().getCarDetectionData(mCarId,
                new MyAppServerGetTaskCallback<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionTask.QueryParams q, Void v, GetCarConditionTask.ResJO res) {
                        // Every callback ends the refresh, so the pull-down indicator stops
                        // whatever the outcome.
                        refreshView.refreshComplete();
                        // A null result is treated as an empty object: every category is skipped,
                        // all three sections hide, the counts read zero and the status becomes
                        // NORMAL.
                        showResult(res.result == null ? new JsonObject() : res.result);
                    }

                    @Override
                    public void onFailure(GetCarConditionTask.QueryParams q, Void v, GetCarConditionTask.ResJO res) {
                        refreshView.refreshComplete();
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        refreshView.refreshComplete();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so a late reply is not
                        // meant to reach its views.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Each category's deals become error rows, its notices warn rows; a category with neither is
     * normal, its "normal" payload (or the category itself) going with it.
     */
    private void showResult(JsonObject result) {
        List<CarDetectionAbnormalEntity> errors = new ArrayList<>();
        List<CarDetectionAbnormalEntity> warns = new ArrayList<>();
        List<CarDetectionNormalEntity> normals = new ArrayList<>();
        // Walking TYPES rather than the reply's keys keeps the rows in category order and ignores
        // keys that are not categories. Example:
        // {"battery":{"deals":[a,b]},"oil":{"notices":[c]},"fault":{}} gives two battery error
        // rows, one oil warn row and a normal fault row, with status ERROR.
        for (String type : CarDetectionEntity.TYPES) {
            JsonElement category = result.get(type);
            // A missing or non-object category is skipped entirely, so it counts as neither
            // abnormal nor normal.
            if (category == null || !category.isJsonObject()) {
                continue;
            }
            GetCarConditionTask.CommonItem item = MyJsonUtils.jsonToBean(category, GetCarConditionTask.CommonItem.class);
            addRows(errors, item.deals, type);
            addRows(warns, item.notices, type);
            // A category with both deals and notices lands in both lists. Only a category with
            // neither (each null or empty) becomes a normal row.
            if ((item.deals == null || item.deals.isEmpty()) && (item.notices == null || item.notices.isEmpty())) {
                CarDetectionNormalEntity normal = new CarDetectionNormalEntity();
                normal.pType = type;
                normal.title = CarDetectionEntity.getTitle(type);
                // The normal row's payload is the category's "normal" member when present, and
                // otherwise the whole category object.
                JsonElement data = category.getAsJsonObject().has("normal")
                        ? category.getAsJsonObject().get("normal") : category;
                normal.data = MyJsonUtils.jsonToBean(data, Object.class);
                normals.add(normal);
            }
        }
        mErrorAdapter.setList(errors);
        mWarnAdapter.setList(warns);
        mNormalAdapter.setList(normals);
        // Each section hides when its list is empty, but its count text is still set, showing
        // zero.
        ViewUtils.setVisible(errorLayout, !errors.isEmpty());
        ViewUtils.setVisible(warnLayout, !warns.isEmpty());
        ViewUtils.setVisible(normalLayout, !normals.isEmpty());
        errorTime.setText(getString(R.string.detect_count_deal, errors.size()));
        warnTime.setText(getString(R.string.detect_count_notice, warns.size()));
        normalTime.setText(getString(R.string.detect_count_normal, normals.size()));
        // The worst finding wins: any error row gives ERROR, otherwise any warn row gives WARN,
        // otherwise NORMAL. The subtitle below follows the same order.
        mStatus = !errors.isEmpty() ? PageInfo.ColorStatus.ERROR : !warns.isEmpty() ? PageInfo.ColorStatus.WARN
                : PageInfo.ColorStatus.NORMAL;
        // Stored in mPageInfo so that childPageInfo passes it on to the screens that rows open.
        mPageInfo.setStatus(mStatus);
        setHeaderBackground(mStatus.getColor());
        setDetectTitle(getString(!errors.isEmpty() ? R.string.detect_deal_change_subtitle : !warns.isEmpty()
                ? R.string.detect_notice_change_subtitle : R.string.detect_normal_change_subtitle));
        ViewUtils.gone(detectionLayout);
        ViewUtils.visible(resultLayout);
    }

    /**
     * Turns each server item into a row. des, type, data and url come from the item, while the
     * title and icon come from the category, so all rows of one category share title and icon and
     * differ only in des. A null list adds nothing. Because type always comes from TYPES, a title
     * and an icon are always found.
     */
    private static void addRows(List<CarDetectionAbnormalEntity> rows, List<GetCarConditionTask.CommonItem.Item> items,
                                String type) {
        if (items == null) {
            return;
        }
        for (GetCarConditionTask.CommonItem.Item item : items) {
            CarDetectionAbnormalEntity row = new CarDetectionAbnormalEntity();
            row.des = item.des;
            row.type = item.type;
            row.data = item.data;
            row.url = item.url;
            row.pType = type;
            row.title = CarDetectionEntity.getTitle(type);
            row.drawable = CarDetectionEntity.getIcon(type);
            rows.add(row);
        }
    }
}
