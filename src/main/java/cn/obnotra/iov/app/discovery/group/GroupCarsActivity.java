/*
 * Lists the cars of a group and filters them locally as the user types. load fetches the group's
 * cars on each onResume into mCars, which both the main adapter and the search read. The search
 * box builds matches from that copy without asking the server, and swaps which of the two lists is
 * visible. The header button opens the add-car page, and coming back from it reloads through
 * onResume.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;

/**
 * The cars in a group, with a search by name or plate; the header adds one of my cars.
 */
public class GroupCarsActivity extends BaseActivity {
    private String mGroupId;
    /**
     * The last fetched cars; cleared and refilled by each successful load, and the source for
     * every search.
     */
    private final ArrayList<GetGroupCarsListTask.ResJO.Items> mCars = new ArrayList<>();
    private GroupCarsAdapter mAdapter;
    private SearchGroupCarsAdapter mSearchAdapter;
    private ViewTipModule mTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = IntentExtra.getGroupId(getIntent());
        setContentView(R.layout.activity_group_cars);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_cars));
        setRightTitle(getString(R.string.group_add_car));
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavDiscovery.getInstance().startGroupAddCar(mActivity, getPageInfo(), mGroupId);
            }
        });
        final ListView list = (ListView) findViewById(R.id.group_car_list);
        final ListView found = (ListView) findViewById(R.id.search_car_list);
        mAdapter = new GroupCarsAdapter(this);
        mSearchAdapter = new SearchGroupCarsAdapter(this);
        list.setAdapter(mAdapter);
        found.setAdapter(mSearchAdapter);
        ((EditText) findViewById(R.id.search_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a plain case-sensitive substring test on name, plate or nickname;
                // for example the key "B12" hits a car with plate "AB123". An empty key yields no
                // hits.
                String key = s.toString().trim();
                ArrayList<GetGroupCarsListTask.ResJO.Items> hits = new ArrayList<>();
                for (GetGroupCarsListTask.ResJO.Items car : mCars) {
                    if (!key.isEmpty() && (contains(car.cname, key) || contains(car.license, key) || contains(car.nickname, key))) {
                        hits.add(car);
                    }
                }
                // The key goes along with the hits; a non-empty key shows the search list and
                // hides the full one, and clearing the box turns them back.
                mSearchAdapter.setDateResult(hits, key);
                ViewUtils.setVisible(found, !key.isEmpty());
                ViewUtils.setVisible(list, key.isEmpty());
            }
        });
        // The tip module covers only the full list, not the search list.
        mTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.main_layout), list,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        load();
                    }
                });
    }

    private static boolean contains(String text, String key) {
        // Null fields never match, so a car missing a name, plate or nickname is skipped for that
        // field rather than failing.
        return text != null && text.contains(key);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        GroupWebService.getInstance().getGroupCarsList(true, mGroupId, new MyAppServerGetTaskCallback<GetGroupCarsListTask.QueryParams, GetGroupCarsListTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupCarsListTask.QueryParams q, Void v, GetGroupCarsListTask.ResJO resJO) {
                // A null result or a null item list leaves mCars empty, which then shows the
                // no-data state.
                mCars.clear();
                if (resJO.result != null && resJO.result.items != null) {
                    mCars.addAll(resJO.result.items);
                }
                // The full list is reset even when empty; hits already on screen from a search are
                // not rebuilt here, since they are computed only on text edits.
                mAdapter.setDate(mCars, null);
                if (mCars.isEmpty()) {
                    mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat, getString(R.string.group_no_cars));
                } else {
                    mTipModule.showSuccessState();
                }
            }

            @Override
            public void onFailure(GetGroupCarsListTask.QueryParams q, Void v, GetGroupCarsListTask.ResJO resJO) {
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Responses are wanted only until the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }
}
