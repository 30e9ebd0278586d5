/*
 * Shows two lists of OBD items as one. Positions below the first list's size map into that list;
 * the rest map into the second list, offset by that size. getView writes the name, the value with
 * its unit and the range, picks a grey, highlight or black text colour, and in mode 1 shows a head
 * line above the first engine-running row. setPosition picks the highlighted row and redraws.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * OBD values: first those that mean something with the engine off, then those that need it
 * running (greyed while acc is not 1). One row can be highlighted.
 */
public class ConditionResultNormalAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mMode;
    private List<GetCarConditionTask.CommonData.OBDData.Item> mUnrelatedFire;
    private List<GetCarConditionTask.CommonData.OBDData.Item> mRelatedFire;
    /**
     * Only acc == 1 counts as running; any other value greys the second group.
     */
    private int mAcc;
    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    private int mPosition = -1;

    /** mode 1: live values, 2: values of a check result. */
    public ConditionResultNormalAdapter(Context context, List<GetCarConditionTask.CommonData.OBDData.Item> unrelatedFire,
                                        List<GetCarConditionTask.CommonData.OBDData.Item> relatedFire, int acc, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMode = mode;
        setList(unrelatedFire, relatedFire, acc);
    }

    public void setList(List<GetCarConditionTask.CommonData.OBDData.Item> unrelatedFire,
                        List<GetCarConditionTask.CommonData.OBDData.Item> relatedFire, int acc) {
        mUnrelatedFire = unrelatedFire;
        mRelatedFire = relatedFire;
        mAcc = acc;
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    /**
     * A null list counts as empty, so either group may be absent.
     */
    private int unrelatedCount() {
        return mUnrelatedFire == null ? 0 : mUnrelatedFire.size();
    }

    @Override
    public int getCount() {
        return unrelatedCount() + (mRelatedFire == null ? 0 : mRelatedFire.size());
    }

    @Override
    public GetCarConditionTask.CommonData.OBDData.Item getItem(int position) {
        // Example: 3 unrelated and 4 related items give 7 rows, and position 5 reads related item
        // 5 - 3 = 2.
        return position < unrelatedCount() ? mUnrelatedFire.get(position) : mRelatedFire.get(position - unrelatedCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.detail_in_car_condition_item, parent, false);
        }
        GetCarConditionTask.CommonData.OBDData.Item item = getItem(position);
        TextView name = ViewHolder.get(convertView, R.id.detail_item_name);
        TextView value = ViewHolder.get(convertView, R.id.detail_item_value);
        TextView range = ViewHolder.get(convertView, R.id.detail_item_range);
        name.setText(item.name);
        // The unit is appended directly when present, so value "12" with unit "V" shows "12V"; a
        // null unit shows the bare value.
        value.setText(item.unit == null ? item.value : item.value + item.unit);
        range.setText(item.range);
        // Grey wins over highlight: a second-group row stays grey while acc is not 1, even when it
        // is the selected position.
        boolean stalled = position >= unrelatedCount() && mAcc != 1;
        int color = mContext.getResources().getColor(stalled ? R.color.gray_b5
                : position == mPosition ? R.color.car_detection_result_color : R.color.black);
        name.setTextColor(color);
        value.setTextColor(color);
        // Only position unrelatedCount(), the first row of the second group, gets the line. With
        // an empty second group that position never exists, so no line shows.
        ViewHolder.get(convertView, R.id.head_line).setVisibility(position == unrelatedCount() && mMode == 1
                ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
