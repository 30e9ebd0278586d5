/*
 * Wires a KplayFragment to its inflated layout. The constructor looks up each required child view
 * in source, casts it into the fragment's fields, and attaches debounced click listeners that
 * forward to playNext, playPrew, toKplayMainPage and finishKplayFragment. The four clicked views
 * are also kept in fields here so unbind can detach their listeners. unbind nulls the ten view
 * fields it lists, removes the four listeners and clears the target; a second unbind throws.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.cstonline.peldeno3.R;

public class KplayFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private KplayFragment target;

  /**
   * Keeps the right-arrow view so unbind can still remove its click listener after the fragment's
   * own field has been nulled.
   */
  private View view2131297972;

  private View view2131297964;

  private View view2131298322;

  private View view2131298321;

  @UiThread
  public KplayFragment_ViewBinding(final KplayFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source, and each cast
    // throws if the view is not of the stated class, so a layout mismatch fails here rather than
    // as a later null.
    View view;
    view = Utils.findRequiredView(source, R.id.channel_pager, "field 'mChannelPager'");
    target.mChannelPager = Utils.castView(view, R.id.channel_pager, "field 'mChannelPager'", LoopRecyclerViewPager.class);
    view = Utils.findRequiredView(source, R.id.main_op_view, "field 'mMainOpView'");
    target.mMainOpView = Utils.castView(view, R.id.main_op_view, "field 'mMainOpView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = Utils.castView(view, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.kplay_default_layout, "field 'mKplayDefaultLayout'");
    target.mKplayDefaultLayout = Utils.castView(view, R.id.kplay_default_layout, "field 'mKplayDefaultLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.kplay_arrow_layout, "field 'mKplayArrowLayout'");
    target.mKplayArrowLayout = Utils.castView(view, R.id.kplay_arrow_layout, "field 'mKplayArrowLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.kplay_right_arrow, "field 'mRightArraw' and method 'playNext'");
    target.mRightArraw = Utils.castView(view, R.id.kplay_right_arrow, "field 'mRightArraw'", ImageView.class);
    view2131297972 = view;
    // DebouncingOnClickListener drops a click that follows too closely on the previous one, so a
    // quick double tap calls playNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.kplay_left_arrow, "field 'mLeftArraw' and method 'playPrew'");
    target.mLeftArraw = Utils.castView(view, R.id.kplay_left_arrow, "field 'mLeftArraw'", ImageView.class);
    view2131297964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPrew();
      }
    });
    // mBtnPop is stored as a plain View, so no cast step is needed.
    target.mBtnPop = Utils.findRequiredView(source, R.id.btn_pop, "field 'mBtnPop'");
    view = Utils.findRequiredView(source, R.id.light_guide_view, "field 'mGuideView'");
    target.mGuideView = Utils.castView(view, R.id.light_guide_view, "field 'mGuideView'", CommonLightGuideView.class);
    view = Utils.findRequiredView(source, R.id.more_kplay_btn, "field 'mImageButton' and method 'toKplayMainPage'");
    target.mImageButton = Utils.castView(view, R.id.more_kplay_btn, "field 'mImageButton'", ImageView.class);
    view2131298322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toKplayMainPage();
      }
    });
    // The back view is bound only for its click; the fragment has no field for it, so the listener
    // field below is the only reference kept.
    view = Utils.findRequiredView(source, R.id.more_kplay_back, "method 'finishKplayFragment'");
    view2131298321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishKplayFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KplayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChannelPager = null;
    target.mMainOpView = null;
    target.mRootLayout = null;
    target.mKplayDefaultLayout = null;
    target.mKplayArrowLayout = null;
    target.mRightArraw = null;
    target.mLeftArraw = null;
    target.mBtnPop = null;
    target.mGuideView = null;
    target.mImageButton = null;

    // Listeners are removed before the view references are dropped, so these views no longer call
    // into the fragment after unbind.
    view2131297972.setOnClickListener(null);
    view2131297972 = null;
    view2131297964.setOnClickListener(null);
    view2131297964 = null;
    view2131298322.setOnClickListener(null);
    view2131298322 = null;
    view2131298321.setOnClickListener(null);
    view2131298321 = null;

    // Clearing target last makes any later unbind call hit the IllegalStateException above.
    this.target = null;
  }
}
