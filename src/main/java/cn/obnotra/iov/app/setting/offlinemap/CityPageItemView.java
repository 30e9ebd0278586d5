/*
 * Shows one titled category of offline-map city records inside a list, with a download button per
 * city and an expandable sublist for records that have child cities. BigItemListAdapter creates or
 * reuses one CityPageItemView per category, then calls setTitleName and setList. Tapping a record
 * row toggles currentOpenProvinceId and asks the adapter to redraw, which runs setList again and
 * calls addChildView for the open record. A download tap checks the network type: it either shows
 * a toast, downloads at once, or first shows a dialog whose confirm runs dealDialogClick. Each
 * download path posts StartOfflineMapEvent and disables the button, using per-city status elements
 * cached in dataMap and childDataMap.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.StartOfflineMapEvent;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mAdapter must be set before any click, since the row toggle and the download paths call
 * notifyDataSetChanged on it; BigItemListAdapter assigns it when it creates the view.
 */
public class CityPageItemView extends LinearLayout implements View.OnClickListener {
    TextView titleView;
    LinearLayout recordContainer;

    public BaseAdapter mAdapter;
    /**
     * Maps cityID to the status element for the top-level records of the current list; it is
     * rebuilt on every setList call, and the download handlers set status 2 here before redrawing.
     */
    public Map<Integer, PeldenoOfflineMapUpdateElement> dataMap = new HashMap<>();
    /**
     * Same kind of cache for the children of the expanded record; addChildView clears it on each
     * call, so it holds only the latest expanded group.
     */
    public Map<Integer, PeldenoOfflineMapUpdateElement> childDataMap = new HashMap<>();
    /**
     * cityID of the record whose children are shown, or -1 when none is; only one record per view
     * can be open at a time.
     */
    int currentOpenProvinceId = -1;
    public Context mContext;
    public PeldenoOfflineMapManager mOfflineMapManager;

    public CityPageItemView(Context context) {
        super(context);
        init(context);
    }

    public CityPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated with a null root, so the XML root's layout params are not applied, and the
        // result is added as this layout's single child.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.city_list_string_item, null);
        titleView = (TextView) parent.findViewById(R.id.title_text);
        recordContainer = (LinearLayout) parent.findViewById(R.id.record_list_container);
        addView(parent);
    }

    /**
     * Rebuilds every row from scratch: it removes the old rows, clears dataMap and inflates one
     * row per non-null record. The adapter calls this on each getView, so every
     * notifyDataSetChanged runs it again, which is how expansion and status changes reach the
     * screen.
     */
    public void setList(List<PeldenoOfflineMapSearchRecord> list, Context c) {
        mOfflineMapManager = PeldenoOfflineMapManager.getInstance(c);
        recordContainer.removeAllViews();
        dataMap.clear();
        for (int i = 0; i < list.size(); i++) {
            final PeldenoOfflineMapSearchRecord obj = list.get(i);
            // A null entry gets no row and no dataMap entry.
            if (obj == null) {
                continue;
            }
            LinearLayout mainParent = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.download_list_item, null);
            View parent = mainParent.findViewById(R.id.download_data_layout);
            // The tag carries the record to this class's onClick, which uses its cityID for the
            // expand toggle.
            parent.setTag(obj);
            parent.setOnClickListener(this);

            LinearLayout mainLayout = (LinearLayout) mainParent.findViewById(R.id.child_container);
            ImageView selectImg = (ImageView) mainParent.findViewById(R.id.city_list_expand_state);
            ImageView selectImg1 = (ImageView) mainParent.findViewById(R.id.expand_state);
            TextView cityName = (TextView) mainParent.findViewById(R.id.download_city_name);
            TextView citySize = (TextView) mainParent.findViewById(R.id.city_map_size);
            final TextView completeText = (TextView) mainParent.findViewById(R.id.download_right_text);
            final Button mDownloadBtn = (Button) mainParent.findViewById(R.id.download_right_btn);
            mDownloadBtn.setTag(obj);
            mDownloadBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PeldenoOfflineMapSearchRecord cityData = (PeldenoOfflineMapSearchRecord) view.getTag();
                    // A network type of 0 only shows a toast, 1 downloads at once, and any other
                    // value asks for confirmation through showFlowDialog first.
                    if (NetworkUtils.getInstance().getNetworkType() == 0) {
                        ToastUtils.show(mContext, mContext.getString(R.string.no_network_can_not_download));
                    } else if (NetworkUtils.getInstance().getNetworkType() == 1) {
                        downloadCity(cityData, mDownloadBtn);
                        // Sets the cached element's status to 2, which showItemView renders as a
                        // grey, disabled button, then redraws the list.
                        if (dataMap.containsKey(cityData.cityID)) {
                            dataMap.get(cityData.cityID).status = 2;
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showFlowDialog(cityData.cityID, cityData.size, mDownloadBtn);
                    }
                }
            });

            // The helper never returns null: it returns the cached element, the manager's element
            // or a new one with status 0.
            PeldenoOfflineMapUpdateElement mapUpdateElement = getPeldenoOfflineMapUpdateElement(obj, dataMap);

            if (mapUpdateElement != null) {
                showItemView(mDownloadBtn, completeText, mapUpdateElement);
            } else {
                ViewUtils.visible(mDownloadBtn);
                ViewUtils.gone(completeText);
            }

            // The second expand icon is always hidden; only selectImg shows the expand state.
            ViewUtils.gone(selectImg1);
            cityName.setText(obj.cityName);
            citySize.setText(MemoryUtils.formatDataSize(obj.size));

            // The arrow appears only for records with child cities. Children are inflated only
            // when this record is the open one: tapping record 5 sets currentOpenProvinceId to 5,
            // and the redraw adds its children and switches to the expand icon.
            if (obj.childCities != null && obj.childCities.size() > 0) {
                ViewUtils.visible(selectImg);
                mainLayout.removeAllViews();
                if (currentOpenProvinceId == obj.cityID) {
                    addChildView(mainLayout, obj);
                    selectImg.setImageResource(R.drawable.download_expand_icon);
                } else {
                    selectImg.setImageResource(R.drawable.download_shrink_icon);
                }
            } else {
                ViewUtils.gone(selectImg);
            }
            recordContainer.addView(mainParent);
        }
    }

    /**
     * Looks up the cityID in the given map first, then asks the manager, and falls back to a new
     * status 0 element with that cityID. The result is stored in the map, so duplicate cityIDs in
     * one pass share a single element.
     */
    private PeldenoOfflineMapUpdateElement getPeldenoOfflineMapUpdateElement(PeldenoOfflineMapSearchRecord cityObj, Map<Integer, PeldenoOfflineMapUpdateElement> map) {
        PeldenoOfflineMapUpdateElement element;
        if (map.containsKey(cityObj.cityID)) {
            element = map.get(cityObj.cityID);
        } else {
            element = mOfflineMapManager.getCityInfo(cityObj.cityID);
            if (element == null) {
                element = new PeldenoOfflineMapUpdateElement();
                element.status = 0;
                element.cityID = cityObj.cityID;
            }
            map.put(cityObj.cityID, element);
        }
        return element;
    }

    /**
     * Storage is checked first; on failure it shows a toast and leaves the button enabled.
     * Otherwise it posts StartOfflineMapEvent with the city's ID and size and greys the button at
     * once, before any redraw.
     */
    private void downloadCity(PeldenoOfflineMapSearchRecord cityData, Button mDownloadBtn) {
        //要下载城市的总容量与可用总容量相比
        if (!MemoryUtils.isDownloadBaiduDataEnough(cityData.size)) {
            ToastUtils.showSuccess(mContext, mContext.getString(R.string.out_of_memory));
            return;
        }
        EventBusManager.global().post(new StartOfflineMapEvent(cityData.cityID, cityData.size));
        mDownloadBtn.setClickable(false);
        mDownloadBtn.setBackgroundColor(mContext.getResources().getColor(R.color.ordinary_btn_bg_corner));
        mDownloadBtn.setTextColor(mContext.getResources().getColor(R.color.white));
        ToastUtils.show(mContext, mContext.getString(R.string.already_add_download_queue));
    }

    /**
     * One listener is shared by all child buttons and finds its row through the ClickTempData tag.
     * The direct download path only disables the button; it neither updates a cache nor redraws.
     */
    public View.OnClickListener childDownloadClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ClickTempData clickTempData = (ClickTempData) view.getTag();
            PeldenoOfflineMapSearchRecord data = clickTempData.recordData;
            if (NetworkUtils.getInstance().getNetworkType() == 0) {
                ToastUtils.show(mContext, mContext.getString(R.string.no_network_can_not_download));
            } else if (NetworkUtils.getInstance().getNetworkType() == 1) {
                downloadCity(data, clickTempData.downloadButton);
            } else {
                showFlowDialog(clickTempData.recordData.cityID, clickTempData.recordData.size, clickTempData.downloadButton);
            }
        }
    };

    /**
     * Appends one row per child city to a parent the caller has already emptied, and needs
     * record.childCities to be non-null, which setList checks before calling.
     */
    public void addChildView(ViewGroup parent, PeldenoOfflineMapSearchRecord record) {
        childDataMap.clear();
        for (int i = 0; i < record.childCities.size(); i++) {
            PeldenoOfflineMapSearchRecord childRecord = record.childCities.get(i);
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.download_list_item_without_arrow, null);
            View mTopLine = childView.findViewById(R.id.up_shadow_line);
            View mBottomLine = childView.findViewById(R.id.down_shadow_line);
            TextView mTitle = (TextView) childView.findViewById(R.id.download_city_name_without_arrow);
            TextView mContent = (TextView) childView.findViewById(R.id.city_map_size_without_arrow);
            Button mDownloadBtn = (Button) childView.findViewById(R.id.download_right_btn_without_arrow);
            TextView mCompleTextView = (TextView) childView.findViewById(R.id.download_right_text_without_arrow);
            mTitle.setText(childRecord.cityName);
            mContent.setText(MemoryUtils.formatDataSize(childRecord.size));

            ClickTempData tempData = new ClickTempData();
            tempData.downloadButton = mDownloadBtn;
            tempData.stateTextView = mCompleTextView;
            tempData.recordData = childRecord;
            mDownloadBtn.setTag(tempData);
            mDownloadBtn.setOnClickListener(childDownloadClick);

            PeldenoOfflineMapUpdateElement element = getPeldenoOfflineMapUpdateElement(childRecord, childDataMap);
            if (element != null) {
                showItemView(mDownloadBtn, mCompleTextView, element);
            } else {
                ViewUtils.visible(mDownloadBtn);
                ViewUtils.gone(mCompleTextView);
            }


            // Divider rule: a single child or the first child shows only the top line, the last
            // shows only the bottom line, and middle rows show neither. With three children, i=0
            // shows top, i=1 shows none and i=2 shows bottom.
            int size = record.childCities.size();
            if (size == 1) {
                ViewUtils.gone(mBottomLine);
                ViewUtils.visible(mTopLine);
            } else if (size > 1) {
                if (i == 0) {
                    ViewUtils.gone(mBottomLine);
                    ViewUtils.visible(mTopLine);
                } else if (i == size - 1) {
                    ViewUtils.visible(mBottomLine);
                    ViewUtils.gone(mTopLine);
                } else {
                    ViewUtils.gone(mBottomLine);
                    ViewUtils.gone(mTopLine);
                }
            }
            parent.addView(childView);
        }
    }

    /**
     * Status 1 to 3 hides the state text and greys out and disables the button. Status 4 hides the
     * button and leaves the state text visible. Any other status, 0 included, hides the text and
     * leaves the button as inflated, which stays clickable because rows are freshly inflated on
     * each pass.
     */
    private void showItemView(Button downloadButton, TextView stateTextView, PeldenoOfflineMapUpdateElement element) {
        switch (element.status) {
            case 1:
            case 2:
            case 3:
                ViewUtils.gone(stateTextView);
                downloadButton.setClickable(false);
                downloadButton.setBackgroundColor(getResources().getColor(R.color.ordinary_btn_bg_corner));
                downloadButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                ViewUtils.gone(downloadButton);
                break;
            default:
                ViewUtils.gone(stateTextView);
                break;
        }
    }

    /**
     * Supplies one CityPageItemView per category; getItem returns the position, not the
     * CategoryData.
     */
    public static class BigItemListAdapter extends BaseAdapter {
        private Context mContext;
        public List<CategoryData> mCategoryList;

        public static class CategoryData {
            public String name;
            public List<PeldenoOfflineMapSearchRecord> records;
        }

        public BigItemListAdapter(List<CategoryData> categoryList, Context ct) {
            mCategoryList = categoryList;
            mContext = ct;
        }

        @Override
        public int getCount() {
            return mCategoryList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View currentView = convertView;
            // Only new views get mAdapter here; a reused convertView keeps the adapter it was
            // given when created.
            if (currentView == null) {
                currentView = new CityPageItemView(mContext);
                ((CityPageItemView) currentView).mAdapter = this;
            }

            CityPageItemView currentItemView = (CityPageItemView) currentView;
            CategoryData categoryData = mCategoryList.get(i);
            // An empty name leaves whatever title text the view already shows.
            if (MyTextUtils.isNotEmpty(categoryData.name)) {
                currentItemView.setTitleName(categoryData.name);
            }
            currentItemView.setList(categoryData.records, mContext);
            return currentItemView;
        }
    }

    public void setTitleName(String tilte) {
        titleView.setText(tilte);
    }

    /**
     * Bundles a child record and its row widgets into one tag, so the shared childDownloadClick
     * knows which record to download and which button to disable.
     */
    public static class ClickTempData {
        public PeldenoOfflineMapSearchRecord recordData;
        public Button downloadButton;
        public TextView stateTextView;
    }

    /**
     * Nothing is posted until the dialog callback's dealBtnClick runs, and only then does
     * dealDialogClick start the download.
     */
    private void showFlowDialog(final int cityID, final int size, final Button downloadButton) {
        NetworkUtils.showBaiduDataFlowDialog(mContext, new NetworkUtils.DealDialogCallback() {
            @Override
            public void dealBtnClick() {
                dealDialogClick(cityID, size, downloadButton);
            }
        });
    }

    /**
     * Does the same as downloadCity, but without the storage check, and also sets the cached
     * status to 2 and redraws. A child city's ID is usually absent from dataMap, so then there is
     * no redraw.
     */
    private void dealDialogClick(int cityID, int size, Button mDownloadBtn) {
        EventBusManager.global().post(new StartOfflineMapEvent(cityID, size));
        mDownloadBtn.setClickable(false);
        mDownloadBtn.setBackgroundColor(mContext.getResources().getColor(R.color.ordinary_btn_bg_corner));
        mDownloadBtn.setTextColor(mContext.getResources().getColor(R.color.white));
        ToastUtils.show(mContext, mContext.getString(R.string.already_add_download_queue));
        if (dataMap.containsKey(cityID)) {
            dataMap.get(cityID).status = 2;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        PeldenoOfflineMapSearchRecord tempData = (PeldenoOfflineMapSearchRecord) view.getTag();
        if (currentOpenProvinceId == tempData.cityID) {
            currentOpenProvinceId = -1;
        } else {
            currentOpenProvinceId = tempData.cityID;
        }
        mAdapter.notifyDataSetChanged();
    }
}
