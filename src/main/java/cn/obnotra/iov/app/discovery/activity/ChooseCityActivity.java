/*
 * Lets the user pick a city and returns its name as the extra "city". The upper list holds an
 * optional block of my cars' cities, followed by hot cities once the server answers; each block
 * opens with a title row. The lower list holds every city from CityData under a title row per
 * first letter. Typing in the search field swaps both lists for the cities whose name or pinyin
 * matches. Title rows are city beans with code "0"; real cities have a positive code, which is how
 * the full list tells titles apart from cities.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ChooseCityAdapter;
import cn.obnotra.iov.app.discovery.activity.adapter.CityAdapter;
import cn.obnotra.iov.app.discovery.activity.adapter.SearchCityResultAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetHotCityTask;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;

/**
 * Picks the city of the event list: the cities my cars are in, the hot cities, every city by
 * letter, or one found by name. The choice comes back as the extra "city".
 */
public class ChooseCityActivity extends BaseActivity {
    private static final String EXTRA_CAR_CITIES = "carCities";

    /**
     * Rows of the upper list. Hot cities are appended after the car cities when their request
     * succeeds, so this list grows after the adapter is set.
     */
    private final List<CityBean> mTopCities = new ArrayList<>();
    /**
     * Search matches, rebuilt on every edit of the search field.
     */
    private final List<CityBean> mFound = new ArrayList<>();
    private CityAdapter mTopAdapter;
    /**
     * Never null after onCreate: a null list from CityData becomes an empty one, so search and the
     * index then show nothing.
     */
    private ArrayList<CityBean> mAllCities;

    public static Intent newIntent(Context context, ArrayList<String> carCities, PageInfo pageInfo) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        intent.putStringArrayListExtra(EXTRA_CAR_CITIES, carCities);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.city_choose));
        mAllCities = CityData.getInstance(this).getCities();
        if (mAllCities == null) {
            mAllCities = new ArrayList<>();
        }

        ArrayList<String> carCities = getIntent().getStringArrayListExtra(EXTRA_CAR_CITIES);
        // The "my cars" title is added only when at least one car city was passed in.
        if (carCities != null && !carCities.isEmpty()) {
            mTopCities.add(title(getString(R.string.city_of_my_cars)));
            for (String name : carCities) {
                mTopCities.add(city(name));
            }
        }
        RecyclerView top = (RecyclerView) findViewById(R.id.top_city_list);
        top.setLayoutManager(new LinearLayoutManager(this));
        mTopAdapter = new CityAdapter(this, mTopCities, -1, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                choose(mTopCities.get(position).city_name);
            }
        });
        top.setAdapter(mTopAdapter);

        final ListView all = (ListView) findViewById(R.id.all_city_list);
        // Built once here; item positions in the full list index straight into it, title rows
        // included.
        final List<CityBean> indexed = byLetter(mAllCities);
        QuickAlphabeticBar bar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        all.setAdapter(new ChooseCityAdapter(this, bar, indexed));
        bar.setWidget(all, (TextView) findViewById(R.id.fast_position));
        all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean bean = indexed.get(position);
                // Title rows carry code "0" and parse to 0, so tapping a letter heading does
                // nothing.
                if (MyTextUtils.parseInt(bean.city_code) > 0) {
                    choose(bean.city_name);
                }
            }
        });

        final RecyclerView found = (RecyclerView) findViewById(R.id.search_city_list);
        found.setLayoutManager(new LinearLayoutManager(this));
        final SearchCityResultAdapter foundAdapter = new SearchCityResultAdapter(this, mFound, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                choose(mFound.get(position).city_name);
            }
        });
        found.setAdapter(foundAdapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                // The matches are rebuilt from scratch on each change.
                mFound.clear();
                for (CityBean bean : mAllCities) {
                    // The name is matched anywhere, with the key as typed; the pinyin is matched
                    // at its start, with the key in lower case. For example, "SH" becomes "sh" and
                    // matches a pinyin starting with "sh". An empty key matches nothing.
                    if (!key.isEmpty() && (bean.city_name.contains(key) || (bean.py != null && bean.py.startsWith(key.toLowerCase())))) {
                        mFound.add(bean);
                    }
                }
                foundAdapter.setKeyWords(key);
                foundAdapter.notifyDataSetChanged();
                // A non-empty key shows the search results and hides both city lists; clearing the
                // field swaps them back.
                ViewUtils.setVisible(found, !key.isEmpty());
                ViewUtils.setVisible(findViewById(R.id.city_lists_layout), key.isEmpty());
            }
        });
        loadHotCities();
    }

    private static CityBean title(String name) {
        CityBean bean = new CityBean();
        // Code "0" marks a title row; the pinyin is set to the title text as well.
        bean.city_code = "0";
        bean.city_name = name;
        bean.py = name;
        return bean;
    }

    private CityBean city(String name) {
        CityBean bean = new CityBean();
        bean.city_name = name;
        String code = CityData.getInstance(this).getCityCode(name);
        // When CityData has no positive code for the name, "1" is used instead, so a real city row
        // always parses above 0.
        bean.city_code = MyTextUtils.parseInt(code) > 0 ? code : "1";
        return bean;
    }

    /** The cities under a title row per first letter of their pinyin. */
    private static List<CityBean> byLetter(List<CityBean> cities) {
        // Sorts a copy, so mAllCities keeps its own order for the search.
        List<CityBean> sorted = new ArrayList<>(cities);
        // String.valueOf turns a null pinyin into "null" instead of throwing, and case is ignored.
        Collections.sort(sorted, (a, b) -> String.valueOf(a.py).compareToIgnoreCase(String.valueOf(b.py)));
        List<CityBean> list = new ArrayList<>();
        String letter = null;
        for (CityBean bean : sorted) {
            // The heading is the pinyin's first letter in upper case, or "#" for a missing or
            // empty pinyin. A heading is added whenever this letter differs from the one before.
            // For example, baoding, beijing, shanghai give B, baoding, beijing, S, shanghai.
            String first = bean.py == null || bean.py.isEmpty() ? "#" : bean.py.substring(0, 1).toUpperCase();
            if (!first.equals(letter)) {
                letter = first;
                list.add(title(first));
            }
            list.add(bean);
        }
        return list;
    }

    private void loadHotCities() {
        GetHotCityTask.QueryParams params = new GetHotCityTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        DiscoveryTask.run(new GetHotCityTask(params, new MyAppServerGetTaskCallback<GetHotCityTask.QueryParams, GetHotCityTask.ResJO>() {
            @Override
            public void onSuccess(GetHotCityTask.QueryParams q, Void v, GetHotCityTask.ResJO resJO) {
                // With no hot cities the hot title is not added either.
                if (resJO.result == null || resJO.result.isEmpty()) {
                    return;
                }
                mTopCities.add(title(getString(R.string.city_hot)));
                for (GetHotCityTask.HotCity hot : resJO.result) {
                    // The code is looked up by name first, and the server's code replaces it only
                    // when that code is positive.
                    CityBean bean = city(hot.name);
                    if (MyTextUtils.parseInt(hot.code) > 0) {
                        bean.city_code = hot.code;
                    }
                    mTopCities.add(bean);
                }
                // Notifies only after the whole hot block is appended; a failure or error leaves
                // the upper list as it was.
                mTopAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(GetHotCityTask.QueryParams q, Void v, GetHotCityTask.ResJO resJO) {
            }

            @Override
            public void onError(Throwable t) {
            }
        }));
    }

    private void choose(String city) {
        Intent data = new Intent();
        data.putExtra("city", city);
        // The caller gets only the city name; the code is not returned.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
