/*
 * Attaches a quote-composer fragment to the views of its inflated layout, then detaches it again.
 * The constructor looks up views by id under one root view and stores them, cast to their expected
 * types, in the fragment's fields. It gives thirteen views a click listener that calls a fragment
 * method, and keeps each of those views in a field of its own. unbind() reverses both steps and
 * may run only once per instance; a second call throws.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.topic.ui.QuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallQuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class QuoteFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind(); null here means the bindings were
     * already cleared.
     */
    private QuoteFragment target;

    /**
     * Each of these thirteen fields keeps a view that got a click listener, so unbind() can still
     * reach it after the fragment's own fields are nulled. Three of them (cancelReply,
     * quoteBreakRule, quotePk) have no matching fragment field, so these fields are the only place
     * they are kept.
     */
    private View view2131297946;
    private View view2131297947;
    private View view2131298727;
    private View view2131297478;
    private View view2131298279;
    private View view2131296976;
    private View view2131297680;
    private View view2131296775;
    private View view2131296782;
    private View view2131296597;
    private View view2131298849;
    private View view2131296483;
    private View view2131298549;

    /**
     * source must be the root of the fragment's inflated layout. Every lookup is required: a
     * missing id or a view of the wrong class throws IllegalStateException, and fields bound
     * before that point stay set. Bindings run top to bottom in a fixed order, so a failure
     * partway leaves a predictable prefix of fields set.
     */
    @UiThread
    public QuoteFragment_ViewBinding(final QuoteFragment target, View source) {
        // Stored first so unbind() can find the fragment later.
        this.target = target;

        // Scratch variable reused for every view that is both a field and a click target, or only
        // a click target.
        View view;
        target.mQuoteLayout = Utils.findRequiredViewAsType(source, R.id.quote_panel_layout, "field 'mQuoteLayout'", LinearLayout.class);
        target.mNoCarQuoteContent = Utils.findRequiredViewAsType(source, R.id.no_car_quote_content, "field 'mNoCarQuoteContent'", TextView.class);
        target.mQuoteContentLayout = Utils.findRequiredViewAsType(source, R.id.quote_content_layout, "field 'mQuoteContentLayout'", LinearLayout.class);
        // The view is found once, then cast for the field. The description string names both the
        // field and the method, so a lookup error says which binding needed the view.
        view = Utils.findRequiredView(source, R.id.keyboard_text_left, "field 'mLeftTextBtn' and method 'showLeftTextKeyboard'");
        target.mLeftTextBtn = Utils.castView(view, R.id.keyboard_text_left, "field 'mLeftTextBtn'", Button.class);
        // The uncast View is kept for unbind(), which clears its listener whatever the field now
        // holds.
        view2131297946 = view;
        // After one debounced click is handled, later debounced clicks are dropped until the main
        // thread runs the queued re-enable. A quick double tap therefore calls
        // showLeftTextKeyboard once. This also stops a tap on another debounced button in the same
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is the final constructor parameter, so the listener keeps the fragment
                // reachable until unbind() removes it from the view.
                target.showLeftTextKeyboard();
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_text_right, "field 'mRightTextBtn' and method 'showRightTestKeyboard'");
        target.mRightTextBtn = Utils.castView(view, R.id.keyboard_text_right, "field 'mRightTextBtn'", Button.class);
        view2131297947 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showRightTestKeyboard();
            }
        });
        view = Utils.findRequiredView(source, R.id.quote_more_type_btn, "field 'mMoreBtn' and method 'showQuotePanel'");
        target.mMoreBtn = Utils.castView(view, R.id.quote_more_type_btn, "field 'mMoreBtn'", Button.class);
        view2131298727 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showQuotePanel();
            }
        });
        target.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'mReplyLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.friend_chat_smile_switch_btn, "field 'mExpressionBtn' and method 'showExpressionPanel'");
        target.mExpressionBtn = Utils.castView(view, R.id.friend_chat_smile_switch_btn, "field 'mExpressionBtn'", Button.class);
        view2131297478 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showExpressionPanel();
            }
        });
        target.mExpressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'mExpressionLayout'", RelativeLayout.class);
        // An EditText gets a click listener here, so tapping the input field runs getRequestFocus
        // on the fragment as well as the EditText's normal focus handling.
        view = Utils.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'getRequestFocus'");
        target.mInputEdit = Utils.castView(view, R.id.message_send_tv, "field 'mInputEdit'", EditText.class);
        view2131298279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getRequestFocus();
            }
        });
        // The view under this id must be a LinearLayout or a subclass of it, or the cast throws.
        target.mExpLinearLayout = Utils.findRequiredViewAsType(source, R.id.more_exp_rg, "field 'mExpLinearLayout'", LinearLayout.class);
        target.mExpChooseLinearLayout = Utils.findRequiredViewAsType(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.quote_car_choose_bar, "field 'mRadioGroup'", RadioGroup.class);
        target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'mReplyContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.comments_send_btn, "field 'mSendBtn' and method 'publishComments'");
        target.mSendBtn = Utils.castView(view, R.id.comments_send_btn, "field 'mSendBtn'", Button.class);
        view2131296976 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publishComments();
            }
        });
        view = Utils.findRequiredView(source, R.id.history_trace_btn, "field 'mHistoryBtn' and method 'quoteHistory'");
        target.mHistoryBtn = Utils.castView(view, R.id.history_trace_btn, "field 'mHistoryBtn'", Button.class);
        view2131297680 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quoteHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'quoteCarPosition'");
        target.mCarPositionBtn = Utils.castView(view, R.id.car_position_btn, "field 'mCarPositionBtn'", Button.class);
        view2131296775 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quoteCarPosition();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_report_btn, "field 'mCarReportBtn' and method 'quoteCarReport'");
        target.mCarReportBtn = Utils.castView(view, R.id.car_report_btn, "field 'mCarReportBtn'", Button.class);
        view2131296782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quoteCarReport();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_condition_btn, "field 'mCarConditionBtn' and method 'quoteCarCondition'");
        target.mCarConditionBtn = Utils.castView(view, R.id.car_condition_btn, "field 'mCarConditionBtn'", Button.class);
        view2131296597 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quoteCarCondition();
            }
        });
        // These five fields use view classes from the topic ui package. The layout must declare
        // these exact classes or their subclasses for the casts to succeed.
        target.mPreviewLinear = Utils.findRequiredViewAsType(source, R.id.square_quote_view, "field 'mPreviewLinear'", SquareQuoteView.class);
        target.mStartPkView = Utils.findRequiredViewAsType(source, R.id.quote_start_pk, "field 'mStartPkView'", ShowStartPkView.class);
        target.mSmallPkView = Utils.findRequiredViewAsType(source, R.id.small_start_pk, "field 'mSmallPkView'", SmallStartPkView.class);
        target.mBreakRuleView = Utils.findRequiredViewAsType(source, R.id.quote_break_rule_view, "field 'mBreakRuleView'", QuoteBreakRuleView.class);
        target.mSmallBreakRuleView = Utils.findRequiredViewAsType(source, R.id.small_quote_break_rule_view, "field 'mSmallBreakRuleView'", SmallQuoteBreakRuleView.class);
        // From here on, views are bound for clicks only; the fragment has no field for them.
        view = Utils.findRequiredView(source, R.id.reply_delete_btn, "method 'cancelReply'");
        view2131298849 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelReply();
            }
        });
        view = Utils.findRequiredView(source, R.id.break_rule_btn, "method 'quoteBreakRule'");
        view2131296483 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quoteBreakRule();
            }
        });
        view = Utils.findRequiredView(source, R.id.pk_btn, "method 'quotePk'");
        view2131298549 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quotePk();
            }
        });
    }

    /**
     * Order matters: take the fragment, fail if it is already gone, mark this binding cleared,
     * null the fragment's 26 view fields, then remove the 13 listeners. Fragment code that runs
     * after this and touches those fields will see null.
     */
    @Override
    @CallSuper
    public void unbind() {
        QuoteFragment target = this.target;
        // A second unbind() fails loudly here instead of reaching the listener fields, which are
        // already null and would throw NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field wipes, so even if one of them threw, a repeat call would still
        // be caught by the check above.
        this.target = null;

        // Dropping these references lets the view hierarchy be freed while the fragment object
        // lives on.
        target.mQuoteLayout = null;
        target.mNoCarQuoteContent = null;
        target.mQuoteContentLayout = null;
        target.mLeftTextBtn = null;
        target.mRightTextBtn = null;
        target.mMoreBtn = null;
        target.mReplyLayout = null;
        target.mExpressionBtn = null;
        target.mExpressionLayout = null;
        target.mInputEdit = null;
        target.mExpLinearLayout = null;
        target.mExpChooseLinearLayout = null;
        target.mViewPager = null;
        target.mIndicator = null;
        target.mRadioGroup = null;
        target.mReplyContent = null;
        target.mSendBtn = null;
        target.mHistoryBtn = null;
        target.mCarPositionBtn = null;
        target.mCarReportBtn = null;
        target.mCarConditionBtn = null;
        target.mPreviewLinear = null;
        target.mStartPkView = null;
        target.mSmallPkView = null;
        target.mBreakRuleView = null;
        target.mSmallBreakRuleView = null;

        // Removing each listener breaks the link from the view back to the fragment that the
        // anonymous listener captured, and the view reference is dropped right after.
        view2131297946.setOnClickListener(null);
        view2131297946 = null;
        view2131297947.setOnClickListener(null);
        view2131297947 = null;
        view2131298727.setOnClickListener(null);
        view2131298727 = null;
        view2131297478.setOnClickListener(null);
        view2131297478 = null;
        view2131298279.setOnClickListener(null);
        view2131298279 = null;
        view2131296976.setOnClickListener(null);
        view2131296976 = null;
        view2131297680.setOnClickListener(null);
        view2131297680 = null;
        view2131296775.setOnClickListener(null);
        view2131296775 = null;
        view2131296782.setOnClickListener(null);
        view2131296782 = null;
        view2131296597.setOnClickListener(null);
        view2131296597 = null;
        view2131298849.setOnClickListener(null);
        view2131298849 = null;
        view2131296483.setOnClickListener(null);
        view2131296483 = null;
        view2131298549.setOnClickListener(null);
        view2131298549 = null;
    }
}
