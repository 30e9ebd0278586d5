/*
 * Shows a section title in a city list. Two titles taken from string resources also get a fixed
 * height of 33dp.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

public class CityIndexHolder {
    @BindView(R.id.tv_location_type_title)
    TextView mIndexTv;

    private DisplayMetrics mDisplayMetrics;

    public CityIndexHolder(View view) {
        ButterKnife.bind(this, view);
        Context context = view.getContext();
        // The display metrics are cached once, so bindData can convert dp to pixels without
        // looking them up again.
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public void bindData(String text) {
        Context context = AppHelper.getInstance().getContext();
        String descriptionMine = context.getString(R.string.setting_mine_place);
        String descriptionBinded = context.getString(R.string.setting_mine_car_place);
        // Other titles leave the current height as it is, so a reused view keeps any 33dp height
        // set by an earlier bind.
        if(descriptionMine.equals(text) || descriptionBinded.equals(text) ){
            ViewGroup.LayoutParams lp = mIndexTv.getLayoutParams();
            // 33dp is scaled by screen density and truncated; at density 2.75 this gives 90.75,
            // which is stored as 90 pixels.
            lp.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, mDisplayMetrics);
            mIndexTv.setLayoutParams(lp);
        }
        mIndexTv.setText(text);
    }
}
