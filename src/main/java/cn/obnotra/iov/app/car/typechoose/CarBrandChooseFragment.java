/*
 * Shows the car brand grid and hands the tapped brand's id, name and image path to the host
 * activity through Callbacks. onAttach requires the host to implement Callbacks, and onDetach
 * swaps in a no-op so later clicks reach nothing. onViewCreated wires up the grid, restores the
 * scroll and checked position, and builds a ViewTipModule whose retry runs getBrandData. It then
 * calls getBrandData itself. A successful response is parsed into mBrandBeans, a new adapter is
 * set, and the tip module switches to the success or no-data state.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;
import cn.cstonline.peldeno3.R;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

public class CarBrandChooseFragment extends Fragment implements
		AdapterView.OnItemClickListener,
		StickyGridHeadersGridView.OnHeaderClickListener,
		StickyGridHeadersGridView.OnHeaderLongClickListener {

	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	private static final String KEY_LIST_POSITION =	"key_list_position";
	private StickyGridHeadersGridView mGridView;
	/**
	 * Stays INVALID_POSITION until setActivatedPosition runs, and onSaveInstanceState stores it
	 * only when it is valid.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;
	/**
	 * Starts as the no-op implementation, so mCallbacks is never null, whether before attach or
	 * after detach.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	private ArrayList<CarBrandBean> mBrandBeans;
	private Activity mActivity;
	/**
	 * Read from saved state under KEY_LIST_POSITION when that state exists; otherwise it keeps its
	 * default of 0, the top of the grid.
	 */
	private int mFirstVisible;
	private FrameLayout mMainLayout;
	private LinearLayout mDataLayout;
	private ViewTipModule mTipModule;

	public CarBrandChooseFragment() { }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast at attach time, so an unsuitable host is reported here rather than at the
		// first click.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mActivity = activity;
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_type_choose_brand_fragment,
				container, false);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside mBrandBeans are ignored. mBrandBeans is the same list given to the
		// adapter, so a grid position maps to the same bean shown in that cell.
		if(position >=0 && position < mBrandBeans.size()){
			CarBrandBean brand = mBrandBeans.get(position);
			mCallbacks.onItemSelected(position, parent, view, brand.getBid(), brand.getBna(), brand.getBrandCarPath());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mMainLayout = (FrameLayout)view.findViewById(R.id.car_brand_choose_main_layout);
		mDataLayout = (LinearLayout)view.findViewById(R.id.car_brand_choose_data_layout);
		mGridView = (StickyGridHeadersGridView) view.findViewById(R.id.car_brand_choose_list_gv);
		// A transparent selector (color 0) means the grid draws no highlight on touch or focus.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setOnItemClickListener(this);
		mGridView.setFastScrollEnabled(true);
		// setHeadersIgnorePadding(true) is absent from the served stickygridheaders 1.0.1.

		if (savedInstanceState != null) {
			mFirstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
		}
		mGridView.setSelection(mFirstVisible);

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			// The checked item is restored only if a valid position was saved.
			setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
		}
		
		mGridView.setOnHeaderClickListener(this);
		mGridView.setOnHeaderLongClickListener(this);
		
		// The tip module is given the main layout and the data layout. Its getData callback runs
		// the same fetch as the first load, so a retry goes through the same success and failure
		// handling.
		mTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				getBrandData();
			}
		});
		
		getBrandData();
	}
	
	void getBrandData() {
		CarWebService.getInstance().getCarBrandList(true, new MyAppServerGetTaskCallback<GetCarBrandListTask.QueryParams, GetCarBrandListTask.ResJO>() {

			@Override
			public void onSuccess(GetCarBrandListTask.QueryParams arg0, Void arg1, GetCarBrandListTask.ResJO resp) {
			    try {
			        //当服务器返回了json串，在这里进行转换
			        mBrandBeans = GetCarBrandListTask.brandJson(resp.result.toString());
			        if(mBrandBeans.size()>0){
			        	setBrandListAdapter();
						mTipModule.showSuccessState();
			        } else {
			        	mTipModule.showNoDataState();
			        }
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
			}
			
			@Override
			public void onFailure(GetCarBrandListTask.QueryParams arg0, Void arg1, GetCarBrandListTask.ResJO arg2) {
				// The failure path shows "error_1" and the error path shows "error_2", which tells
				// a server failure response apart from a thrown error.
				mTipModule.showFailState("error_1");
			}

			@Override
			public void onError(Throwable throwable) {
				mTipModule.showFailState("error_2");
			}

			@Override
			public boolean acceptResp() {
				// Once the host activity is destroyed, this returns false so the response is not
				// accepted. The cast requires the host to be a BaseActivity.
				return !((BaseActivity) (mActivity)).isDestroyedCompat();
			}
			
		});
	}
	
	void setBrandListAdapter() {
		if (mBrandBeans != null) {
			// Each successful load builds a new adapter over the freshly parsed list, using the
			// application context rather than the activity.
			mGridView.setAdapter(new CarBrandChooseAdapter(mActivity.
					getApplicationContext(), mBrandBeans));
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// Choice mode is applied only on Honeycomb or later; on older versions this call does
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mGridView.setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
					: ListView.CHOICE_MODE_NONE);
		}
	}

	@SuppressLint("NewApi")
	private void setActivatedPosition(int position) {
		// INVALID_POSITION unchecks the previously activated item; any other value checks the new
		// one. Either way, the value is stored for onSaveInstanceState.
		if (position == ListView.INVALID_POSITION) {
			mGridView.setItemChecked(mActivatedPosition, false);
		} else {
			mGridView.setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	public static interface Callbacks {
		public void onItemSelected(int position, View parent,
				View view, String brandId, String brandName, String carPath);
	}

	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(int position, View parent,
				View view, String id, String brandName, String carPath) {
		}
	};

	@Override
	public void onHeaderClick(AdapterView<?> parent, View view, long id) {
	}

	@Override
	public boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {
		// Returning true consumes the long press on a header, and no action is taken.
		return true;
	}
}
