/*
 * onCreate picks the start: with a typeId the model years come first, otherwise the brand fragment
 * is added. A brand pick either returns at once (brand filter) or loads that brand's series into a
 * list shown over the container. A series pick either returns (any filter) or replaces the
 * container with the model fragment. The model fragment calls onCarModelChose, which builds the
 * result. showModels stores the name and picture that onCarModelChose reads, so it must run first.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarSeriesListTask;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Car type chooser: brand grid, then the brand's series, then the series' model years. Returns
 * the chosen CarModelBean with the series name and picture. Opened with a filterType extra it is
 * the car-friend filter: the brand (FILTER_OTHER_BRAND) or the series (FILTER_OTHER_TYPE) is the
 * answer. Opened with a typeId it starts at that series' model years.
 */
public class CarTypeChooseActivity extends BaseActivity implements CarBrandChooseFragment.Callbacks {
    /**
     * FILTER_NONE is kept when no filterType extra is given. At the series click, any other value
     * counts as a series filter; only FILTER_OTHER_BRAND stops earlier, at the brand.
     */
    private static final int FILTER_NONE = -1;
    private static final int FILTER_OTHER_BRAND = 0;

    private ListView mSeriesList;
    /**
     * Filled in the same order as the adapter's names, so a clicked list position indexes this
     * list directly.
     */
    private final List<JsonObject> mSeries = new ArrayList<>();
    private int mFilterType = FILTER_NONE;
    private String mBrandName;
    private String mChosenImage;
    private String mChosenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_choose);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.car_type_choose_title);
        Intent intent = getIntent();
        // Read only when the extra is present, so a missing extra leaves FILTER_NONE.
        if (intent.hasExtra("filterType")) {
            mFilterType = IntentExtra.getFilterType(intent);
        }
        mSeriesList = (ListView) findViewById(R.id.car_type_choose_series_list);
        mSeriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSeriesChose(mSeries.get(position));
            }
        });
        // Only on first creation. After recreation the fragment manager restores the shown
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            String typeId = IntentExtra.getTypeId(intent);
            if (MyTextUtils.isNotEmpty(typeId)) {
                // Not put on the back stack: here the model years are the first screen, so back
                // leaves the activity.
                showModels(typeId, IntentExtra.getImagePath(intent), IntentExtra.getTypeName(intent), false);
            } else {
                getFragmentManager().beginTransaction()
                        .add(R.id.car_type_choose_container, new CarBrandChooseFragment()).commit();
            }
        }
    }

    @Override
    public void onItemSelected(int position, View parent, View view, String brandId, String brandName,
                               String carPath) {
        // In brand-filter mode the brand itself is the answer, and no series are loaded.
        if (mFilterType == FILTER_OTHER_BRAND) {
            Intent data = new Intent();
            IntentExtra.setFilterCarBrandId(data, brandId);
            IntentExtra.setFilterCarBrandName(data, brandName);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Kept so that onSeriesChose can prefix the series name with the brand.
        mBrandName = brandName;
        loadSeries(brandId);
    }

    private void loadSeries(String brandId) {
        // The dialog stays up until one of the success, failure or error outcomes dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().getCarSeriesList(true, brandId,
                new MyAppServerGetTaskCallback<GetCarSeriesListTask.QueryParams, GetCarSeriesListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarSeriesListTask.QueryParams q, Void v, GetCarSeriesListTask.ResJO res) {
                        mBlockDialog.dismiss();
                        // mSeries and names are rebuilt together, one entry per element, so
                        // positions line up with the new adapter.
                        mSeries.clear();
                        List<String> names = new ArrayList<>();
                        if (res.result != null) {
                            for (JsonElement e : res.result) {
                                mSeries.add(e.getAsJsonObject());
                                names.add(text(e.getAsJsonObject(), "tna"));
                            }
                        }
                        // An empty or missing result shows a toast and returns before the list is
                        // made visible.
                        if (names.isEmpty()) {
                            ToastUtils.show(mActivity, getString(R.string.car_type_no_series));
                            return;
                        }
                        mSeriesList.setAdapter(new ArrayAdapter<>(mActivity, R.layout.car_type_series_item,
                                R.id.car_type_series_name, names));
                        ViewUtils.visible(mSeriesList);
                    }

                    @Override
                    public void onFailure(GetCarSeriesListTask.QueryParams q, Void v, GetCarSeriesListTask.ResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies are refused once the activity is destroyed, so the callbacks
                        // never touch a dead screen.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Gives null for a missing key or a JSON null, and otherwise getAsString. Example:
     * {"tna":null} gives null.
     */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private void onSeriesChose(JsonObject series) {
        // Example: brand "A" and series "B" give "A B". Without a stored brand the series name is
        // used alone.
        String name = mBrandName == null ? text(series, "tna") : mBrandName + " " + text(series, "tna");
        // Any filter mode that gets this far answers with the series id and full name instead of
        // going on to model years.
        if (mFilterType != FILTER_NONE) {
            Intent data = new Intent();
            IntentExtra.setTypeId(data, text(series, "tid"));
            IntentExtra.setTypeName(data, name);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // The overlay list is hidden before the container switches to the model years.
        ViewUtils.gone(mSeriesList);
        showModels(text(series, "tid"), text(series, "path"), name, true);
    }

    /**
     * Stores the series name and picture for onCarModelChose. With addToBack, back pops from the
     * model years to the brand grid.
     */
    private void showModels(String typeId, String imagePath, String typeName, boolean addToBack) {
        mChosenImage = imagePath;
        mChosenName = typeName;
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction()
                .replace(R.id.car_type_choose_container,
                        CarModelChooseFragment.newInstance(typeId, imagePath, typeName, true));
        if (addToBack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * A model year was picked in CarModelChooseFragment.
     */
    public void onCarModelChose(CarModelBean model) {
        // The model's own picture is preferred. When carModelsPath is empty, the series picture
        // stored by showModels is used instead.
        Intent data = new Intent();
        IntentExtra.setCarModelBean(data, model);
        IntentExtra.setTypeName(data, mChosenName);
        IntentExtra.setImagePath(data, MyTextUtils.isNotEmpty(model.carModelsPath) ? model.carModelsPath
                : mChosenImage);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The series list lies over the container, so back first just hides it and keeps the brand
        // grid. Otherwise back pops the fragment back stack or finishes.
        if (mSeriesList.getVisibility() == View.VISIBLE) {
            ViewUtils.gone(mSeriesList);
        } else {
            super.onBackPressed();
        }
    }
}
