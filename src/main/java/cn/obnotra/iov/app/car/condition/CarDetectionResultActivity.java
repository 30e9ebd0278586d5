/*
 * Builds the result page for one vehicle-condition category. It reads a car id, a result item and
 * a category key from the launching intent. It turns the item's deals into error entries and its
 * notices into warn entries, each tagged with an icon for that category, and shows only the
 * sections that have entries. The most severe non-empty section sets the status, the subtitle and
 * the header colour, and onStart reapplies that colour. Tapping an error or warn entry passes a
 * copy of this page's PageInfo, the car id and the tapped entity to
 * CarConditionAbnormalClickListener. onCreate must run initView before initListener and initData,
 * because binding fills the view fields both of them use.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three result sections: error, fed from deals; warn, fed from notices; and normal. Each
 * section is a layout wrapping a ListView with its own adapter.
 */
public class CarDetectionResultActivity extends BaseDetectActivity {
    /**
     * Car id from the intent, passed unchanged to the click handler with each tapped entry.
     */
    private String carId;
    /**
     * Detection result whose deals and notices lists feed the error and warn sections; either list
     * may be null or empty.
     */
    private GetCarConditionTask.CommonItem resultItem;
    /**
     * Category key that selects the switch case in initData and the entry icon, and through
     * CarDetectionEntity.getTitle gives the header title.
     */
    private String pType;
    /**
     * Starts as NONE and is raised by initData to NORMAL, WARN or ERROR; onStart reads it, so a
     * page with no entries keeps the NONE colour.
     */
    private PageInfo.ColorStatus status = PageInfo.ColorStatus.NONE;

    /**
     * Each adapter is created only when its section has entries and stays null otherwise; the
     * click listeners read an adapter only when a row is tapped, and a row exists only once that
     * adapter is set.
     */
    private CarDetectionAbnormalAdapter errorAdapter;
    private CarDetectionAbnormalAdapter warnAdapter;
    private CarDetectionNormalAdapter normalAdapter;

    /**
     * Section containers that initData hides with GONE when their list is empty.
     */
    @BindView(R.id.error_layout)
    ViewGroup errorLayout;
    @BindView(R.id.warn_layout)
    ViewGroup warnLayout;
    @BindView(R.id.normal_layout)
    ViewGroup normalLayout;

    /**
     * Filled by ButterKnife.bind in initView; local lists in initData reuse these names, so there
     * the fields are reached through this.
     */
    @BindView(R.id.error_list)
    ListView errorList;
    @BindView(R.id.warn_list)
    ListView warnList;
    @BindView(R.id.normal_list)
    ListView normalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras must be read before initData, which depends on resultItem and pType.
        carId = IntentExtra.getCarId(getIntent());
        resultItem = IntentExtra.getDetectionResultItem(getIntent());
        pType = IntentExtra.getDetectionParentType(getIntent());

        // initView binds the views, so it must run before initListener and initData, which
        // dereference the bound lists and layouts.
        initView();
        initListener();
        initData(savedInstanceState);
        // The header title comes from the same pType that initData stamps on every entry, so entry
        // titles match the header.
        setHeaderTitle(CarDetectionEntity.getTitle(pType));
    }

    @Override
    protected void onStart() {
        // onStart follows onCreate and runs again each time the page returns to the foreground, so
        // the header colour is restored from status, which initData has already set before the
        // first call.
        super.onStart();
        setHeaderBackground(status.getColor());
    }

    private void initView() {
        // The layout is inflated first because bindHeaderView and ButterKnife.bind both look up
        // views inside it.
        setContentView(R.layout.activity_car_detection_result);
        bindHeaderView();
        ButterKnife.bind(this);
        setPageInfoStatic();
        setLeftTitle();
    }

    private void initListener() {
        // Position i indexes errorAdapter's list directly; this holds because that adapter was
        // built from the list the ListView shows, and no header views are added here.
        errorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A new PageInfo receives this page's title, static title and status, so the
                // handler gets its own object instead of this page's instance.
                PageInfo pi = new PageInfo();
                pi.setTitle(((BaseActivity) mActivity).getPageInfo().getTitle());
                pi.setStaticTitle(((BaseActivity) mActivity).getPageInfo().getStaticTitle());
                pi.setStatus(((BaseActivity) mActivity).getPageInfo().getStatus());

                CarDetectionAbnormalEntity tmpEntity = errorAdapter.getList().get(i);
                // The entity passed on is the tapped row's own object taken from the adapter's
                // list.
                CarConditionAbnormalClickListener.onConditionItemClick(mActivity, pi, carId, tmpEntity);
            }
        });
        // Works like the error handler, but the position indexes warnAdapter's list.
        warnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PageInfo pi = new PageInfo();
                pi.setTitle(((BaseActivity) mActivity).getPageInfo().getTitle());
                pi.setStaticTitle(((BaseActivity) mActivity).getPageInfo().getStaticTitle());
                pi.setStatus(((BaseActivity) mActivity).getPageInfo().getStatus());

                CarDetectionAbnormalEntity tmpEntity = warnAdapter.getList().get(i);
                CarConditionAbnormalClickListener.onConditionItemClick(mActivity, pi, carId, tmpEntity);
            }
        });
    }

    /**
     * Worked example: pType "battery" with two deals and one notice gives errorList two entries
     * and warnList one, all with the battery icon. The normal section stays hidden, the warn
     * section is shown and sets WARN, and the error section then overrides it with ERROR and the
     * deal subtitle.
     */
    private void initData(Bundle savedInstanceState) {
        // These locals share names with the ListView fields, so below the plain names mean these
        // lists and the this-qualified names mean the views.
        List<CarDetectionAbnormalEntity> errorList = new ArrayList<>();
        List<CarDetectionAbnormalEntity> warnList = new ArrayList<>();
        List<CarDetectionNormalEntity> normalList = new ArrayList<>();

        // Every case maps deals to errorList and notices to warnList in the same way, differing
        // only in icon and category key. A key that matches no case leaves all three lists empty,
        // so every section is hidden and status stays NONE.
        switch (pType) {
            // The fault category uses the fault icon for both deals and notices.
            case "fault":
                // A null or empty deals list adds no error entries; because || short-circuits,
                // size() is not called on null.
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    // Copies des, type, data and url from each Item into a new entity, one entity
                    // per Item in list order, so errorAdapter positions match deals positions.
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_fault;
                        // pType is this case's own literal, so getTitle gives the same title as
                        // the page header.
                        tmp.pType = "fault";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        // Entries keep the incoming order and are neither sorted nor deduplicated,
                        // so duplicate Items give duplicate rows.
                        errorList.add(tmp);
                    }
                }
                // Notices are mapped exactly like deals, but into warnList.
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_fault;
                        tmp.pType = "fault";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                // Without this break the next case would also run and append its own entries with
                // a different icon and key.
                break;

            // Battery category: the same mapping as fault, with the battery icon and key.
            case "battery":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_battery;
                        tmp.pType = "battery";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_battery;
                        tmp.pType = "battery";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // Coolant category, using the temperature icon.
            case "coolant":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_temperature;
                        tmp.pType = "coolant";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_temperature;
                        tmp.pType = "coolant";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // Maintenance category, using the upkeep icon.
            case "maint":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_upkeep;
                        tmp.pType = "maint";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_upkeep;
                        tmp.pType = "maint";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // Oil category, using the oil icon.
            case "oil":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_oil;
                        tmp.pType = "oil";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_oil;
                        tmp.pType = "oil";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // Security category, using the protection icon.
            case "security":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_protection;
                        tmp.pType = "security";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_protection;
                        tmp.pType = "security";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // Safe-driving category, using the safety icon.
            case "safedriving":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_safety;
                        tmp.pType = "safedriving";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_safety;
                        tmp.pType = "safedriving";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // The caredriving category uses the steer icon.
            case "caredriving":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_steer;
                        tmp.pType = "caredriving";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_steer;
                        tmp.pType = "caredriving";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // Violation category, using the break icon.
            case "violation":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_break;
                        tmp.pType = "violation";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_break;
                        tmp.pType = "violation";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // License category, using the license icon.
            case "license":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_license;
                        tmp.pType = "license";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_license;
                        tmp.pType = "license";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // Inspection category, using the examination icon.
            case "inspection":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_examination;
                        tmp.pType = "inspection";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_examination;
                        tmp.pType = "inspection";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;

            // Insurance category, using the insurance icon; this is the last case, and the switch
            // has no default.
            case "insurance":
                if (resultItem.deals == null || resultItem.deals.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_insurance;
                        tmp.pType = "insurance";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        errorList.add(tmp);
                    }
                }
                if (resultItem.notices == null || resultItem.notices.size() == 0) {
                } else {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity tmp = new CarDetectionAbnormalEntity();
                        tmp.des = item.des;
                        tmp.type = item.type;
                        tmp.data = item.data;
                        tmp.url = item.url;
                        tmp.drawable = R.drawable.icon_detection_car_insurance;
                        tmp.pType = "insurance";
                        tmp.title = CarDetectionEntity.getTitle(tmp.pType);
                        warnList.add(tmp);
                    }
                }
                break;
        }

        // Sections are applied from least to most severe, so the most severe status wins
        if (normalList.size() == 0) {
            // GONE, unlike INVISIBLE, gives the section no space, so the remaining sections close
            // up.
            normalLayout.setVisibility(View.GONE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            // An adapter is created only for a non-empty section, and setList then hands it the
            // entries.
            normalAdapter = new CarDetectionNormalAdapter(this);
            normalAdapter.setList(normalList);
            // this.normalList is the ListView field; the plain name above is the local list.
            this.normalList.setAdapter(normalAdapter);

            // Each non-empty section writes status, subtitle and header colour in turn; when
            // several are present these calls repeat, and the values left are those of the last
            // section applied.
            status = PageInfo.ColorStatus.NORMAL;
            setDetectTitle(getString(R.string.detect_normal_change_subtitle));
            setHeaderBackground(status.getColor());
        }
        // The warn section is built from notices; its adapter also backs the warn click listener.
        if (warnList.size() == 0) {
            warnLayout.setVisibility(View.GONE);
        } else {
            warnLayout.setVisibility(View.VISIBLE);
            warnAdapter = new CarDetectionAbnormalAdapter(this);
            warnAdapter.setList(warnList);
            this.warnList.setAdapter(warnAdapter);

            // This replaces NORMAL if that was set above, and ERROR below replaces it in turn.
            status = PageInfo.ColorStatus.WARN;
            setDetectTitle(getString(R.string.detect_notice_change_subtitle));
            setHeaderBackground(status.getColor());
        }
        // The error section is built from deals; its adapter is the one the error click listener
        // indexes.
        if (errorList.size() == 0) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorAdapter = new CarDetectionAbnormalAdapter(this);
            errorAdapter.setList(errorList);
            // this.errorList is the ListView, while the plain errorList is the local entry list.
            this.errorList.setAdapter(errorAdapter);

            // ERROR is the final status whenever deals produced an entry, whatever notices
            // contained.
            status = PageInfo.ColorStatus.ERROR;
            // setDetectTitle replaces any subtitle set by an earlier section.
            setDetectTitle(getString(R.string.detect_deal_change_subtitle));
            setHeaderBackground(status.getColor());
        }
    }
}
