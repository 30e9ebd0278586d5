/*
 * Shows one detection item as two label and value rows. The intent supplies a type key and a
 * LicenseNormal holding now and limit. The type sets the header title and chooses the two label
 * strings. The values are always now and limit, shown unchanged. An empty or unrecognised type
 * leaves the labels and values as the layout defines them.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

/**
 * 保养 保险 年检 及驾照
 */
public class DetectNormalMaintainActivity extends BaseDetectActivity {
    @BindView(R.id.current_text)
    TextView mFirstTv;
    @BindView(R.id.current_value)
    TextView mFirstValue;
    @BindView(R.id.end_text)
    TextView mSecondTv;
    @BindView(R.id.end_value)
    TextView mSecondValue;
    /**
     * Read from the intent; now fills the first value row and limit fills the second, whatever the
     * type.
     */
    private GetCarConditionTask.LicenseNormal mData;
    /**
     * Expected to be license, maint, insurance or inspection for the rows to be filled.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_normal_maintain);
        bindHeaderView();
        // Must run after setContentView so the four TextViews exist when they are bound.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mType = IntentExtra.getDetectionParentType(intent);
        mData = IntentExtra.getLicenseNormal(intent);
        initView();
        setData();
    }

    private void initView() {
        // With an empty type the header keeps whatever title it already had.
        if (MyTextUtils.isNotEmpty(mType)) {
            setHeaderTitle(CarDetectionEntity.getTitle(mType));
        }
    }

    private void setData() {
        // The left title is set whether or not a type was given.
        setLeftTitle();
        if (MyTextUtils.isNotEmpty(mType)) {
            // A type outside the four cases matches nothing, so the rows keep their layout text.
            switch (mType) {
                case "license":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.valid_until));
                    mSecondValue.setText(mData.limit);
                    break;
                // Only this case uses mileage labels; for example, maint shows current_mil next to
                // now and upkeep_mil next to limit.
                case "maint":
                    mFirstTv.setText(getString(R.string.current_mil));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.upkeep_mil));
                    mSecondValue.setText(mData.limit);
                    break;
                case "insurance":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.insurance_time));
                    mSecondValue.setText(mData.limit);
                    break;
                // Same date-style layout as license and insurance; only the second label differs.
                case "inspection":
                    mFirstTv.setText(getString(R.string.current_time));
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText(getString(R.string.examimnation_time));
                    mSecondValue.setText(mData.limit);
                    break;
            }
        }
    }
}
