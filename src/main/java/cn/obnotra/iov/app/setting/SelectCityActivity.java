/*
 * Shows the city list from CityData, filtered by the search box, and returns the tapped city to
 * the caller. mShown and the adapter are rebuilt together on every text change and on every
 * resume, so a list position always indexes the matching city in mShown. The header title comes
 * from the intent, falling back to a default when it is empty.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a city of the country (typing filters by name or pinyin); the choice comes back as the
 * cityName and cityCode extras.
 */
public class SelectCityActivity extends BaseActivity {
    private final List<CityBean> mShown = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mSearchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        bindHeaderView();
        setLeftTitle();
        String title = IntentExtra.getTitle(getIntent());
        setHeaderTitle(TextUtils.isEmpty(title) ? getString(R.string.city_select) : title);
        mSearchEt = (EditText) findViewById(R.id.select_city_search_et);
        ListView list = (ListView) findViewById(R.id.select_city_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mShown, which holds the same cities in the same order as the
                // adapter's names.
                CityBean city = mShown.get(position);
                Intent data = new Intent();
                IntentExtra.setCityName(data, city.city_name);
                IntentExtra.setCityCode(data, city.city_code);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCities();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The city table loads in the background; a later resume shows it if it was not ready.
        showCities();
    }

    private void showCities() {
        // The key is trimmed and lowercased once. Names match anywhere in the name, while pinyin
        // matches only as a prefix, compared in lower case.
        String key = mSearchEt.getText().toString().trim().toLowerCase();
        // Both lists are cleared together so their indexes stay aligned.
        mShown.clear();
        mAdapter.clear();
        // The loop works on a copy of the city list, not on the list CityData returns.
        for (CityBean city : new ArrayList<>(CityData.getInstance(this).getCities())) {
            // An empty key shows every city. The key "bei" matches a city whose py is "Beijing",
            // since it is lowercased first.
            if (key.isEmpty() || city.city_name.contains(key)
                    || (city.py != null && city.py.toLowerCase().startsWith(key))) {
                mShown.add(city);
                mAdapter.add(city.city_name);
            }
        }
    }
}
