/*
 * Drives the offline-map search screen: typing in the input box swaps the city list for a search
 * list filled from BaiduOfflineMapData, with each hit marked by whether PeldenoOfflineMapManager
 * holds info for it. The inner adapter draws the hits and, for a province the user has opened,
 * inflates one child row per city into that row's container, caching those child views by city ID.
 * Row taps, row button taps and child button taps all reach this object's onClick through tags
 * carrying the record and button. Downloads start by posting StartOfflineMapEvent, and
 * ElementChangeEvent coming back through the event bus refreshes statuses and the open province's
 * child views.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.app.Activity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.sys.BaiduOfflineMapData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.StartOfflineMapEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the one click listener for every row area and button the adapter creates; onClick tells
 * them apart by view ID.
 */
public class OfflineMapSearchPageUtil implements View.OnClickListener {

    public Activity mActivity;
    public ListView mSearchListView;
    public ListView mCityListView;
    public EditText mInputEditText;
    public ImageButton mClearBtn;

    private OfflineMapSearchAdapter mAdapter;
    private PeldenoOfflineMapManager offlineMapManager;

    /**
     * ID of the province last opened by a row tap; -1 means none yet. It lets a tap on another
     * province close the previous one.
     */
    public int lastClickCity = -1;

    /**
     * Keyed by the ID of each current search hit; true means that province's child rows are shown.
     * Refilled with false for every hit on each text change.
     */
    public Map<Integer, Boolean> openStatusMap;
    /**
     * Child city row views from the latest addItemView call, keyed by city ID, so an event can
     * restyle one child row without a rebind. Emptied at the start of each addItemView.
     */
    public Map<Integer, View> viewTempMap;


    public OfflineMapSearchPageUtil(Activity activity, ListView searchListView,
                                    EditText inputEditText, ImageButton clearBtn,
                                    ListView cityListView) {
        mSearchListView = searchListView;
        openStatusMap = new HashMap<Integer, Boolean>();
        viewTempMap = new HashMap<Integer, View>();
        mCityListView = cityListView;
        mInputEditText = inputEditText;
        mActivity = activity;
        mClearBtn = clearBtn;
        // The watcher field is initialized before the constructor body runs, so it is already set
        // here.
        mInputEditText.addTextChangedListener(mTextWatcher);
        offlineMapManager = PeldenoOfflineMapManager.getInstance(mActivity);
        // Registering lets the bus deliver ElementChangeEvent to onEventMainThread; the guard
        // skips the call if this instance is already registered.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }

    }

    //输入监听
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Whitespace-only input counts as empty: the plain city list comes back and the search
            // list and clear button are hidden.
            if (MyTextUtils.isEmpty(text.toString().trim())) {
                ViewUtils.gone(mClearBtn);
                ViewUtils.visible(mCityListView);
                ViewUtils.gone(mSearchListView);
            } else {
                ViewUtils.visible(mClearBtn);
                ViewUtils.gone(mCityListView);
                ViewUtils.visible(mSearchListView);
                // The old adapter's list is emptied and the open flags reset before a new adapter
                // replaces it, so no province stays open across keystrokes.
                if (mAdapter != null) {
                    mAdapter.clearList();
                    openStatusMap.clear();
                }
                List<PeldenoOfflineMapSearchRecord> searchResult = getMachResult(text.toString()
                        .trim());
                // The trimmed text also drives highlighting, so input " su " searches and
                // highlights "su".
                mAdapter = new OfflineMapSearchAdapter(searchResult, text.toString().trim());
                // Every hit starts closed; getView reads this map for each province hit, so each
                // hit needs an entry here.
                for (int i = 0; i < searchResult.size(); i++) {
                    PeldenoOfflineMapSearchRecord mapSearchRecord = searchResult.get(i);
                    openStatusMap.put(mapSearchRecord.cityID, false);
                }
                mSearchListView.setAdapter(mAdapter);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
        }
    };

    /**
     * Queries BaiduOfflineMapData for the keyword, then fills each hit in place: provinces get a
     * fresh copy of their child city list from RecordDataPool's full data, and every hit gets a
     * status from PeldenoOfflineMapManager. An empty keyword returns an empty list without a
     * query.
     */
    private List<PeldenoOfflineMapSearchRecord> getMachResult(String keyWord) {
        if (MyTextUtils.isEmpty(keyWord)) {
            return new ArrayList<PeldenoOfflineMapSearchRecord>();
        } else {
            List<PeldenoOfflineMapSearchRecord> searchResult = BaiduOfflineMapData.getInstance()
                    .queryList(keyWord);
            for (int i = 0; i < searchResult.size(); i++) {
                PeldenoOfflineMapSearchRecord mapSearchRecord = searchResult.get(i);
                if (mapSearchRecord.cityType == RecordDataPool.PROVINCE_TYPE) {
                    Map<Integer, PeldenoOfflineMapSearchRecord> mAllData = RecordDataPool
                            .getInstance(mActivity).getAllData();
                    // A new list is made so the search record's children are filled without adding
                    // into the pool record's own list; the pool must hold a record with children
                    // for this ID.
                    mapSearchRecord.childCities = new ArrayList<PeldenoOfflineMapSearchRecord>();
                    mapSearchRecord.childCities.addAll(mAllData.get(mapSearchRecord.cityID).childCities);
                }

                // Only two statuses are set here: 0 when the manager has no info for the ID, 4
                // otherwise. getView shows the download button for 0 and the state text for 4.
                if (offlineMapManager.getCityInfo(mapSearchRecord.cityID) == null) {
                    mapSearchRecord.status = 0;  //为null说明未下载
                } else {
                    mapSearchRecord.status = 4;
                }
            }

            return searchResult;
        }
    }


    /**
     * 搜索listView的适配器
     */
    private class OfflineMapSearchAdapter extends BaseAdapter {
        /**
         * Is the very list getMachResult returned; clearList empties that same object, and
         * onEventMainThread writes statuses into it directly.
         */
        private List<PeldenoOfflineMapSearchRecord> mList;
        private String keyWord;
        /**
         * One flag for the whole adapter that picks the arrow image for every row before the
         * per-province open state overrides it; only setIsExpand changes it.
         */
        private boolean isExpand;

        private OfflineMapSearchAdapter(List<PeldenoOfflineMapSearchRecord> list, String keyWord) {
            this.mList = list;
            this.keyWord = keyWord;
        }

        public List<PeldenoOfflineMapSearchRecord> getList() {
            return mList;
        }

        public void clearList() {
            mList.clear();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public PeldenoOfflineMapSearchRecord getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the steps below reset clickability, background, visibility and
            // the child container instead of relying on a freshly inflated layout.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.download_list_item, null);
            }
            LinearLayout dataLayout = ViewHolder.get(view, R.id.download_data_layout);  //所有View的监听都放在数据上
            LinearLayout itemViewLayout = ViewHolder.get(view, R.id.child_container);    //添加孩子节点的容器
            TextView cityName = ViewHolder.get(view, R.id.download_city_name); //城市名称
            ImageView arrowImageView = ViewHolder.get(view, R.id.city_list_expand_state);       //是否展开画箭头
            TextView cityMapSize = ViewHolder.get(view, R.id.city_map_size);        //文件大小
            ImageView expandStateImage = ViewHolder.get(view, R.id.expand_state);   //搜索状态下不显示
            Button operationBtn = ViewHolder.get(view, R.id.download_right_btn);    //下载按钮
            TextView downloadState = ViewHolder.get(view, R.id.download_right_text);    //下载状态

            if (isExpand) {
                arrowImageView.setImageResource(R.drawable.download_expand_icon);
            } else {
                arrowImageView.setImageResource(R.drawable.download_shrink_icon);
            }
            ViewUtils.gone(expandStateImage);

            final PeldenoOfflineMapSearchRecord model = getItem(position);
            highLightString(cityName, keyWord, model.cityName);
            cityMapSize.setText(MemoryUtils.formatDataSize(model.size));
            // The button is reset to clickable with the white background first, because a recycled
            // row may still carry the disabled look from another record.
            operationBtn.setClickable(true);
            operationBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
            // Status 0 shows the button; 1, 2 and 3 show it disabled with the pressed colour; 4
            // hides it and shows the state text. Any other value leaves both views as the recycled
            // row had them.
            if (model.status == 0) {
                ViewUtils.gone(downloadState);
                ViewUtils.visible(operationBtn);
            } else {
                switch (model.status) {
                    case 1:
                    case 2:
                    case 3:
                        ViewUtils.gone(downloadState);
                        ViewUtils.visible(operationBtn);
                        operationBtn.setClickable(false);
                        operationBtn.setBackgroundColor(mActivity.getResources().getColor(R.color.ordinary_btn_bg_press));
                        break;
                    case 4:
                        ViewUtils.visible(downloadState);
                        ViewUtils.gone(operationBtn);
                        operationBtn.setClickable(true);
                        operationBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
                        break;
                }
            }

            // A new tag object per bind ties the tapped view to this position's record and button,
            // so a recycled row never points at an earlier record.
            BaiduClickTempData clickTempData = new BaiduClickTempData();    //每个对象都有独立的地址
            clickTempData.recordData = model;
            clickTempData.downloadButton = operationBtn;

            dataLayout.setTag(clickTempData);
            // The data area and the button share this object as listener; onClick separates them
            // by view ID.
            dataLayout.setOnClickListener(OfflineMapSearchPageUtil.this);
            operationBtn.setTag(clickTempData);
            operationBtn.setOnClickListener(OfflineMapSearchPageUtil.this);

            // Provinces show the arrow and, when open in openStatusMap, get child rows rebuilt by
            // addItemView; closed provinces and plain cities have their container emptied so a
            // recycled row keeps no other province's children.
            if (model.cityType == RecordDataPool.PROVINCE_TYPE) {
                ViewUtils.visible(arrowImageView);
                if (openStatusMap.get(model.cityID)) {
                    if (model.childCities != null) {
                        addItemView(itemViewLayout, model);
                        arrowImageView.setImageResource(R.drawable.download_expand_icon);
                    }
                } else {
                    itemViewLayout.removeAllViews();
                }
            } else {
                ViewUtils.gone(arrowImageView);
                itemViewLayout.removeAllViews();
            }
            return view;
        }

        //往 ViewGroup 添加一个 View
        public void addItemView(ViewGroup itemViewLayout, PeldenoOfflineMapSearchRecord model) {
            itemViewLayout.removeAllViews();    //隐藏之前删除所有孩子节点的View
            // viewTempMap holds only the children of the province built last; since the click
            // handler keeps at most one province open, onEventMainThread finds that province's
            // child views here.
            viewTempMap.clear();   //每次添加之前清空缓存
            for (int i = 0; i < model.childCities.size(); i++) {    //得到省份里的所有城市,循环添加View
                PeldenoOfflineMapSearchRecord model1 = model.childCities.get(i);
                // Child status is read live from the manager instead of the record's status field,
                // so each rebuild shows the latest download state.
                PeldenoOfflineMapUpdateElement offMapElement = offlineMapManager.getCityInfo(model1.cityID);
                View childView = LayoutInflater.from(mActivity).inflate(R.layout.download_list_item_without_arrow, null);
                View upLine = childView.findViewById(R.id.up_shadow_line);
                View downLine = childView.findViewById(R.id.down_shadow_line);
                viewTempMap.put(model1.cityID, childView);
                TextView cityName = (TextView) childView.findViewById(R.id.download_city_name_without_arrow);
                TextView cityMapSize = (TextView) childView.findViewById(R.id.city_map_size_without_arrow);
                TextView cityDownloadState = (TextView) childView.findViewById(R.id.download_right_text_without_arrow);
                Button cityDownloadBtn = (Button) childView.findViewById(R.id.download_right_btn_without_arrow);
                // Child buttons carry CityPageItemView.ClickTempData rather than
                // BaiduClickTempData and have their own view ID, so onClick handles them in a
                // separate case.
                CityPageItemView.ClickTempData viewTempData = new CityPageItemView.ClickTempData();
                viewTempData.recordData = model1;
                viewTempData.stateTextView = cityDownloadState;
                viewTempData.downloadButton = cityDownloadBtn;
                cityDownloadBtn.setTag(viewTempData);
                cityDownloadBtn.setOnClickListener(OfflineMapSearchPageUtil.this);

                highLightString(cityName, keyWord, model1.cityName);
                cityMapSize.setText(MemoryUtils.formatDataSize(model1.size));
                // No manager info shows the button; status 1, 2 or 3 keeps it but disables it with
                // the pressed colour; 4 hides the button; other values hide the state text.
                if (offMapElement != null) {
                    switch (offMapElement.status) {
                        case 1:
                        case 2:
                        case 3:
                            ViewUtils.gone(cityDownloadState);
                            cityDownloadBtn.setClickable(false);
                            cityDownloadBtn.setBackgroundColor(mActivity.getResources().getColor(R
                                    .color.ordinary_btn_bg_press));
                            break;
                        case 4:
                            ViewUtils.gone(cityDownloadBtn);
                            break;
                        default:
                            ViewUtils.gone(cityDownloadState);
                    }
                } else {
                    ViewUtils.visible(cityDownloadBtn);
                    ViewUtils.gone(cityDownloadState);
                }
                // Shadow lines frame the group: a single child or the first child shows only the
                // upper line, the last only the lower one, middle children neither. For 3
                // children: i=0 upper, i=1 none, i=2 lower.
                int childCount = model.childCities.size();
                if (childCount == 1) {
                    ViewUtils.gone(downLine);
                    ViewUtils.visible(
                            upLine);
                } else if (childCount > 1) {
                    if (i == 0) {
                        ViewUtils.gone(downLine);
                        ViewUtils.visible(upLine);
                    } else if (i == childCount - 1) {
                        ViewUtils.visible(downLine);
                        ViewUtils.gone(upLine);
                    } else {
                        ViewUtils.gone(downLine);
                        ViewUtils.gone(upLine);
                    }
                }
                itemViewLayout.addView(childView);  //添加View
            }
        }

        /**
         * Colours only the first occurrence of keyword in title; for keyword "an" in "Hunan"
         * indexOf gives 3, so characters 3 to 5 are coloured. A title without the keyword, such as
         * a child city of a matched province, is set uncoloured.
         */
        private void highLightString(TextView view, String keyword, String title) {
            int index = title.indexOf(keyword);
            SpannableStringBuilder span = new SpannableStringBuilder(title);
            if (title.contains(keyword)) {
                ForegroundColorSpan frcSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R
                        .color.nav_voice_text));
                span.setSpan(frcSpan, index, index + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置颜色
            }
            view.setText(span);
        }

        //设置展开状态并刷新
        public void setIsExpand(boolean bool) {
            // The arrow image of every row is redrawn from this flag on the next bind.
            isExpand = bool;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_data_layout:
                BaiduClickTempData model = (BaiduClickTempData) v.getTag();
                // Tapping a plain city row does nothing; only province rows open or close.
                if (model.recordData.cityType == RecordDataPool.CITY_TYPE) {
                    return;
                }

                //改变展开状态
                if (lastClickCity == model.recordData.cityID) {
                    // Tapping the same province again flips its flag, so the second tap closes it
                    // and a third reopens it.
                    openStatusMap.put(model.recordData.cityID, !openStatusMap.get(model.recordData.cityID));
                    mAdapter.setIsExpand(false);
                } else {
                    // A different province closes the previously tapped one first; tapping 5 then
                    // 7 leaves 5 false and 7 true, so at most one province is open.
                    if (lastClickCity != -1) {
                        openStatusMap.put(lastClickCity, false);
                    }
                    lastClickCity = model.recordData.cityID;
                    openStatusMap.put(model.recordData.cityID, true);
                }
                // The rebind lets getView add or clear child rows to match openStatusMap.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.download_right_btn: /*点击直接下载*/
                final BaiduClickTempData model1 = (BaiduClickTempData) v.getTag();
                final PeldenoOfflineMapSearchRecord recordData = model1.recordData;
                // Network type 0 blocks the download with a toast, 1 starts it at once, and any
                // other value first shows the data-flow dialog, whose confirm goes to
                // dealDialogClick.
                if (NetworkUtils.getInstance().getNetworkType() == 0) {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.no_network_can_not_download));
                } else if (NetworkUtils.getInstance().getNetworkType() == 1) {
                    // The download itself is started by whatever handles StartOfflineMapEvent;
                    // here the button is only disabled so it stops taking taps.
                    EventBusManager.global().post(new StartOfflineMapEvent(recordData.cityID, recordData.size));
                    model1.downloadButton.setClickable(false);
                    model1.downloadButton.setBackgroundColor(mActivity.getResources().getColor(R
                            .color.ordinary_btn_bg_press));
                    model1.downloadButton.setTextColor(mActivity.getResources().getColor(R.color
                            .white));

                    ToastUtils.show(mActivity, mActivity.getString(R.string.already_add_download_queue));
                    // Status 2 on the record keeps the button disabled when the row is rebound,
                    // since getView disables it for statuses 1 to 3.
                    recordData.status = 2;
                } else {
                    NetworkUtils.showBaiduDataFlowDialog(mActivity, new NetworkUtils.DealDialogCallback() {
                        @Override
                        public void dealBtnClick() {
                            dealDialogClick(recordData.cityID, recordData.size, model1.downloadButton);
                        }
                    });
                }
                break;
            // Child buttons follow the same network rule but change no record status; their look
            // comes back from the manager's info when addItemView rebuilds them.
            case R.id.download_right_btn_without_arrow:
                final CityPageItemView.ClickTempData model2 = (CityPageItemView.ClickTempData) v.getTag();
                final PeldenoOfflineMapSearchRecord record = model2.recordData;
                if (NetworkUtils.getInstance().getNetworkType() == 0) {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.no_network_can_not_download));
                } else if (NetworkUtils.getInstance().getNetworkType() == 1) {
                    EventBusManager.global().post(new StartOfflineMapEvent(record.cityID, record.size));
                    model2.downloadButton.setClickable(false);
                    model2.downloadButton.setBackgroundColor(mActivity.getResources().getColor(R
                            .color.ordinary_btn_bg_press));
                    model2.downloadButton.setTextColor(mActivity.getResources().getColor(R.color
                            .white));
                    ToastUtils.show(mActivity, mActivity.getString(R.string.already_add_download_queue));
                } else {
                    NetworkUtils.showBaiduDataFlowDialog(mActivity, new NetworkUtils.DealDialogCallback() {
                        @Override
                        public void dealBtnClick() {
                            dealDialogClick(record.cityID, record.size, model2.downloadButton);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Runs on the data-flow dialog's confirm: checks there is room for the recorded size before
     * posting the start event, then disables the button like the direct path. Unlike that path it
     * changes no record status.
     */
    private void dealDialogClick(int cityId, int recordSize, Button button) {

        if (!MemoryUtils.isDownloadBaiduDataEnough(recordSize)) {
            ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.out_of_memory));
        } else {
            EventBusManager.global().post(new StartOfflineMapEvent(cityId, recordSize));
            button.setTextColor(mActivity.getResources().getColor(R.color.white));
            ToastUtils.show(mActivity, mActivity.getString(R.string.already_add_download_queue));
            button.setClickable(false);
            button.setBackgroundColor(mActivity.getResources().getColor(R.color.ordinary_btn_bg_press));
        }
    }

    //模型缓存
    public class BaiduClickTempData {
        /**
         * Tag payload set on each search row's data area and button so onClick reaches the record
         * and button from the tapped view.
         */
        public Button downloadButton;
        public PeldenoOfflineMapSearchRecord recordData;
        public TextView stateTextView;
    }


    /**
     * Top-level city results take the new status in the list. Every province result is collected
     * so the open one's child view can be patched directly.
     */
    public void onEventMainThread(ElementChangeEvent event) {
        // Nothing to refresh before the first search has built an adapter.
        if (event == null || mAdapter == null) {
            return;
        }
        List<PeldenoOfflineMapSearchRecord> allData = mAdapter.getList();
        Map<Integer, PeldenoOfflineMapSearchRecord> allProvincesMap = new HashMap<Integer, PeldenoOfflineMapSearchRecord>();
        // One pass over the current hits: non-province hits with the event's city ID take its
        // status, and provinces are indexed by ID for the lookup below.
        for (int i = 0; i < allData.size(); i++) {
            PeldenoOfflineMapSearchRecord mapSearchRecord = allData.get(i);
            if (mapSearchRecord.cityType == RecordDataPool.PROVINCE_TYPE) {
                allProvincesMap.put(mapSearchRecord.cityID, mapSearchRecord);
            } else {
                if (mapSearchRecord.cityID == event.cityId) {
                    mapSearchRecord.status = event.status;
                    continue;
                }
            }
        }
        // With no open flags no province can be open, so a plain rebind is enough.
        if (openStatusMap.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Finds the first open province and, if the changed city is among its children, patches
        // that child's cached view: status 4 shows the state text, 0 shows the button, other
        // statuses leave it as is. The loop stops after the first open province.
        for (Map.Entry<Integer, Boolean> entry : openStatusMap.entrySet()) {
            if (entry.getValue()) {
                //展开的code
                int expandCityCode = entry.getKey();
                PeldenoOfflineMapSearchRecord expandCityModel = allProvincesMap.get(expandCityCode);
                for (int i = 0; i < expandCityModel.childCities.size(); i++) {
                    PeldenoOfflineMapSearchRecord childCityModel = expandCityModel.childCities.get(i);
                    if (childCityModel.cityID == event.cityId) {
                        View childView = viewTempMap.get(childCityModel.cityID);
                        TextView cityDownloadState = (TextView) childView.findViewById(R.id.download_right_text_without_arrow);
                        Button cityDownloadBtn = (Button) childView.findViewById(R.id.download_right_btn_without_arrow);
                        if (event.status == 4) {
                            ViewUtils.gone(cityDownloadBtn);
                            ViewUtils.visible(cityDownloadState);

                        } else if (event.status == 0) {
                            ViewUtils.gone(cityDownloadState);
                            ViewUtils.visible(cityDownloadBtn);
                        }
                        break;
                    }
                }
                break;
            }
        }
        // The final rebind shows the statuses written into top-level hits above.
        mAdapter.notifyDataSetChanged();
    }

}
