/*
 * Builds the city tab's views, then, when initMyCitylistFragment is called, fills the main list
 * with two categories from the shared offline-map manager and attaches the search helper to the
 * same views. The search field, clear button and both lists are looked up once in onCreateView.
 * That must run before initMyCitylistFragment or judgeShowSearchLayout, which use these fields
 * without null checks. Closing a search works only through the search text: blank text means there
 * is nothing to close.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The city tab of the offline maps: hot cities and all provinces and cities, each with its
 * download button, and a search by city name over the city table.
 */
public class CityListFragment extends Fragment {
    private EditText mSearchEt;
    private ListView mCityListView;
    private ListView mSearchListView;
    private ImageButton mClearBtn;
    private OfflineMapSearchPageUtil mSearchPageUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_city_list, container, false);
        mSearchEt = (EditText) view.findViewById(R.id.city_search_et);
        mCityListView = (ListView) view.findViewById(R.id.city_list_view);
        mSearchListView = (ListView) view.findViewById(R.id.city_search_list);
        mClearBtn = (ImageButton) view.findViewById(R.id.city_search_clear);
        // The clear button only empties the search field; it does not touch either list directly.
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEt.setText("");
            }
        });
        return view;
    }

    /** Fills the lists once the download tab has set up the city table. */
    public void initMyCitylistFragment() {
        PeldenoOfflineMapManager manager = PeldenoOfflineMapManager.getInstance(getActivity());
        List<CityPageItemView.BigItemListAdapter.CategoryData> categories = new ArrayList<>();
        CityPageItemView.BigItemListAdapter.CategoryData hot = new CityPageItemView.BigItemListAdapter.CategoryData();
        hot.name = getString(R.string.offline_map_hot_city);
        hot.records = manager.getHotCityList();
        categories.add(hot);
        CityPageItemView.BigItemListAdapter.CategoryData all = new CityPageItemView.BigItemListAdapter.CategoryData();
        all.name = getString(R.string.offline_map_all_city);
        all.records = manager.getOfflineCityList();
        categories.add(all);
        // A new adapter is set on every call, so calling again rereads both the hot and the full
        // city lists from the manager.
        mCityListView.setAdapter(new CityPageItemView.BigItemListAdapter(categories, getActivity()));
        // The search helper is built once and kept across later calls, bound to the same five
        // views.
        if (mSearchPageUtil == null) {
            mSearchPageUtil = new OfflineMapSearchPageUtil(getActivity(), mSearchListView, mSearchEt, mClearBtn,
                    mCityListView);
        }
    }

    /** True when a search was showing and is now closed (the back key is used up). */
    public boolean judgeShowSearchLayout() {
        // Text made only of spaces counts as no search: it returns false and the spaces stay in
        // the field, so the back key acts normally.
        if (mSearchEt.getText().toString().trim().isEmpty()) {
            return false;
        }
        mSearchEt.setText("");
        return true;
    }
}
