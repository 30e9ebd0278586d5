/*
 * Binds one row of an activity list, and the row type given to the constructor fixes its layout.
 * The constructor looks up the views and sets up per type: type 2 gets a horizontal strip of
 * signed-up friends' avatars, and type 5 shows a top arrow in place of the centre arrow. It also
 * reads the saved user location once. bindData fills the title, time, count and cover, adds a
 * distance to the address for located activities, and then fills the type-specific part. Clicks on
 * the top arrow post an EventTopArrowEvent for type 5, and any other click goes to the item
 * listener with the adapter position.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.adapter.SignedUserAvatorAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.EventTopArrowEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-type setup is done only in the constructor, so a holder must be reused only for rows of the
 * type it was built with.
 */
public class ActivityViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    private Context mContext;
	public LinearLayout mRootLayout;
	
	private ImageView coverIv, topArrow, centerArrow;
	private TextView nameTv, timeTv, locationTv, numberTv,
			typeTv, signedHintsTv;
	private RelativeLayout signedLayout;
	private RecyclerView signedAvatorsView;
	public View mTopLongLine, mBtomLongLine, mBtomShortLine;
	public View mTopTypeLine, mBtomGap;

	public LinearLayout mTypeLayout;
	/**
	 * mActivityType picks both the constructor setup and the bindData branch. mPadding is 10dp in
	 * pixels.
	 */
	private int mActivityType, mPadding;
	private PeldenoMapLatLng mPeldenoLatLng;
	private BlockDialog mBlockDialog;
	private ActivityEntity mEntity;
	
	/**
	 * When this is null, item clicks do nothing.
	 */
	private RecyclerItemClickListener mListener = null;
	
	public ActivityViewHolder(View itemView, Context context, int type, RecyclerItemClickListener listener) {
		  super(itemView);
		  mContext = context;
		  mActivityType = type;
		  mListener = listener;
		  // The float result is cast down to whole pixels. For example, at density 3.0 this gives
		  // 30 px, which is then used as the type label's side and bottom padding.
		  mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, context.getResources().getDisplayMetrics());
		  mBlockDialog = new BlockDialog(context);

		  coverIv = (ImageView) itemView.findViewById(R.id.iv_activity_cover);
		  nameTv = (TextView) itemView.findViewById(R.id.tv_activity_name);
		  timeTv = (TextView) itemView.findViewById(R.id.tv_activity_time);
		  locationTv = (TextView) itemView.findViewById(R.id.tv_activity_location);
		  numberTv = (TextView) itemView.findViewById(R.id.tv_signed_numbers);
		  signedLayout = (RelativeLayout) itemView.findViewById(R.id.signed_layout);
		  signedHintsTv = (TextView) itemView.findViewById(R.id.tv_signed_hints);
		  typeTv = (TextView) itemView.findViewById(R.id.tv_activity_type);
		  signedAvatorsView = (RecyclerView) itemView.findViewById(R.id.signed_user_avators);
		  mRootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
		  topArrow = (ImageView) itemView.findViewById(R.id.iv_top_arrow);
		  centerArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
		  mTopLongLine = itemView.findViewById(R.id.top_long_line);
		  mBtomLongLine = itemView.findViewById(R.id.bottom_long_line);
		  mBtomShortLine = itemView.findViewById(R.id.bottom_short_line);
		  mTopTypeLine = itemView.findViewById(R.id.type_top_line);
		  mBtomGap = itemView.findViewById(R.id.activity_bottom_gap);
		  mTypeLayout = (LinearLayout) itemView.findViewById(R.id.type_content);
		  
		  itemView.setOnClickListener(this);
		  topArrow.setOnClickListener(this);
		  // These are the default arrow states, and type 5 swaps them below.
		  centerArrow.setVisibility(View.VISIBLE);
		  topArrow.setVisibility(View.GONE);
		  
		  //初始化View类型
		  switch (mActivityType) {
			case 2:
                signedLayout.setVisibility(View.VISIBLE);
				
				// The layout manager, fixed size and divider are set once here rather than in
				// bindData, so rebinding a recycled row does not stack decorations.
				signedAvatorsView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
				signedAvatorsView.setHasFixedSize(true);
				signedAvatorsView.addItemDecoration(new DividerItemDecoration(mContext, 0));
				break;
			case 5:
                centerArrow.setVisibility(View.GONE);
                topArrow.setVisibility(View.VISIBLE);
				break;
            default:
                break;
		  }
		  // The saved user location is read once per holder. If none is saved, mPeldenoLatLng stays
		  // null and rows show the address without a distance.
		  GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mContext);
		  if (locationData != null) {
            mPeldenoLatLng = new PeldenoMapLatLng(locationData.lat, locationData.lng);
          }
	  }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the top arrow has its own branch, and taps on the item view fall to default.
		case R.id.iv_top_arrow:
            if(5 == mActivityType) {
            	// getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row is not laid
            	// out at a position, and that value is passed on as is.
            	EventBusManager.global().postSticky(new EventTopArrowEvent(getAdapterPosition()));
            }
			break;
		
		default:
			if(mListener != null) {
				mListener.onRecyclerItemClick(getAdapterPosition());
			}
			break;
		}
	}

	/**
	 * A null entity returns at once and leaves the views showing whatever was bound before.
	 * isSameType is read only for type 3.
	 */
	public void bindData(ActivityEntity entity, boolean isSameType) {
		if (entity == null) return;
		mEntity = entity;
		// fill the data into views
		nameTv.setText(entity.title);
		timeTv.setText(MyDateUtils.toActivityTime(entity.stime, entity.etime));
		numberTv.setText("已有"
                + entity.applycnt+ "人报名参加");
		// A null or empty picture URL sets the default drawable explicitly, so a recycled row does
		// not keep the previous cover.
		if(!TextUtils.isEmpty(entity.pic)){
			ImageLoaderHelper.displayThumbnail(true, entity.pic, coverIv,
                    ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);
		}else{
			coverIv.setImageResource(R.drawable.activity_bg_drawable);
		}
		// Only acttype 1 shows an address, and every other value hides the location line.
		if(entity.acttype == 1){
			ViewUtils.visible(locationTv);
			
			PeldenoMapLatLng mapLatLng = new PeldenoMapLatLng(entity.lat, entity.lng);
			String addrDistance = entity.addr;
			// Without a saved user location the address is shown alone.
			if(mPeldenoLatLng != null){
				double distance = PeldenoMapUtils.getDistance(mPeldenoLatLng, mapLatLng);
                // The distance is bucketed. For example, 320 gives "addr (<500m)", 742.6 gives
                // "(742m)" because the int cast truncates, and 2345 gives "(2.3km)" with one
                // decimal. A negative result adds no suffix.
                if (distance >= 0 && distance < 500) {
                  addrDistance += " (<500m)";
                } else if(distance >= 500 && distance < 1000){
                  addrDistance += " ("+ (int)distance + "m)";
                } else if (distance >= 1000) {
                  addrDistance += " ("+ String.format("%.1f", distance/1000)+"km)";
                }
			}
			locationTv.setText(addrDistance);
		}else{
			ViewUtils.gone(locationTv);
		}
		switch(mActivityType){
			case 2:
				//init data source
				List<String> mAvators = new ArrayList<>();
				// Only each friend's picture URL is kept, in list order.
				for (int i = 0; i < entity.friends.size(); i++) {
					mAvators.add(entity.friends.get(i).pic);
				}
				int number = mAvators.size();
				// Fewer than six friends show the plain count, such as "4位好友已报名". Six or more get
				// the "等" prefix, such as "等7位好友已报名".
				String number_unit = number < 6 ? "" : "等";
				signedHintsTv.setText(number_unit + number + "位好友已报名");
				
				//init avatar adapter
				SignedUserAvatorAdapter avatorAdapter = new SignedUserAvatorAdapter(mContext, mAvators);
				signedAvatorsView.setAdapter(avatorAdapter);
		  		break;
            case 3:
                // isSameType decides whether the section header shows. entity.type values 1, 2 and
                // 3 pick the label, and any other value leaves the label text from the previous
                // bind.
                if (isSameType) {
                    mTypeLayout.setVisibility(View.VISIBLE);
                    typeTv.setPadding(mPadding, 0, mPadding, mPadding);
                    if (entity.type == 1)
                        typeTv.setText("我组织的");
                    else if (entity.type == 2)
                        typeTv.setText("我参与的");
                    else if (entity.type == 3)
                        typeTv.setText("历史的");
                } else {
                    mTypeLayout.setVisibility(View.GONE);
                }
                break;
            default:
				break;
		}
	}
}
