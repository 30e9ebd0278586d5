/*
 * Lists the car models of one series as checkboxes and allows a single choice. When isShowTip is
 * set, row 0 also shows a tip header with the series image and name. Tapping a checkbox clears
 * isChoose on every other item, sets it on the tapped one, redraws the list and passes the model
 * to the hosting CarTypeChooseActivity.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class CarModelChooseAdapter extends BaseAdapter {
	private List<CarModelBean> mModelList = new ArrayList<CarModelBean>();
    private String mImagePath, mTypeName;
    private boolean isShowTip;
	private Context context;

	public CarModelChooseAdapter(Context context, String imagePath,
			String typeName, boolean isShowTip, List<CarModelBean> items) {
		this.context = context;
		this.isShowTip = isShowTip;
		this.mImagePath = imagePath;
		this.mTypeName = typeName;
		if (items != null) {
			// The adapter keeps its own list, filled with the same bean objects, so the isChoose
			// flags written here change the caller's beans. A null items argument gives an empty
			// list.
			mModelList.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return mModelList.size();
	}

	@Override
	public CarModelBean getItem(int position) {
		return mModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		viewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.car_models_choose_item, null);
			holder = new viewHolder();
			holder.tipView = convertView.findViewById(R.id.tip_view);
			holder.tipTv = (TextView) convertView.findViewById(R.id.tip_text);
			holder.seriesIv = (ImageView) convertView
					.findViewById(R.id.car_series_iv);
			holder.seriesNameTv = (TextView) convertView
					.findViewById(R.id.car_series_name_tv);
			holder.modelCb = (CheckBox)convertView.findViewById(R.id.car_model_choose_item_name_cb);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		
		// The listener is rebuilt on every getView call so it captures this call's position. A
		// recycled view would otherwise report the row it showed before.
		holder.modelCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int size = getCount();
				for (int i = 0; i < size; i++) {
					if(i != position){
						// For example, tapping position 2 of 4 sets isChoose to false on items 0,
						// 1 and 3 and to true on item 2. notifyDataSetChanged then redraws the
						// checkboxes from those flags.
						getItem(i).isChoose = false;
					}
				}
				CarModelBean model = getItem(position);
				model.isChoose = true;
				// The list is redrawn before the activity is notified. The context must be a
				// CarTypeChooseActivity, or the cast on the next line throws.
				notifyDataSetChanged();
				((CarTypeChooseActivity)context).onCarModelChose(model);
				
			}});
		// The tip is shown only in row 0 and is hidden on every other row. This matters because a
		// recycled row-0 view may still have it visible.
		if (isShowTip && position == 0) {
		    ViewUtils.visible(holder.tipView);
			ImageLoaderHelper.displayAvatar(mImagePath, holder.seriesIv);
			holder.seriesNameTv.setText(mTypeName);
		} else {
            ViewUtils.gone(holder.tipView);
		}
		
		CarModelBean item = getItem(position);
		if(item!=null) {
			holder.modelCb.setText(item.yearName);
			// The checkbox is set from isChoose on every bind, so recycled rows never carry over a
			// stale check.
			holder.modelCb.setChecked(item.isChoose);
		}
		
		return convertView;
	}

	class viewHolder {
        View tipView;
        TextView tipTv;
        ImageView seriesIv;
        TextView seriesNameTv;
        CheckBox modelCb;
    }
}
