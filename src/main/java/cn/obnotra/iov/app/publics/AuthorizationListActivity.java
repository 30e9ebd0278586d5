/*
 * Loads the service's requested items through PublicWebService.getPublicEmpower.
 * PublicUtils.getDataMap flattens them into mItems, in display order, and into mItemMap, keyed by
 * item name constant. A CommonAdapter shows them, and bindItem sets up each row. Row taps start
 * either the car picker or PublicUtils.eventPross, and their results return to onActivityResult.
 * That method reloads for a new car, or writes the edited value into the item it finds through
 * EDITED_CODES and then mItemMap. Sending builds the granted JSON and hands it to the capture
 * fragment; only when the image path arrives is the message posted and the activity closed.
 * mCarInfo is shared by every load, by getDataMap, by the car header and by the sent JSON.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A public account's request to use the user's data for one of its services: the items it asks
 * for (personal ones and those of a car the user picks), each granted or not and editable before
 * sending. Sending puts the granted items, with a picture of them, into the account's chat.
 */
public class AuthorizationListActivity extends BaseActivity {

    /**
     * Checked in onActivityResult before EDITED_CODES, so a car choice reloads the whole list
     * instead of editing an item.
     */
    private static final int REQUEST_SELECT_CAR = 2021;
    /** The edit request codes of PublicUtils.eventPross and the item each one edits. */
    private static final Map<Integer, String> EDITED_CODES = new HashMap<>();

    static {
        EDITED_CODES.put(2015, AuthorizationParseHelper.PUBLIC_TRUE_NAME);
        EDITED_CODES.put(2016, AuthorizationParseHelper.PUBLIC_PHONE_NUMBER);
        EDITED_CODES.put(2017, AuthorizationParseHelper.PUBLIC_USER_POSITION);
        EDITED_CODES.put(2018, AuthorizationParseHelper.PUBLIC_USER_ADDRESS);
        EDITED_CODES.put(2019, AuthorizationParseHelper.PUBLIC_CURRENT_CAR_POSITION);
        EDITED_CODES.put(2020, AuthorizationParseHelper.PUBLIC_CAR_ADDRESS);
    }

    private String mPublicId;
    private String mServiceId;
    private String mGroupId;
    private String mGroupType;
    private String mServiceName;

    /**
     * Shared car state: its carId is sent with every load, and the first load sends whatever a new
     * CarInfo holds. carId and plateNum go into the car part of the granted JSON.
     */
    private final CarInfo mCarInfo = new CarInfo();
    /**
     * Every row in display order, headers included; grantedJson walks it to collect the chosen
     * items.
     */
    private final ArrayList<AuthItem> mItems = new ArrayList<>();
    /**
     * The same items keyed by the name strings that EDITED_CODES maps to, so an edit result can
     * find its item.
     */
    private final Map<String, AuthItem> mItemMap = new HashMap<>();
    private CommonAdapter<AuthItem> mAdapter;
    private ViewTipModule mViewTipModule;
    private View mShotLayout;
    /**
     * Fragment that renders the granted list for capture; send() fills it and waits for its image
     * path.
     */
    private AuthorizationListDetailFragment mShotFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_list_act);
        bindHeaderView();
        Intent intent = getIntent();
        mPublicId = IntentExtra.getPublicId(intent);
        mServiceId = IntentExtra.getPublicServiceId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mServiceName = IntentExtra.getRequestServiceName(intent);
        setLeftTitle();
        // A blank or missing service name falls back to the generic authorisation title.
        setHeaderTitle(MyTextUtils.isNotBlank(mServiceName) ? mServiceName : getString(R.string.public_service_authorization));
        setPageInfoStatic();
        setRightTitle(getString(R.string.public_authorize_send));
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        ((TextView) findViewById(R.id.authorization_request_msg)).setText(IntentExtra.getRequestMsg(intent));
        ((TextView) findViewById(R.id.authorization_service_des)).setText(IntentExtra.getRequestServiceDes(intent));

        // Starts with a null list; load() fills it through addAll. Each row is inflated by the
        // base adapter and then set up by bindItem.
        mAdapter = new CommonAdapter<AuthItem>(mActivity, R.layout.authorization_detail_list_item, null) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                View v = super.getView(position, view, parent);
                bindItem(v, getItem(position));
                return v;
            }
        };
        ((ListView) findViewById(R.id.authorization_list)).setAdapter(mAdapter);
        mShotLayout = findViewById(R.id.authorization_shot_layout);
        mShotFragment = (AuthorizationListDetailFragment) getFragmentManager().findFragmentById(R.id.authorization_shot_fragment);
        mViewTipModule = new ViewTipModule(mActivity, (RelativeLayout) findViewById(R.id.authorization_main_layout),
                findViewById(R.id.authorization_data_layout), new ViewTipModule.Callback() {
            @Override
            public void getData() {
                load();
            }
        });
        // First load; the ViewTipModule retry callback calls load() again after a failure.
        load();
    }

    /** The requested items, for the chosen car (the server's choice until the user picks one). */
    private void load() {
        mViewTipModule.showLodingState();
        // mCarInfo.carId decides which car's items the server returns.
        PublicWebService.getInstance().getPublicEmpower(true, mPublicId, mServiceId, mCarInfo.carId,
                new MyAppServerGetTaskCallback<GetPublicEmpowerTask.QueryParams, GetPublicEmpowerTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicEmpowerTask.QueryParams q, Void v, GetPublicEmpowerTask.ResJO resJO) {
                        // Both collections are rebuilt from scratch on every load, so after a car
                        // change mItemMap holds no item of the old car.
                        mItems.clear();
                        mItemMap.clear();
                        if (resJO.result != null) {
                            // getDataMap fills mItems and mItemMap from the result and is also
                            // handed mCarInfo; a null result leaves both empty.
                            PublicUtils.getDataMap(resJO.result, mCarInfo, mItems, mItemMap, true);
                        }
                        mAdapter.addAll(mItems);
                        // A successful response with no rows shows the empty state rather than an
                        // empty list.
                        if (mItems.isEmpty()) {
                            mViewTipModule.showNoDataState();
                        } else {
                            mViewTipModule.showSuccessState();
                        }
                    }

                    @Override
                    public void onFailure(GetPublicEmpowerTask.QueryParams q, Void v, GetPublicEmpowerTask.ResJO resJO) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so no
                        // callback touches dead views.
                        return !isDestroyedCompat();
                    }
                });
    }

    /** Headers as in the detail list; the car header picks another car, an item row edits or opens it. */
    private void bindItem(View itemView, final AuthItem item) {
        View personalHeader = ViewHolder.get(itemView, R.id.authorization_list_personal_header_layout);
        View carHeader = ViewHolder.get(itemView, R.id.authorization_list_car_header_layout);
        View dataItem = ViewHolder.get(itemView, R.id.authorization_list_data_item_layout);
        View check = ViewHolder.get(itemView, R.id.authorization_list_data_item_check);
        // Every row sets all three sections, because a recycled view may have shown another type;
        // types 3 and 4 share one item layout.
        ViewUtils.setVisible(personalHeader, item.dataType == 1);
        ViewUtils.setVisible(carHeader, item.dataType == 2);
        ViewUtils.setVisible(dataItem, item.dataType == 3 || item.dataType == 4);
        // The car header shows the current plate and opens the car picker; the result comes back
        // under REQUEST_SELECT_CAR.
        if (item.dataType == 2) {
            ViewUtils.visible(ViewHolder.get(itemView, R.id.authorization_list_car_arrow_v));
            ((TextView) ViewHolder.get(itemView, R.id.authorization_list_car_info_tv)).setText(mCarInfo.plateNum);
            carHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.publicAccount().startPublicSelectCarActivity(mActivity, REQUEST_SELECT_CAR, mPageInfo);
                }
            });
        } else if (item.data != null) {
            ((TextView) ViewHolder.get(itemView, R.id.authorization_list_data_item_name_text)).setText(item.data.name);
            ((TextView) ViewHolder.get(itemView, R.id.authorization_list_data_item_val_text)).setText(item.data.getShowDesc());
            // The arrow appears only for editable items, matching the tap handler below, which
            // ignores items that are not editable.
            ViewUtils.setVisible(ViewHolder.get(itemView, R.id.authorization_list_data_item_arrow_view), item.data.isEnableEdit());
            ViewUtils.visible(check);
            check.setSelected(item.isChoose);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle changes the AuthItem itself, so grantedJson sees it at once; only
                    // this view is updated, with no adapter refresh.
                    item.isChoose = !item.isChoose;
                    v.setSelected(item.isChoose);
                }
            });
            dataItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.data.isEnableEdit()) {
                        // The edited value comes back through onActivityResult under one of the
                        // EDITED_CODES request codes.
                        PublicUtils.eventPross(mActivity, mCarInfo, item, true);
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing, for the car picker and the editors alike.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SELECT_CAR) {
            // A new car means a different set of items, so the whole list is fetched again.
            mCarInfo.carId = IntentExtra.getCarId(data);
            load();
            return;
        }
        // The request code gives the item name, and the name gives the item; an item absent from
        // the current load comes back null and is ignored.
        AuthItem item = mItemMap.get(EDITED_CODES.get(requestCode));
        if (item == null) {
            return;
        }
        // An Address keeps its object and only gets new coordinates, stored as strings. Any other
        // value is replaced by the returned text.
        if (item.data.val instanceof AuthorizationParseHelper.Address) {
            AuthorizationParseHelper.Address address = (AuthorizationParseHelper.Address) item.data.val;
            address.lat = String.valueOf(IntentExtra.getPositionLat(data));
            address.lng = String.valueOf(IntentExtra.getPositionLng(data));
        } else {
            item.data.val = IntentExtra.getContent(data);
        }
        // Redraws the rows so the changed value text shows.
        mAdapter.notifyDataSetChanged();
    }

    /** The granted items as the authorisation JSON (GetPublicEmpowerTask's result shape). */
    private JsonObject grantedJson() {
        JsonParser parser = new JsonParser();
        JsonArray personal = new JsonArray();
        JsonArray car = new JsonArray();
        for (AuthItem item : mItems) {
            // Only chosen rows that have data are serialised. Type 3 goes to the personal array,
            // and every other such row goes to the car array.
            if (item.isChoose && item.data != null) {
                (item.dataType == 3 ? personal : car).add(parser.parse(MyJsonUtils.beanToJson(item.data)));
            }
        }
        // Example: two chosen personal items and no car items give merchantid, serviceid and a
        // personal array of two, with no car key.
        JsonObject json = new JsonObject();
        json.addProperty("merchantid", mPublicId);
        json.addProperty("serviceid", mServiceId);
        json.add("personal", personal);
        // The car object, with id, plate and items, is added only when at least one car item is
        // chosen; send() and sendMessage test for it with has("car").
        if (car.size() > 0) {
            JsonObject carJson = new JsonObject();
            carJson.addProperty("cid", mCarInfo.carId);
            carJson.addProperty("plate", mCarInfo.plateNum);
            carJson.add("items", car);
            json.add("car", carJson);
        }
        return json;
    }

    /** Draws the granted items, then sends them with that picture into the chat. */
    private void send() {
        final JsonObject granted = grantedJson();
        // Nothing chosen means a warning, and nothing is sent.
        if (granted.getAsJsonArray("personal").size() == 0 && !granted.has("car")) {
            ToastUtils.show(mActivity, getString(R.string.public_authorize_choose_none));
            return;
        }
        // Registered before the capture is started, because shot() reports through this listener;
        // the message is sent and the activity closes only then.
        mShotFragment.setShotListener(new AuthorizationListDetailFragment.ShotListener() {
            @Override
            public void getShotImagePath(String imagePath) {
                sendMessage(mActivity, granted, imagePath);
                finish();
            }
        });
        // The capture layout must be visible and laid out before shot() can draw it, hence the
        // layout listener below.
        ViewUtils.visible(mShotLayout);
        mShotLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so that later layout passes do not capture and send again.
                mShotLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mShotFragment.shot();
            }
        });
        // The fragment gets the granted JSON as a string, the same form that
        // AuthorizationListDetailActivity passes it.
        mShotFragment.setAuthList(granted.toString());
    }

    private void sendMessage(Context context, JsonObject granted, String imagePath) {
        // An empty personal array is sent as null rather than as an empty array; car is its whole
        // object (cid, plate, items) or null.
        String personal = granted.getAsJsonArray("personal").size() > 0 ? granted.get("personal").toString() : null;
        String car = granted.has("car") ? granted.get("car").toString() : null;
        MessageUtils.sendPublicRequestServiceMessage(context, mGroupId, mGroupType, mServiceName, mPublicId,
                mServiceId, imagePath, personal, car);
        ToastUtils.showSuccess(context, getString(R.string.public_authorize_sent));
    }
}
