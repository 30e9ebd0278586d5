/*
 * Screen for editing the car-friend search filter: gender, sort order, age band and car brand or
 * model. On create it loads the saved CarLooperFilter from SharedPreferences, or makes a blank
 * one. It then paints the gender and sort highlights and the age and car labels from its
 * FilterValue. Taps change that FilterValue in place and repaint. Age and car are picked from
 * CommonActionDialog lists, and a specific brand or model is picked in another activity whose
 * result returns in onActivityResult. The right header button saves the filter, sends a stats
 * event and finishes with RESULT_OK.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车友搜索过滤条件
 */
public class CarlooperFilterActivity extends BaseActivity {
    @BindView(R.id.header_left_title)
    TextView mHeaderLeftTitle;

    /**
     * Mode passed to the brand/model picker: 0 picks a brand (request code 1007), 1 picks a
     * specific model (request code 1008).
     */
    public static final int FILTER_OTHER_BRAND = 0;
    public static final int FILTER_OTHER_TYPE = 1;

    @BindView(R.id.woman_filter_layout)
    View womanFilterLayout;
    @BindView(R.id.gender_not_limited_tv)
    TextView genderUnlimited;
    @BindView(R.id.man_filter_layout)
    View manFilterLayout;
    @BindView(R.id.man_filter_tv)
    TextView manFilterTv;
    @BindView(R.id.woman_filter_tv)
    TextView womanFilterTv;

    @BindView(R.id.last_online_time)
    TextView lastOnlineTime;
    @BindView(R.id.recent_distance)
    TextView recentDistance;

    @BindView(R.id.filter_car_tv)
    TextView filterCarTv;
    @BindView(R.id.filter_age_tv)
    TextView filterAgeTv;

    /**
     * The value being edited. When a saved filter exists, this is the same object as
     * mCarLooperFilter.mValue, so edits change both. On confirm it is placed into the newly saved
     * filter.
     */
    private CarLooperFilter.FilterValue mFilterValue;

    /**
     * Items of whichever dialog was opened last. Both dialogs' click handlers index into this
     * list, so it is cleared and refilled just before each dialog is shown.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();
    private CommonActionDialog mAgeSelectDialog;
    private CommonActionDialog mCarModelDialog;
    private CarLooperFilter mCarLooperFilter;

    /**
     * Every gender change resets age to 0 and the age label to "unlimited", because age bands come
     * from a separate array for each gender.
     */
    @OnClick(R.id.gender_not_limited_tv)
    void anyGender() {
        filterAgeTv.setText(getString(R.string.common_text_unlimited));
        // sex values: 0 any, 1 man, 2 woman, as read by setGenderColor and setAgeTv.
        mFilterValue.sex = 0;
        mFilterValue.age = 0;
        setGenderColor();
    }

    @OnClick(R.id.man_filter_layout)
    void chooseMan() {
        filterAgeTv.setText(getString(R.string.common_text_unlimited));
        mFilterValue.sex = 1;
        mFilterValue.age = 0;
        setGenderColor();
    }

    @OnClick(R.id.woman_filter_layout)
    void chooseWoman() {
        filterAgeTv.setText(getString(R.string.common_text_unlimited));
        mFilterValue.sex = 2;
        mFilterValue.age = 0;
        setGenderColor();
    }

    @OnClick(R.id.last_online_time)
    void chooseTimeSort() {
        // order values: 2 sorts by last online time, 1 by distance.
        mFilterValue.order = 2;
        setSortColor();
    }

    @OnClick(R.id.recent_distance)
    void chooseDistanceSort() {
        mFilterValue.order = 1;
        setSortColor();
    }

    /**
     * The selected option gets a bg_cf3 background and left_orange text, and the others get white
     * and gray. Each caller passes exactly one true flag.
     */
    private void setGenderColor(boolean isUnlimited, boolean isMan,
            boolean isWoman) {
        genderUnlimited.setBackgroundColor(isUnlimited ? getResources()
                .getColor(R.color.bg_cf3) : getResources().getColor(
                R.color.white));
        genderUnlimited.setTextColor(isUnlimited ? getResources().getColor(
                R.color.left_orange) : getResources().getColor(R.color.gray));

        manFilterLayout
                .setBackgroundColor(isMan ? getResources().getColor(
                        R.color.bg_cf3) : getResources().getColor(
                        R.color.white));
        manFilterTv
                .setTextColor(isMan ? getResources().getColor(
                        R.color.left_orange) : getResources()
                        .getColor(R.color.gray));

        womanFilterLayout
                .setBackgroundColor(isWoman ? getResources().getColor(
                        R.color.bg_cf3) : getResources().getColor(
                        R.color.white));
        womanFilterTv.setTextColor(isWoman ? getResources().getColor(
                R.color.left_orange) : getResources().getColor(R.color.gray));
    }

    /**
     * Same highlight scheme as the gender row, applied to the two sort options.
     */
    private void setSortColor(boolean isTime, boolean isDistance) {
        lastOnlineTime
                .setBackgroundColor(isTime ? getResources().getColor(
                        R.color.bg_cf3) : getResources().getColor(
                        R.color.white));
        lastOnlineTime
                .setTextColor(isTime ? getResources().getColor(
                        R.color.left_orange) : getResources().getColor(
                        R.color.gray));

        recentDistance
                .setBackgroundColor(isDistance ? getResources().getColor(
                        R.color.bg_cf3) : getResources()
                        .getColor(R.color.white));
        recentDistance.setTextColor(isDistance ? getResources().getColor(
                R.color.left_orange) : getResources().getColor(R.color.gray));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_carlooper_filter);
        bindHeaderView();
        ButterKnife.bind(this);
        setRightTitle(getString(R.string.confirm));
        setLeftTitleHideIcon(getString(R.string.text_cancel));
        // Must run before the painting calls below, which read mFilterValue and mCarLooperFilter.
        getFilterData();
        setGenderColor();
        setSortColor();
        setAgeTv();
        setCarTv();
    }

    /**
     * Falls back to a fresh filter when nothing is saved or the saved one has no value. The new
     * FilterValue is also stored into that filter so both refer to one object.
     */
    private void getFilterData() {
        mCarLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        if (mCarLooperFilter == null || mCarLooperFilter.mValue == null) {
            mCarLooperFilter = new CarLooperFilter();
            mFilterValue = new CarLooperFilter.FilterValue();
            mCarLooperFilter.mValue = mFilterValue;
        } else {
            mFilterValue = mCarLooperFilter.mValue;
        }
    }

    private void setCarTv() {
        // Shows the saved brand or model name, or "unlimited" when it is blank.
        if (MyTextUtils.isBlank(mCarLooperFilter.mBrandOrTypeName)) {
            filterCarTv.setText(getString(R.string.common_text_unlimited));
        } else {
            filterCarTv.setText(mCarLooperFilter.mBrandOrTypeName);
        }
    }

    /**
     * Age index 1 to 4 shows the entry at the same index in the men's array when sex is 1, and in
     * the women's array otherwise. For example, sex 2 with age 3 shows womanAges[3]. Index 0 shows
     * "unlimited", and any other value leaves the label as it is.
     */
    private void setAgeTv() {
        String[] manAges = getResources().getStringArray(
                R.array.car_looper_age_man);
        String[] womanAges = getResources().getStringArray(
                R.array.car_looper_age_woman);
        switch (mFilterValue.age) {
            case 0:
                filterAgeTv.setText(getString(R.string.common_text_unlimited));
                break;
            case 1:
                filterAgeTv.setText(mFilterValue.sex == 1 ? manAges[1]
                        : womanAges[1]);
                break;
            case 2:
                filterAgeTv.setText(mFilterValue.sex == 1 ? manAges[2]
                        : womanAges[2]);
                break;
            case 3:
                filterAgeTv.setText(mFilterValue.sex == 1 ? manAges[3]
                        : womanAges[3]);
                break;
            case 4:
                filterAgeTv.setText(mFilterValue.sex == 1 ? manAges[4]
                        : womanAges[4]);
                break;
        }
    }

    private void setGenderColor() {
        // A sex value outside 0 to 2 makes no repaint.
        switch (mFilterValue.sex) {
            case 0:
                setGenderColor(true, false, false);
                break;
            case 1:
                setGenderColor(false, true, false);
                break;
            case 2:
                setGenderColor(false, false, true);
                break;
        }
    }

    private void setSortColor() {
        // Order values other than 1 or 2 make no repaint, so neither sort option is highlighted by
        // code.
        switch (mFilterValue.order) {
            case 1:
                setSortColor(false, true);
                break;
            case 2:
                setSortColor(true, false);
                break;
        }
    }

    @OnClick(R.id.filter_age_rel)
    void startChooseAge() {
        // Age can only be chosen once a gender is set. With sex 0, an alert asks the user to
        // choose a gender first.
        if (mFilterValue.sex == 0) {
            DialogUtils.showAlertDialog(mActivity, getString(R.string.car_info_choose_friend_sex), "", getString(R.string.know), null);
        } else {
            showChooseAgeDialog(mFilterValue.sex);
        }
    }

    private void showChooseAgeDialog(int sex) {
        // Refilled from the current gender's array each time, so the dialog always lists that
        // gender's bands.
        mColorStrList.clear();
        if (sex == 1) {
            String[] cityArray = getResources().getStringArray(
                    R.array.car_looper_age_man);
            for (String aCityArray : cityArray) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(
                        aCityArray);
                mColorStrList.add(fontColor);
            }
        } else {
            String[] cityArray = getResources().getStringArray(
                    R.array.car_looper_age_woman);
            for (String aCityArray : cityArray) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(
                        aCityArray);
                mColorStrList.add(fontColor);
            }
        }

        // The dialog and its listener are created once and reused. The listener reads
        // mColorStrList and mFilterValue at click time, so it sees the latest list.
        if (mAgeSelectDialog == null) {
            mAgeSelectDialog = new CommonActionDialog(mActivity);
            mAgeSelectDialog
                    .addOnClickListener(new RecyclerItemClickListener() {
                        @Override
                        public void onRecyclerItemClick(int position) {
                            if (mAgeSelectDialog.isShowing()) {
                                mAgeSelectDialog.dismiss();
                            }
                            // The label takes the tapped item's text. Positions 0 to 4 map
                            // directly to age 0 to 4, and position 0 means no limit. A position
                            // beyond 4 changes the label but not the stored age.
                            filterAgeTv.setText(mColorStrList.get(position).content);
                            switch (position) {
                                // 不限
                                case 0:
                                    mFilterValue.age = 0;
                                    break;
                                case 1:
                                    mFilterValue.age = 1;
                                    break;
                                case 2:
                                    mFilterValue.age = 2;
                                    break;
                                case 3:
                                    mFilterValue.age = 3;
                                    break;
                                case 4:
                                    mFilterValue.age = 4;
                                    break;
                            }
                        }
                    });
        }

        mAgeSelectDialog.addDialogContent(mColorStrList);
        mAgeSelectDialog.show();
    }

    @OnClick(R.id.filter_car_rel)
    void startChooseCar() {
        mColorStrList.clear();
        String[] cityArray = getResources().getStringArray(
                R.array.car_model_array);

        // typeorbrand 3 or 4 means a brand or model was picked earlier, so that row's text becomes
        // its label, a dash and the current car text. For example, with typeorbrand 3 and the car
        // label "X", entry 3 becomes the other-brand text followed by "—X". Both of these branches
        // need car_model_array to have at least 4 or 5 entries.
        if (mFilterValue.typeorbrand == 3) {
            cityArray[3] = getString(R.string.car_info_band_other) + "—"
                    + filterCarTv.getText().toString();
            for (String aCityArray : cityArray) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(
                        aCityArray);
                mColorStrList.add(fontColor);
            }

        } else if (mFilterValue.typeorbrand == 4) {
            cityArray[4] = getString(R.string.car_info_band_model) + "—"
                    + filterCarTv.getText().toString();
            for (String aCityArray : cityArray) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(
                        aCityArray);
                mColorStrList.add(fontColor);
            }
        } else {
            for (String aCityArray : cityArray) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(
                        aCityArray);
                mColorStrList.add(fontColor);
            }
        }

        if (mCarModelDialog == null) {
            mCarModelDialog = new CommonActionDialog(mActivity);
            mCarModelDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (mCarModelDialog.isShowing()) {
                        mCarModelDialog.dismiss();
                    }

                    // Positions 0 to 2 are fixed choices, stored directly with an empty id.
                    // Positions 3 and 4 only open the picker, and the label and value change later
                    // in onActivityResult. A cancelled pick therefore keeps the previous choice.
                    switch (position) {
                        case 0:
                            filterCarTv.setText(mColorStrList.get(position).content);
                            mFilterValue.typeorbrand = 0;
                            mFilterValue.typeorbrandid = "";
                            break;
                        case 1:
                            filterCarTv.setText(mColorStrList.get(position).content);
                            mFilterValue.typeorbrand = 1;
                            mFilterValue.typeorbrandid = "";
                            break;
                        case 2:
                            filterCarTv.setText(mColorStrList.get(position).content);
                            mFilterValue.typeorbrand = 2;
                            mFilterValue.typeorbrandid = "";
                            break;
                        // 品牌
                        case 3:
                            ActivityNav.car().startFilterCarBrandOrType(
                                    mActivity, 1007,
                                    mPageInfo, FILTER_OTHER_BRAND);
                            break;
                        // 具体车型
                        case 4:
                            ActivityNav.car().startFilterCarBrandOrType(
                                    mActivity, 1008,
                                    mPageInfo, FILTER_OTHER_TYPE);
                            break;
                    }
                }
            });
        }

        mCarModelDialog.addDialogContent(mColorStrList);
        mCarModelDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1007 returns a brand and sets typeorbrand to 3; 1008 returns a model and sets it to 4.
        // In each case the name and id come from the result intent. Any result other than
        // RESULT_OK leaves the filter unchanged.
        switch (requestCode) {
            case 1007:
                if (resultCode == Activity.RESULT_OK) {
                    mFilterValue.typeorbrand = 3;
                    filterCarTv.setText(IntentExtra.getFilterCarBrandName(data));
                    mFilterValue.typeorbrandid = IntentExtra.getFilterCarBrandId(data);
                }
                break;
            case 1008:
                if (resultCode == Activity.RESULT_OK) {
                    mFilterValue.typeorbrand = 4;
                    filterCarTv.setText(IntentExtra.getTypeName(data));
                    mFilterValue.typeorbrandid = IntentExtra.getTypeId(data);
                }
                break;
        }
    }

    @OnClick(R.id.header_right_title)
    void onRightTextClick() {
        // Builds a new filter of type MORE, using the current car label as its display name, and
        // saves it over the one read in onCreate. The car label can be the "unlimited" text
        // itself.
        CarLooperFilter filter = new CarLooperFilter();
        filter.mType = CarLooperFilter.CarlooperSearchType.MORE;
        filter.mBrandOrTypeName = filterCarTv.getText().toString();
        filter.mValue = mFilterValue;
        SharedPreferencesUtils.saveCarLooperFilter(mActivity, filter);

        // Age code for stats: 0 when gender is any, age 0 to 4 for men, and age plus 5 (5 to 9)
        // for women. For example, a woman with age 2 gives 7.
        int agetype = 0;
        if (mFilterValue.sex == 0) {
            agetype = 0;
        } else if (1 == mFilterValue.sex){
            agetype = mFilterValue.age;
        } else {
            agetype = mFilterValue.age + 5;
        }
        String selectCar = filterCarTv.getText().toString();
        // The flag is "1" when the car label is non-empty and differs from the R.string.any text.
        String filterCarFlag = "0";
        if (!TextUtils.isEmpty(selectCar) && !getString(R.string.any).equals(selectCar)) {
            filterCarFlag = "1";
        }
        PeldenoStatsCommonAgent.onEvent(mActivity, "220703", String.valueOf(mFilterValue.sex), String.valueOf(mFilterValue.order), String.valueOf(agetype), filterCarFlag);

        // The caller gets RESULT_OK with no data; the chosen filter itself is passed through
        // SharedPreferences.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a timed stats event on each resume, which onStop ends under the same id.
        PeldenoStatsCommonAgent.onStartTimeEvent("220702");
    }

    @Override
    protected void onStop() {
        super.onStop();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity,"220702");
    }

    @Override
    public String[] getStatsPageInfo() {
        // Page id reported to the stats agent for this screen.
        return new String[] { "1500008" };
    }

}
