/*
 * Backs a sticky-header grid of car brands: each cell shows a brand name and logo, and cells are
 * grouped under headers keyed by the first character of each brand's short name. Both constructors
 * go through init, which stores the list, decodes the default logo bitmap, creates the inflater
 * and builds the image-loading options. getView first shows the default bitmap and then starts an
 * asynchronous Universal Image Loader request for the brand's path. It also hides each cell's
 * bottom divider when the cell sits in the last row of a four-column group.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.Arrays;
import java.util.List;

public class CarBrandChooseAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {

	protected static final String TAG = "CarBrandChooseAdapter";
	private Context mContext;
	private List<CarBrandBean> mItems;
	private LayoutInflater mInflater;
	private Bitmap itemDefualtBm;
	DisplayImageOptions sLoadImageOptions;


	public CarBrandChooseAdapter(Context context, List<CarBrandBean> carbrandbeanList) {
		mContext = context;
		init(context, carbrandbeanList);
	}

	public CarBrandChooseAdapter(Context context, CarBrandBean[] carbrandbean) {
		mContext = context;
		// Arrays.asList gives a fixed-size list backed by the array, so later writes to the array
		// show up in the adapter.
		init(context, Arrays.asList(carbrandbean));
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public CarBrandBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the character code of the first character of the short name, for
		// example 65 for "A". The sticky-header grid builds one header for each run of equal ids,
		// so the short name must be non-null and non-empty.
		return getItem(position).getBrandNameSC().subSequence(0, 1).charAt(0);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.car_type_choose_brand_header,
					parent, false);
			holder = new HeaderViewHolder();
			holder.brandScTv = (TextView) convertView.findViewById(R.id.car_brand_choose_header_tv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		String sc = getItem(position).getBrandNameSC();
		// A short name of "#" marks the hot-brand group, and its header shows the localized
		// hot-brand label instead of the raw symbol.
		if("#".equals(sc)){
			sc = mContext.getString(R.string.car_info_hot_brand);
		}
		holder.brandScTv.setText(sc);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is reused only if its tag is a ViewHolder. Any other view is inflated
		// fresh, so the cast on the else branch cannot fail.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = mInflater.inflate(R.layout.car_type_choose_brand_item, parent, false);
			holder = new ViewHolder();
			holder.brandImgV = (RoundedImageView) convertView.findViewById(R.id.car_brand_choose_item_image_v);
			holder.brandNameTv = (TextView) convertView.findViewById(R.id.car_brand_choose_item_name_tv);
			holder.lineView = convertView.findViewById(R.id.car_brand_choose_item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarBrandBean item = getItem(position);
		if(item!=null) {
			String name = item.getBna();
			if(MyTextUtils.isNotEmpty(name)) {
				holder.brandNameTv.setText(name);
			} else {
				holder.brandNameTv.setText("");
			}
			String brandPath = item.getBrandCarPath();
			// The default bitmap is set before every load so that a recycled cell does not keep
			// showing the previous brand's logo. With resetViewBeforeLoading(false), the loader
			// itself leaves the view as it is.
			holder.brandImgV.setImageBitmap(itemDefualtBm);
			if(MyTextUtils.isNotEmpty(brandPath)) {
				ImageLoader.getInstance().displayImage(brandPath, holder.brandImgV, sLoadImageOptions);
			}
			//设置底部线可见性
			holder.lineView.setVisibility(View.VISIBLE);
			// The divider is shown first and then hidden for cells in the last row. With count 6,
			// position 5 (5%4==1, 5+3>=6) and position 6 (6%4==2, 6+2>=6) lose their line, while
			// position 2 (2+2<6) keeps it. Position 4 loses it only when the count is exactly 4.
			if(item.getPosition() % 4 == 0 && item.getPosition() == item.getCount()){
//				visible表示可见，
//				invisible表示不可见，但占据原来的布局空间，
//				gone表示不可见，且不占据原来的布局空间。
				holder.lineView.setVisibility(View.GONE);
			}else if(item.getPosition() % 4 == 1){
				if(item.getPosition() + 3 >= item.getCount()){
					holder.lineView.setVisibility(View.GONE);
				}
			}else if(item.getPosition() % 4 == 2){
				if(item.getPosition() + 2 >= item.getCount()){
					holder.lineView.setVisibility(View.GONE);
				}
			}else if(item.getPosition() % 4 == 3){
				if(item.getPosition() + 1 >= item.getCount()){
					holder.lineView.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * init must run before any adapter method, because getCount, getView and getHeaderView all use
	 * mItems and mInflater.
	 */
	private void init(Context context, List<CarBrandBean> mItems) {
		this.mItems = mItems;
		itemDefualtBm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bg_load_default_radius_120);
		mInflater = LayoutInflater.from(context);

		// The options use memory and disk caching and stretch the image to the view's exact size.
		// They show the default drawable for an empty URI and the failed-load drawable on error.
		if (sLoadImageOptions == null) {
			final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.cacheInMemory(true);
			builder.cacheOnDisc(true);
			builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
			builder.resetViewBeforeLoading(false);
			builder.showImageForEmptyUri(R.drawable.bg_load_default_radius_120);
			builder.showImageOnFail(R.drawable.bg_load_failed_with_radius);

			sLoadImageOptions = builder.build();
		}
	}

	protected class HeaderViewHolder {
		public TextView brandScTv;
	}

	protected class ViewHolder {
		public RoundedImageView brandImgV;
		public TextView brandNameTv;
		public View lineView;
	}

}
