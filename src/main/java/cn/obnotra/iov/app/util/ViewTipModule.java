/*
 * Keeps exactly one of a page's data view and three state views (loading, no data, failed) visible
 * inside the main layout. The state views are created on first use, added to the main layout once
 * and then reused; show() walks all four and hides everything but the chosen one, skipping views
 * not yet created. The retry Callback and the EmptyViewClickCallback are fixed at construction and
 * wired into the failed view's button and the no-data view. The button variants of the no-data
 * state first fill the shared no-data view, then attach their buttons to it.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.widget.custiomDataEmpty.ExceptionLayout;
import cn.obnotra.iov.app.widget.custiomDataEmpty.LoadingLayout;
import cn.obnotra.iov.app.widget.custiomDataEmpty.ResultLayout;

/**
 * Switches a page between its data view and the loading / no data / failed states, which are
 * laid over the data view inside the main layout.
 */
public class ViewTipModule {

    /** Reloads the page (the retry button of the failed state). */
    public interface Callback {
        void getData();
    }

    public interface EmptyViewClickCallback {
        void setEmptyViewClick();
    }

    public interface BtnClickCallback {
        void btnClick();
    }

    public interface BtnClickCommonCallback {
        void commonBtnClick1();

        void commonBtnClick2();
    }

    private static final String ERROR_NETWORK = "error_2";

    private final Activity mActivity;
    private final ViewGroup mMainLayout;
    private final View mDataLayout;
    /**
     * Null for the empty-view constructor, which leaves the failed state without a retry action.
     */
    private final Callback mCallback;
    /**
     * Null unless the empty-view constructor was used with emptyViewClickable true.
     */
    private final EmptyViewClickCallback mEmptyViewClickCallback;
    /**
     * Created on first use by loadingLayout(); null until then, which show() tolerates.
     */
    private LoadingLayout mLoadingLayout;
    private ResultLayout mResultLayout;
    private ExceptionLayout mExceptionLayout;

    /** Starts in the loading state. */
    public ViewTipModule(Activity activity, ViewGroup mainLayout, View dataLayout, Callback callback) {
        this(activity, mainLayout, dataLayout, true, callback);
    }

    public ViewTipModule(Activity activity, ViewGroup mainLayout, View dataLayout, boolean showLoading,
                         Callback callback) {
        this(activity, mainLayout, dataLayout, showLoading, callback, null);
    }

    /** emptyViewClickable: taps on the no-data view go to the callback. */
    public ViewTipModule(Activity activity, ViewGroup mainLayout, View dataLayout, boolean showLoading,
                         boolean emptyViewClickable, EmptyViewClickCallback callback) {
        // Passing a null Callback means the failed state of such a page gets no retry listener.
        this(activity, mainLayout, dataLayout, showLoading, null, emptyViewClickable ? callback : null);
    }

    private ViewTipModule(Activity activity, ViewGroup mainLayout, View dataLayout, boolean showLoading,
                          Callback callback, EmptyViewClickCallback emptyViewClickCallback) {
        mActivity = activity;
        mMainLayout = mainLayout;
        mDataLayout = dataLayout;
        mCallback = callback;
        mEmptyViewClickCallback = emptyViewClickCallback;
        // Showing loading here creates the loading view right away and hides the data view until a
        // later state call.
        if (showLoading) {
            showLodingState();
        }
    }

    public void showLodingState() {
        show(loadingLayout());
    }

    public void showSuccessState() {
        show(mDataLayout);
    }

    /** Hides the data and every state view. */
    public void changeToEmpty() {
        // Null matches no view, so every created view, the data view included, becomes GONE.
        show(null);
    }

    /** Failed state: server failure text, with retry. */
    public void showFailState() {
        showFailState(null);
    }

    /** type "error_2" = network error, anything else = the server could not give the data. */
    public void showFailState(String type) {
        // Calling equals on the constant keeps a null type valid; it selects the server-failure
        // image and text.
        boolean network = ERROR_NETWORK.equals(type);
        showFailed(network ? R.drawable.tip_netwoek_sleep : R.drawable.tip_no_data_cry,
                mActivity.getString(network ? R.string.common_text_net_error : R.string.load_data_fail));
    }

    public void loadFailedWithButton(int imgResId, int textResId) {
        showFailed(imgResId, mActivity.getString(textResId));
    }

    private void showFailed(int imgResId, String prompt) {
        exceptionLayout().setData(imgResId, prompt, mActivity.getString(R.string.tautology),
                mCallback == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching to loading before getData shows progress during the reload;
                        // leaving the loading state is up to the Callback's later state calls.
                        showLodingState();
                        mCallback.getData();
                    }
                });
        // The field was set by exceptionLayout() in the call above, so it is non-null here.
        show(mExceptionLayout);
    }

    public void showNoDataState() {
        showNoDataState(mActivity.getString(R.string.empty_data_suggest1));
    }

    public void showNoDataState(String text) {
        showNoData(R.drawable.tip_no_data_cry, text, null, null, null);
    }

    public void showDefaultEmptyStatus() {
        showNoDataState();
    }

    public void showEmptyStatus(int imgResId, String text) {
        showNoData(imgResId, text, null, null, null);
    }

    public void showNoDataStateWithImgAndText(int imgResId, String text) {
        showNoData(imgResId, text, null, null, null);
    }

    public void showNoDataStateWithImgAndTwoText(int imgResId, String mainText, String deputyText) {
        showNoData(imgResId, mainText, deputyText, null, null);
    }

    /** No-data state with two side-by-side buttons. */
    public void showSuccessStatusWithTwoCommonButton(int imgResId, String extraText, String mainText,
                                                     String deputyText1, String deputyText2, String btnText1,
                                                     String btnText2, final BtnClickCommonCallback callback) {
        // showNoData must run first: it creates mResultLayout, which the next line uses directly.
        showNoData(imgResId, mainText, deputyText1, deputyText2, extraText);
        // The callback is only captured here and called on tap; each button maps to its own
        // callback method.
        mResultLayout.setCommonButtons(btnText1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.commonBtnClick1();
            }
        }, btnText2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.commonBtnClick2();
            }
        });
    }

    /** No-data state with one main button. */
    public void showSuccessNoDataStatusWithMain(String mainText, String deputyText, String btnText, int imgResId,
                                                final BtnClickCallback callback) {
        showNoData(imgResId, mainText, deputyText, null, null);
        // Same order as the two-button variant: mResultLayout exists because showNoData just ran.
        mResultLayout.setMainButton(btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.btnClick();
            }
        });
    }

    private void showNoData(int imgResId, String main, String deputy1, String deputy2, String extra) {
        resultLayout().setTexts(imgResId, main, deputy1, deputy2, extra);
        show(mResultLayout);
    }

    /** Shows only the given view (null: none) of the data view and the state views. */
    private void show(View shown) {
        // The array is built on each call so it picks up state views created since the last call.
        View[] views = {mDataLayout, mLoadingLayout, mResultLayout, mExceptionLayout};
        for (View v : views) {
            if (v != null) {
                // Comparison is by identity, so only the exact instance passed in becomes visible.
                v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    private LoadingLayout loadingLayout() {
        if (mLoadingLayout == null) {
            // Added to mMainLayout only once; later calls return the same instance.
            mLoadingLayout = add(new LoadingLayout(mActivity));
        }
        return mLoadingLayout;
    }

    private ResultLayout resultLayout() {
        if (mResultLayout == null) {
            mResultLayout = add(new ResultLayout(mActivity));
            // The tap listener is attached only at creation, so the no-data view keeps it for its
            // whole life.
            if (mEmptyViewClickCallback != null) {
                mResultLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyViewClickCallback.setEmptyViewClick();
                    }
                });
            }
        }
        return mResultLayout;
    }

    private ExceptionLayout exceptionLayout() {
        if (mExceptionLayout == null) {
            mExceptionLayout = add(new ExceptionLayout(mActivity));
        }
        return mExceptionLayout;
    }

    private <V extends View> V add(V view) {
        // Each state view fills the main layout in both directions.
        mMainLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
