/*
 * Renders each abnormal OBD item as a row with its name, value and optional range. Tapping a row
 * opens an alert whose text comes from the item's type.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class CarBreakdownAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GetCarConditionTask.NoticeObd.Item> list;
	private Context context;

	public CarBreakdownAdapter(Context context, List<GetCarConditionTask.NoticeObd.Item> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled row, so every view state below must be set
			// on each call.
			convertView = inflater.inflate(R.layout.detail_in_car_condition_item, null);
		}

		LinearLayout lin_detail = ViewHolder.get(convertView, R.id.detail_layout);
		TextView nameView = ViewHolder.get(convertView, R.id.detail_item_name);
		TextView valueView = ViewHolder.get(convertView, R.id.detail_item_value);
		TextView rangeView = ViewHolder.get(convertView, R.id.detail_item_range);
		View head_line = ViewHolder.get(convertView, R.id.head_line);
		// Only the first row shows head_line; the else branch hides it again on a row recycled
		// from position 0.
		if (position == 0) {
			ViewUtils.visible(head_line);
		} else {
			ViewUtils.gone(head_line);
		}

		final GetCarConditionTask.NoticeObd.Item meterInfo = list.get(position);
		// With a unit the name reads like "Speed(km/h)"; without one it is the bare name.
		if (MyTextUtils.isNotEmpty(meterInfo.unit)) {
			nameView.setText(meterInfo.name + "(" + meterInfo.unit + ")");
		} else {
			nameView.setText(meterInfo.name);
		}
		valueView.setText(meterInfo.value);
		// A range that is empty after trimming hides its view. Otherwise the untrimmed text is
		// shown and the view made visible again, since a recycled row may have hidden it.
		if(MyTextUtils.isEmpty(meterInfo.range.trim())){
			ViewUtils.gone(rangeView);
		}else{
			rangeView.setText(meterInfo.range);
			ViewUtils.visible(rangeView);
		}
		// Looked up once per bind from the item's type and captured with the item for the click
		// listener.
		final String des = CarConditionDataUtils.getItemDesc(context, meterInfo.type).d;
		lin_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showOkAlertDialog(context, meterInfo.name, des);
			}
		});
		return convertView;
	}
}
