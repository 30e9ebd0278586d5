/*
 * ButterKnife binding for ResultLayout. From the source view it assigns the tip image, the main,
 * two deputy and extra prompt texts, and three buttons to the layout's fields, and unbind releases
 * all eight references. Bind once per target and unbind once, since a repeated unbind fails.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ResultLayout_ViewBinding implements Unbinder {
  private ResultLayout target;

  @UiThread
  public ResultLayout_ViewBinding(ResultLayout target) {
    // Binding against the target itself means all eight ids must exist inside ResultLayout's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public ResultLayout_ViewBinding(ResultLayout target, View source) {
    this.target = target;

    // Each lookup fails fast with an error naming the field when the id is missing or the view has
    // a different type, so the layout and the field types must stay in step.
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_img, "field 'mTipView'", ImageView.class);
    target.mTextMain = Utils.findRequiredViewAsType(source, R.id.no_data_main_prompt, "field 'mTextMain'", TextView.class);
    target.mTextDeputy1 = Utils.findRequiredViewAsType(source, R.id.no_data_deputy_prompt_one, "field 'mTextDeputy1'", TextView.class);
    target.mTextDeputy2 = Utils.findRequiredViewAsType(source, R.id.no_data_deputy_prompt_second, "field 'mTextDeputy2'", TextView.class);
    target.mTextExtra = Utils.findRequiredViewAsType(source, R.id.no_data_extra_prompt, "field 'mTextExtra'", TextView.class);
    target.mCommonButton1 = Utils.findRequiredViewAsType(source, R.id.no_data_common_btn1, "field 'mCommonButton1'", Button.class);
    target.mCommonButton2 = Utils.findRequiredViewAsType(source, R.id.no_data_common_btn2, "field 'mCommonButton2'", Button.class);
    target.mMainButton = Utils.findRequiredViewAsType(source, R.id.no_data_main_btn, "field 'mMainButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second call hits the check above.
    this.target = null;

    target.mTipView = null;
    target.mTextMain = null;
    target.mTextDeputy1 = null;
    target.mTextDeputy2 = null;
    target.mTextExtra = null;
    target.mCommonButton1 = null;
    target.mCommonButton2 = null;
    target.mMainButton = null;
  }
}
