/*
 * Lists the models of one car series, and its host must be a CarTypeChooseActivity. newInstance
 * packs the series id, image path, series name and tip flag into the arguments, and onCreate reads
 * them back. onCreateView finds the layouts. onActivityCreated builds a ViewTipModule around the
 * list and then fetches, which relies on onCreateView having set mMainLayout and mModelLv. A
 * non-empty response becomes a new CarModelChooseAdapter; an empty one switches to the no-data
 * state.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarModelListTask;
import cn.cstonline.peldeno3.R;

public final class CarModelChooseFragment extends Fragment{
	
	public static final int MODLES_CAR = 6;
    public static final int MODLES_CAR_BACK = 7;
	public static final String FRAGMENT_ARG_KEY_TYPE_ID = "typeId";
	public static final String FRAGMENT_ARG_KEY_TYPE_IMAGE = "typeImage";
	public static final String FRAGMENT_ARG_KEY_TYPE_NAME = "typeName";
	public static final String IS_SHOW_TIP = "is_show_tip";

	private CarTypeChooseActivity mActivity;
	private ListView mModelLv; 
	private String mTypeId, mTypeImagePath, mTypeName;
	private boolean mIsShowTip = false;
	private CarModelChooseAdapter mModelAdapter;
	private FrameLayout mMainLayout;
	private ViewTipModule mTipModule;
	
	/**
	 * The values go into the arguments Bundle rather than fields, so onCreate can read them again
	 * when the fragment is recreated by the system.
	 */
	public static CarModelChooseFragment newInstance(String typeId, String typeImage, String typeName, boolean isShowTip) { 
		CarModelChooseFragment fragment = new CarModelChooseFragment();

		Bundle bundle = new Bundle();
		bundle.putString(FRAGMENT_ARG_KEY_TYPE_ID, typeId);
		bundle.putString(FRAGMENT_ARG_KEY_TYPE_IMAGE, typeImage);
        bundle.putString(FRAGMENT_ARG_KEY_TYPE_NAME, typeName); 
        bundle.putBoolean(IS_SHOW_TIP, isShowTip);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mActivity = (CarTypeChooseActivity)activity;
		} catch (ClassCastException e) {
			// Rethrows with a message naming the required activity class, so a wrong host fails at
			// attach time.
			throw new ClassCastException("Activity 必须是 " + CarTypeChooseActivity.class.getName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-empty series id is the only argument checked; image path, name and tip flag may be
		// null or false.
		boolean args_you_need_exists = false;
		final Bundle args = getArguments();
		if (args != null) {
			mTypeId = args.getString(FRAGMENT_ARG_KEY_TYPE_ID);
			mTypeImagePath = args.getString(FRAGMENT_ARG_KEY_TYPE_IMAGE);
			mTypeName = args.getString(FRAGMENT_ARG_KEY_TYPE_NAME);
			mIsShowTip = args.getBoolean(IS_SHOW_TIP);
			
			if (MyTextUtils.isNotEmpty(mTypeId))
				args_you_need_exists = true;
			
		}

		if (!args_you_need_exists) {
			// When the series id is missing, only a failure toast is shown, and the fragment
			// continues its lifecycle from here.
			ToastUtils.showFailure(mActivity, getString(R.string.error_retry));
			return;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_type_choose_model_fragment, container, false);
		mMainLayout = (FrameLayout)view.findViewById(R.id.car_model_choose_main_layout);
		mModelLv = (ListView)view.findViewById(R.id.car_model_choose_list_lv);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The tip module wraps the list view inside the main layout, and its retry callback runs
		// getModelData again.
		mTipModule = new ViewTipModule(mActivity, mMainLayout, mModelLv, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				getModelData();
			}
		});
		
		getModelData();
	}
	
	void getModelData() {
		CarWebService.getInstance().getCarModelList(true, mTypeId, new MyAppServerGetTaskCallback<GetCarModelListTask.QueryParams, GetCarModelListTask.ResJO>() {

			@Override
			public void onSuccess(GetCarModelListTask.QueryParams arg0,
					Void arg1, GetCarModelListTask.ResJO resp) {
				// Success state and a new adapter follow only when the result list is non-null and
				// non-empty. A null response or an empty list shows the no-data state.
				if(resp != null && resp.result != null && resp.result.size() > 0) {
					mTipModule.showSuccessState();
					// The series image, name and tip flag from the arguments are passed to the
					// adapter so it can draw the tip header in row 0.
					mModelAdapter = new CarModelChooseAdapter(mActivity, mTypeImagePath, mTypeName, mIsShowTip, resp.result);
					mModelLv.setAdapter(mModelAdapter);
				} else {
					mTipModule.showNoDataState();
				}
			}

			@Override
			public void onFailure(GetCarModelListTask.QueryParams queryParams,
					Void resMeta, GetCarModelListTask.ResJO resObject) {
			    // "error_1" marks a server failure response, while onError shows "error_2" for a
			    // thrown error.
			    mTipModule.showFailState("error_1");
			}

			@Override
			public void onError(Throwable throwable) {
			    mTipModule.showFailState("error_2");
			}

			@Override
			public boolean acceptResp() {
				// After the host activity is destroyed, the response is no longer accepted, so the
				// list and tip module are not touched.
				return !mActivity.isDestroyedCompat();
			}
			
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
