/*
 * Feeds a list of MeterInfo rows into an AdapterView, inflating a meter_item row only when no
 * recycled view is passed in. Each row shows the item's titled value and its normal range,
 * coloured by engine state and reading health, and opens an OK dialog with the item's title and
 * description when tapped. Dividers are reset on every bind, so recycled rows do not keep a
 * previous position's layout.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class MeterAdapter extends BaseAdapter {
    private Context mContext;

    private List<MeterInfo> list = null;
    private LayoutInflater inflater = null;

    /**
     * Text colours: color1 for regular text, color2 for an out-of-range value, and color3 for
     * every field of a stall-sensitive reading taken while the car is stalled.
     */
    private int color1;
    private int color2;
    private int color3;

    public MeterAdapter(List<MeterInfo> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        Resources resources = mContext.getResources();
        color1 = resources.getColor(R.color.btn_text);
        color2 = resources.getColor(R.color.red);
        color3 = resources.getColor(R.color.gray);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row is bound.
        return list == null ? 0 : list.size();
    }

    @Override
    public MeterInfo getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.meter_item, parent, false);
        }

        View layout = ViewHolder.get(convertView, R.id.meter_info_layout);
        TextView title = (TextView) ViewHolder.get(convertView, R.id.meter_info_title);
        TextView detail = (TextView) ViewHolder.get(convertView, R.id.meter_info_detail);
        TextView detail_normal = (TextView) ViewHolder.get(convertView, R.id.meter_info_detail_normal);
        View line = ViewHolder.get(convertView, R.id.meter_info_line);
        View middle = ViewHolder.get(convertView, R.id.meter_info_middle);
        // Both dividers are hidden first because a recycled row may still show them from another
        // position. Then line appears only on row 0, and middle only on row 7 of lists longer than
        // seven.
        ViewUtils.gone(middle, line);
        if (position == 0) {
            ViewUtils.visible(line);
        }
        if (getCount() > 7) {
            if (position == 7) {
                ViewUtils.visible(middle);
            }
        }
        final MeterInfo info = list.get(position);
        title.setText(info.getTitleWithUnit());
        detail.setText(info.getValue());
        detail_normal.setText(info.getNormalValue());
        // Grey overrides the health colour, so a stall-relevant reading on a stalled car is greyed
        // out even when it is abnormal.
        if (info.isRelevantToCarIgniteStalledState() && info.isCarStalledState()) {
            // 熄火灰色
            title.setTextColor(color3);
            detail.setTextColor(color3);
            detail_normal.setTextColor(color3);
        } else {
            title.setTextColor(color1);
            // 判断是否正常字体颜色
            detail.setTextColor(info.isNormal() ? color1 : color2);
            detail_normal.setTextColor(color1);
        }

        // A new listener is set on every bind so it captures this position's info rather than a
        // recycled row's.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showOkAlertDialog(mContext, info.getTitle(), info.getDesc());
            }
        });
        return convertView;
    }

}
