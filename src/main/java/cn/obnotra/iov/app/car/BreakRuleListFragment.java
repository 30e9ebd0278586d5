/*
 * Shows one car's violation list and keeps it in step with the server and with the user's chosen
 * query city. onCreateView builds the adapter over the shared mData list. It then either shows a
 * list passed in the arguments, or calls loadCar and load(1). Each load callback records the page
 * it loaded and whether more may follow; the scroll listener reads those fields to fetch the next
 * page. Changing the city goes through saveQueryCity, and only its success reloads the car and
 * page 1. Every server reply is dropped once alive() turns false.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.discovery.topic.quote.BreakRuleQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * A car's violations, not handled first, newest first. The list comes from the server page by
 * page, or from the arguments (another's violations, a quote preview). On the car's own page the
 * query city can be changed; in quote mode each row can be quoted. A row opens the violation on
 * the map.
 * Arguments: carId, type (BreakType), otherBreakRuleList, paramPreviewQuoteList,
 * newBreakRuleMaps, detectDealSubTitle.
 */
public class BreakRuleListFragment extends Fragment {

    /**
     * The mode read from the "type" argument. In this class only PREVIEW_QUOTE and HOME change
     * behaviour. PREVIEW_QUOTE picks the preview argument key and stops rows from opening the map.
     * HOME alone shows the change-city button. The adapter also receives the mode.
     */
    public enum BreakType {
        HOME, DETECT_DEAL, DETECT_NORMAL, DETECT_NOTICE, DETECT_QUOTE, PREVIEW_QUOTE,
        GROUP_TYPE_PERSON_TO_CAR, GROUP_TYPE_CIRCLE, OTHER
    }

    /**
     * Request code for the city chooser; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CUSTOM_CITY = 2053;

    private String mCarId;
    private BreakType mType;
    /**
     * The one list the adapter was built over. showList clears and refills it in place and then
     * notifies the adapter. Replacing the object would leave the adapter showing a stale list,
     * which is why it is final.
     */
    private final ArrayList<BreakRuleEntity> mData = new ArrayList<>();
    private BreakRuleListAdapter mAdapter;
    private ViewTipModule mTipModule;
    private ListView mListView;
    private TextView mPlateTv;
    private TextView mCityTv;
    private TextView mFillPrompt;
    /**
     * Set only by loadCar's reply and null until then. The fill-prompt click passes whatever it
     * holds at that moment to the licence edit screen.
     */
    private CarEntity mCar;
    /**
     * Last page shown successfully. It changes only in onSuccess, so a failed next-page request
     * leaves it as it was, and a later scroll asks for the same page again.
     */
    private int mPage = 1;
    /**
     * True when the last page came back full. It stays false for a list passed in the arguments,
     * so such a list is never paged.
     */
    private boolean mHasMore;
    /**
     * Set before each request and cleared in the success, failure and error callbacks. While it is
     * set, the scroll listener starts no second request.
     */
    private boolean mLoading;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.break_rule_list_fragment, container, false);
        Bundle args = getArguments();
        // getArguments() is dereferenced directly, so this fragment must always be created with an
        // arguments bundle.
        mCarId = args.getString("carId");
        mType = (BreakType) args.getSerializable("type");
        mListView = (ListView) view.findViewById(R.id.break_rule_list);
        mPlateTv = (TextView) view.findViewById(R.id.break_rule_plate);
        mCityTv = (TextView) view.findViewById(R.id.break_rule_city);
        mFillPrompt = (TextView) view.findViewById(R.id.break_rule_fill_prompt);
        TextView subTitle = (TextView) view.findViewById(R.id.break_rule_sub_title);
        String subTitleText = args.getString("detectDealSubTitle");
        if (MyTextUtils.isNotEmpty(subTitleText)) {
            subTitle.setText(subTitleText);
            ViewUtils.visible(subTitle);
        }

        // The adapter shares mData rather than holding a copy, so later showList calls are seen
        // through notifyDataSetChanged.
        mAdapter = new BreakRuleListAdapter(getActivity(), mType, mData,
                (CarConditionBreakRulesNoticeActivity.SerializableMap) args.getSerializable("newBreakRuleMaps"));
        mAdapter.addCallBack(new BreakRuleListAdapter.MyCallback() {
            @Override
            public void onItemClick(BreakRuleEntity entity) {
                if (mType != BreakType.PREVIEW_QUOTE) {
                    showOnMap(entity);
                }
            }
        });
        mAdapter.setMyCallback(new BreakRuleListAdapter.PositionCallback() {
            @Override
            public void onItemCallback(int position) {
                // The position indexes mData after showList has sorted it, so it refers to the row
                // as displayed. The same position is handed to BreakRuleQuoteData.
                new BreakRuleQuoteData(mCarId, position, mData.get(position).getBreakBody()).getQuote(getActivity());
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // Loads once the last row is on screen. For example, with first=12, visible=8 and
                // total=20, 12+8>=20 fetches page mPage+1. The total>0 check keeps an empty list
                // from starting a load, and mLoading stops repeat calls while a request is in
                // flight.
                if (mHasMore && !mLoading && total > 0 && first + visible >= total) {
                    load(mPage + 1);
                }
            }
        });
        view.findViewById(R.id.break_rule_change_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseQueryCity();
            }
        });
        mFillPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditCarLicenseActivity.class);
                IntentExtra.setCarinfo(intent, mCar);
                IntentExtra.setCarId(intent, mCarId);
                startActivity(intent);
            }
        });
        // The tip module's retry action reloads from page 1, which replaces the list rather than
        // appending to it.
        mTipModule = new ViewTipModule(getActivity(), (ViewGroup) view.findViewById(R.id.break_rule_main_layout),
                view.findViewById(R.id.break_rule_data_layout), new ViewTipModule.Callback() {
            @Override
            public void getData() {
                load(1);
            }
        });

        // Preview-quote mode reads "paramPreviewQuoteList" and every other mode reads
        // "otherBreakRuleList"; the unchecked cast relies on the caller storing an ArrayList of
        // BreakRuleEntity.
        ArrayList<BreakRuleEntity> given = (ArrayList<BreakRuleEntity>) args.getSerializable(
                mType == BreakType.PREVIEW_QUOTE ? "paramPreviewQuoteList" : "otherBreakRuleList");
        // A given list hides the plate and city header and is shown as-is, with no car or server
        // loading.
        if (given != null) {
            ViewUtils.gone(view.findViewById(R.id.break_rule_head));
            showList(given, false);
        } else {
            // Only HOME mode can change the query city; for every other mode the button's
            // visibility is set false here.
            ViewUtils.setVisible(view.findViewById(R.id.break_rule_change_city), mType == BreakType.HOME);
            loadCar();
            load(1);
        }
        return view;
    }

    /**
     * Replaces or extends mData and re-sorts all of it, so appended rows are merged into the order
     * instead of staying at the bottom.
     */
    private void showList(ArrayList<BreakRuleEntity> list, boolean append) {
        if (!append) {
            mData.clear();
        }
        mData.addAll(list);
        // Sorts the whole list with the date-descending comparator and the type segmentor; because
        // this runs after every append, a row's position can shift between pages.
        ListSortUtils.sort(mData, new BreakRuleEntity.DateDescComparator(), new BreakRuleEntity.TypeSegmentor());
        mAdapter.notifyDataSetChanged();
        // An empty result, including an empty first page from the server, shows the no-data state
        // instead of an empty list.
        if (mData.isEmpty()) {
            mTipModule.showNoDataState();
        } else {
            mTipModule.showSuccessState();
        }
    }

    /**
     * Used by every acceptResp here so replies that arrive after the host has gone are ignored. It
     * casts the host to BaseActivity, so this fragment must sit in one.
     */
    private boolean alive() {
        return getActivity() != null && !((BaseActivity) getActivity()).isDestroyedCompat();
    }

    /** The car's licence data and query city. */
    private void loadCar() {
        CarWebService.getInstance().getUserCarBreakruleInfo(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams q, Void v, GetUserCarDetailTask.ResJO res) {
                        // The reply's car replaces mCar even when it is null, and the city label
                        // then keeps its old text.
                        mCar = res.result;
                        if (mCar != null) {
                            mCityTv.setText(mCar.getWzname());
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams q, Void v, GetUserCarDetailTask.ResJO res) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return alive();
                    }
                });
    }

    private void load(final int page) {
        // Set before the request is sent, so scroll events fired while waiting cannot queue the
        // same page twice.
        mLoading = true;
        CarWebService.getInstance().getBreakRuleList(true, mCarId, page,
                new MyAppServerGetTaskCallback<QueryCarBreakRuleTask.QueryParams, QueryCarBreakRuleTask.ResJO>() {
                    @Override
                    public void onSuccess(QueryCarBreakRuleTask.QueryParams q, Void v, QueryCarBreakRuleTask.ResJO res) {
                        mLoading = false;
                        ArrayList<BreakRuleEntity> list = new ArrayList<>();
                        QueryCarBreakRuleTask.ResJO.Result result = res.result;
                        // A null result or null lists gives an empty page instead of a failure.
                        if (result != null && result.lists != null) {
                            for (QueryCarBreakRuleTask.ResJO.Result.BreakBody body : result.lists) {
                                list.add(new BreakRuleEntity(body));
                            }
                        }
                        if (result != null) {
                            mPlateTv.setText(result.hphm);
                            // The fill prompt is shown only when fillwz is 0 and is hidden for any
                            // other value.
                            ViewUtils.setVisible(mFillPrompt, result.fillwz == 0);
                        }
                        mPage = page;
                        // A page with fewer than SIZE rows ends paging. A page with exactly SIZE
                        // rows counts as possibly more, so one extra request may return nothing;
                        // that empty reply then clears mHasMore.
                        mHasMore = list.size() >= QueryCarBreakRuleTask.SIZE;
                        // Page 1 replaces the list; any later page is appended to it.
                        showList(list, page > 1);
                    }

                    @Override
                    public void onFailure(QueryCarBreakRuleTask.QueryParams q, Void v, QueryCarBreakRuleTask.ResJO res) {
                        mLoading = false;
                        // Any failed page, including a failed next page, switches the whole view
                        // to the fail state.
                        mTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable t) {
                        mLoading = false;
                        mTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        return alive();
                    }
                });
    }

    private void showOnMap(BreakRuleEntity entity) {
        Intent intent = new Intent(getActivity(), BreakRuleMapActivity.class);
        intent.putExtra(BreakRuleMapActivity.PARAM_BREAK_RULE_BEAN, entity);
        IntentExtra.setCarId(intent, mCarId);
        IntentExtra.setSpan(intent, BreakRuleMapActivity.DEPART_TRACE);
        IntentExtra.setPageInfo(intent, ((BaseActivity) getActivity()).getPageInfo());
        startActivity(intent);
    }

    private void chooseQueryCity() {
        Intent intent = new Intent(getActivity(), BreakRulesCustomQueryChooseCityActivity.class);
        IntentExtra.setRequestMark(intent, BreakRulesCustomQueryChooseCityActivity.RequestType.BREAK_RULES_CUSTOM_QUERY);
        IntentExtra.setTitle(intent, getString(R.string.break_rule_query_city));
        IntentExtra.setPageInfo(intent, ((BaseActivity) getActivity()).getPageInfo());
        startActivityForResult(intent, REQUEST_CUSTOM_CITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled chooser, is ignored. The data intent is used
        // without a null check.
        if (requestCode == REQUEST_CUSTOM_CITY && resultCode == Activity.RESULT_OK) {
            BreakRulesCityBean city = (BreakRulesCityBean) data.getSerializableExtra(
                    BreakRulesCustomQueryChooseCityActivity.RESULT_KEY_CITY_BEAN);
            // A fresh CarEntity carries only the id and the city. The wz setters set no isModify
            // flag, so nothing else is marked as changed.
            CarEntity car = new CarEntity();
            car.setCarId(mCarId);
            car.setWzcode(city.city_code);
            car.setWzname(city.city_name);
            // The car and page 1 are reloaded only after the server accepts the city, so the label
            // and list show the stored city.
            saveQueryCity(getActivity(), car, new Runnable() {
                @Override
                public void run() {
                    loadCar();
                    load(1);
                }
            });
        }
    }

    /**
     * Stores the car's violation query city (car.getWzcode/getWzname); then runs done.
     */
    public static void saveQueryCity(final Activity activity, CarEntity car, final Runnable done) {
        // Static so other screens can store a query city with their own Activity. done runs only
        // on success; failure and error show a toast and do not call done.
        CarWebService.getInstance().UpdateBreakRule(true, car,
                new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateCarNewTask.QueryParams q, UpdateCarNewTask.ReqBodyJO b, AppServerResJO res) {
                        done.run();
                    }

                    @Override
                    public void onFailure(UpdateCarNewTask.QueryParams q, UpdateCarNewTask.ReqBodyJO b, AppServerResJO res) {
                        ToastUtils.showFailure(activity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(activity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies are dropped once the activity is finishing, since the toasts and
                        // done may touch it.
                        return !activity.isFinishing();
                    }
                });
    }
}
