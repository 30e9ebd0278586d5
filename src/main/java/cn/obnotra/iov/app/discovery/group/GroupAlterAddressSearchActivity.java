/*
 * Looks up a place in a given city for a group. Each edit of the search box asks the map search
 * for suggestions, the listener replaces the names shown, and a tap opens the result page with the
 * chosen suggestion's key, city and location. When that page comes back with RESULT_OK and an
 * address, the address is passed straight back to this page's caller and this page closes. The
 * search object lives from onCreate to onDestroy.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;

/**
 * Searches a place for a group's address in a city (extra "content"): the map's suggestions as
 * one types; one of them opens its nearby places to pick from, and the chosen address comes back
 * as the extra "address".
 */
public class GroupAlterAddressSearchActivity extends BaseActivity {
    private static final int REQUEST_RESULT = 2042;

    /**
     * Kept parallel to mNames: index i of the shown list and of this list is the same suggestion,
     * which onItemClick relies on.
     */
    private final List<SuggestionResult> mResults = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private PeldenoSearch mSearch;
    private String mCity;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = IntentExtra.getGroupId(getIntent());
        mCity = IntentExtra.getContent(getIntent());
        setContentView(R.layout.activity_group_alter_address_search);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_address));
        ListView list = (ListView) findViewById(R.id.address_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        list.setAdapter(mAdapter);
        mSearch = new PeldenoSearch();
        mSearch.setOnSuggestionSearchListener(new ISearch.OnSuggestionSearchListener() {
            @Override
            public void onSuggestionSearch(List<SuggestionResult> result) {
                // Both lists are cleared and refilled together, skipping suggestions without a
                // location, so the parallel indexes hold; a null result just empties the list.
                mResults.clear();
                mNames.clear();
                if (result != null) {
                    for (SuggestionResult r : result) {
                        if (r.getLocation() != null) {
                            mResults.add(r);
                            mNames.add(r.getKey());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        ((EditText) findViewById(R.id.search_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or spaces-only input sends no request and leaves the previous suggestions
                // on screen.
                if (s.toString().trim().isEmpty()) {
                    return;
                }
                SuggestionOption option = new SuggestionOption();
                // The city comes from the extra read in onCreate; the keyword is trimmed, so "
                // park " and "park" ask the same thing.
                option.setCity(mCity);
                option.setKeyword(s.toString().trim());
                mSearch.requestSuggestion(option);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mResults because of the parallel lists; a
                // suggestion with no city of its own falls back to the page's city.
                SuggestionResult r = mResults.get(position);
                ActivityNavDiscovery.getInstance().startGroupEditAddressResultActivity(mActivity, mGroupId, r.getKey(),
                        r.getCity() == null ? mCity : r.getCity(), r.getLocation(), getPageInfo());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel or a missing intent leaves this page open.
        if (requestCode == REQUEST_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            Intent result = new Intent();
            IntentExtra.setAddress(result, IntentExtra.getAddress(data));
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the PeldenoSearch created in onCreate.
        mSearch.destroy();
    }
}
