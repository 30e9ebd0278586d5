/*
 * Fills the fourteen view fields of an adapter row holder from a row view, each looked up by id
 * and checked against its expected class, and clears them all again on unbind. The holder's
 * constructor triggers this through ButterKnife.bind, so every inflated row must contain each of
 * these ids with a matching widget type.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BreakRuleListAdapter$ButterknifeViewHolder_ViewBinding implements Unbinder {
  private BreakRuleListAdapter.ButterknifeViewHolder target;

  @UiThread
  public BreakRuleListAdapter$ButterknifeViewHolder_ViewBinding(BreakRuleListAdapter.ButterknifeViewHolder target,
      View source) {
    // The target is kept only so unbind can null the same fields later.
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has another class. A layout change therefore fails here instead of leaving a null
    // field.
    target.mBreakRuleListItemProcessedHeader = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_processed_header, "field 'mBreakRuleListItemProcessedHeader'", LinearLayout.class);
    target.mBreakRuleLsitItemBar = Utils.findRequiredViewAsType(source, R.id.break_rule_item_bar_bg, "field 'mBreakRuleLsitItemBar'", LinearLayout.class);
    target.mBreakRuleListItemTimer = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_time, "field 'mBreakRuleListItemTimer'", TextView.class);
    target.mBreakRuleListItemScoreTv = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_score_tv, "field 'mBreakRuleListItemScoreTv'", TextView.class);
    target.mBreakRuleListItemMoneyTv = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_money_tv, "field 'mBreakRuleListItemMoneyTv'", TextView.class);
    target.mBreakRuleListItemAddressTv = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_address_tv, "field 'mBreakRuleListItemAddressTv'", TextView.class);
    target.mBreakRuleListItemContentTv = Utils.findRequiredViewAsType(source, R.id.breakRule_list_item_content_tv, "field 'mBreakRuleListItemContentTv'", TextView.class);
    target.mBreakRule_list_check_true = Utils.findRequiredViewAsType(source, R.id.break_rule_txt_true, "field 'mBreakRule_list_check_true'", TextView.class);
    target.mBreakRule_list_check_false = Utils.findRequiredViewAsType(source, R.id.break_rule_txt_false, "field 'mBreakRule_list_check_false'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mNewMarker = Utils.findRequiredViewAsType(source, R.id.break_rule_new, "field 'mNewMarker'", ImageView.class);
    // mBottomGap is bound as a plain View, so any widget type is accepted for that id.
    target.mBottomGap = Utils.findRequiredView(source, R.id.bottom_gap, "field 'mBottomGap'");
    target.breakRuleMaplayout = Utils.findRequiredViewAsType(source, R.id.break_rule_map, "field 'breakRuleMaplayout'", LinearLayout.class);
    target.quoteBtn = Utils.findRequiredViewAsType(source, R.id.quote_btn, "field 'quoteBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakRuleListAdapter.ButterknifeViewHolder target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the holder with no references to the row's views.
    target.mBreakRuleListItemProcessedHeader = null;
    target.mBreakRuleLsitItemBar = null;
    target.mBreakRuleListItemTimer = null;
    target.mBreakRuleListItemScoreTv = null;
    target.mBreakRuleListItemMoneyTv = null;
    target.mBreakRuleListItemAddressTv = null;
    target.mBreakRuleListItemContentTv = null;
    target.mBreakRule_list_check_true = null;
    target.mBreakRule_list_check_false = null;
    target.mContentLayout = null;
    target.mNewMarker = null;
    target.mBottomGap = null;
    target.breakRuleMaplayout = null;
    target.quoteBtn = null;
  }
}
