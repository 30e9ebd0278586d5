/*
 * Builds a comment on the object named in the arguments and posts it with PublishCommentsTask. The
 * checked radio button picks one of my cars, and every quote action starts from that car. An
 * action then opens a quote screen for a result, asks the server for a position or report link, or
 * waits for an event. Every path ends in setQuote, which keeps at most one pending quote as a
 * CommentQuoteData and previews it. publishComments sends the trimmed text, the reply target and
 * the pending quote together; on success it clears all three and tells the activity. The event bus
 * registration runs from onViewCreated to onDestroyView.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.TrackPrivateDeclareActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.ui.QuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallQuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PkQuoteResultEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.PublishCommentsTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarPositionTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarReportTask;

/**
 * The comment bar of a topic's or an event's page: text, a reply target, and one quote of my car
 * (trip, position, report, condition, violation, PK) chosen on the quote panel. The host names
 * what is commented (arguments "objId", "objType": "2" topic, "3" event), hands on the results of
 * the quote screens (onActivityResult) and hears of each comment sent.
 */
public class QuoteFragment extends BaseFragment {
    /**
     * Request codes passed to the activity's startActivityForResult. onActivityResult never checks
     * them, so any result carrying a quote in "data" is taken whatever its code.
     */
    public static final int REQUEST_HISTORY = 0x31;
    public static final int REQUEST_CONDITION = 0x32;
    public static final int REQUEST_BREAK_RULE = 0x33;

    /** The host hears of each comment sent. */
    public interface OnCommentPublishedListener {
        /**
         * Receives the id of the new comment, or null when the server result has none. It is
         * called only when the hosting activity implements this interface.
         */
        void onCommentPublished(String commentId);
    }

    LinearLayout mQuoteLayout;
    TextView mNoCarQuoteContent;
    LinearLayout mQuoteContentLayout;
    Button mLeftTextBtn;
    Button mRightTextBtn;
    Button mMoreBtn;
    RelativeLayout mReplyLayout;
    Button mExpressionBtn;
    RelativeLayout mExpressionLayout;
    EditText mInputEdit;
    LinearLayout mExpLinearLayout;
    LinearLayout mExpChooseLinearLayout;
    ViewPager mViewPager;
    CirclePageIndicator mIndicator;
    RadioGroup mRadioGroup;
    TextView mReplyContent;
    Button mSendBtn;
    Button mHistoryBtn;
    Button mCarPositionBtn;
    Button mCarReportBtn;
    Button mCarConditionBtn;
    SquareQuoteView mPreviewLinear;
    ShowStartPkView mStartPkView;
    SmallStartPkView mSmallPkView;
    QuoteBreakRuleView mBreakRuleView;
    SmallQuoteBreakRuleView mSmallBreakRuleView;

    private Unbinder mUnbinder;
    /**
     * My cars in the order of the radio buttons: button id i + 1 stands for mCars.get(i).
     */
    private final List<CarInfo> mCars = new ArrayList<>();
    /**
     * The single quote sent with the next comment, or null when there is none. It is always a
     * CommentQuoteData, because setQuote converts whatever it gets.
     */
    private CommentQuoteData mQuote;
    /**
     * The comment being answered. Null means the comment goes to the object itself, and it also
     * decides whether replytype is sent.
     */
    private String mReplyId;

    /**
     * The two arguments are read back only in publishComments, as the body's objid and objtype.
     */
    public static QuoteFragment newInstance(String objId, String objType) {
        QuoteFragment fragment = new QuoteFragment();
        Bundle args = new Bundle();
        args.putString("objId", objId);
        args.putString("objType", objType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quote, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // Every optional panel and preview starts hidden; the reply line and the preview appear
        // only through later calls.
        ViewUtils.gone(mQuoteLayout, mExpressionLayout, mReplyLayout, mPreviewLinear, mStartPkView, mSmallPkView,
                mBreakRuleView, mSmallBreakRuleView);
        // The car list is rebuilt from the account's cars each time the view is made, so the radio
        // ids stay in step with mCars.
        mCars.clear();
        List<CarInfo> cars = AppHelper.getInstance().getCarData().getMyCarList(getUserId());
        if (cars != null) {
            mCars.addAll(cars);
        }
        mRadioGroup.removeAllViews();
        for (int i = 0; i < mCars.size(); i++) {
            RadioButton rb = new RadioButton(mActivity);
            // Ids start at 1 so that car() can subtract 1 to get the list index; for example, the
            // third car gets id 3 and maps to mCars.get(2).
            rb.setId(i + 1);
            rb.setText(MyTextUtils.isNotEmpty(mCars.get(i).nickname) ? mCars.get(i).nickname : mCars.get(i).plateNum);
            mRadioGroup.addView(rb);
        }
        if (!mCars.isEmpty()) {
            // The first car is checked by default, so quote actions work without a choice. With no
            // cars nothing is checked, and the no-car text shows in place of the quote buttons.
            mRadioGroup.check(1);
        }
        ViewUtils.setVisible(mNoCarQuoteContent, mCars.isEmpty());
        ViewUtils.setVisible(mQuoteContentLayout, !mCars.isEmpty());
        mPreviewLinear.setOnQuoteDeleteListener(new SquareQuoteView.OnQuoteDeleteListener() {
            @Override
            public void onDelete() {
                setQuote(null);
            }
        });
        // Paired with the unregister in onDestroyView, so the event handlers run only while the
        // view exists.
        EventBusManager.global().register(this);
    }

    /** The next comment answers this comment (null: the topic or event itself). */
    public void setReply(String commentId, String name) {
        mReplyId = commentId;
        mReplyContent.setText(getString(R.string.reply_to, name));
        // Passing null hides the reply line and also leaves mReplyId null, so the next comment is
        // not a reply.
        ViewUtils.setVisible(mReplyLayout, commentId != null);
        // Closes the quote and expression panels and puts focus in the input.
        getRequestFocus();
    }

    /**
     * Clears the reply target; publishComments calls it after a successful send.
     */
    void cancelReply() {
        mReplyId = null;
        ViewUtils.gone(mReplyLayout);
    }

    void showLeftTextKeyboard() {
        ViewUtils.gone(mQuoteLayout, mExpressionLayout);
        ViewUtils.openSoftInput(mActivity, mInputEdit);
    }

    /**
     * Both text buttons lead to the same keyboard handling.
     */
    void showRightTestKeyboard() {
        showLeftTextKeyboard();
    }

    void showQuotePanel() {
        ViewUtils.hideSoftInput(mActivity);
        ViewUtils.gone(mExpressionLayout);
        // Toggles the quote panel. The keyboard and the expression panel are closed first, so only
        // one of them is open at a time.
        ViewUtils.setVisible(mQuoteLayout, !ViewUtils.isVisible(mQuoteLayout));
    }

    void showExpressionPanel() {
        ViewUtils.hideSoftInput(mActivity);
        ViewUtils.gone(mQuoteLayout);
        // Same toggling as showQuotePanel, with the two panels swapped.
        ViewUtils.setVisible(mExpressionLayout, !ViewUtils.isVisible(mExpressionLayout));
    }

    void getRequestFocus() {
        ViewUtils.gone(mQuoteLayout, mExpressionLayout);
        mInputEdit.requestFocus();
    }

    private CarInfo car() {
        // With no button checked, getCheckedRadioButtonId gives -1, so index is -2 and null is
        // returned; the range check also covers an id outside mCars.
        int index = mRadioGroup.getCheckedRadioButtonId() - 1;
        return index >= 0 && index < mCars.size() ? mCars.get(index) : null;
    }

    void quoteHistory() {
        // Nothing happens without a checked car; the same guard heads every quote action.
        if (car() != null) {
            Intent intent = new Intent(mActivity, TrackPrivateDeclareActivity.class);
            IntentExtra.setCarId(intent, car().carId);
            // The start time is the current time in seconds.
            IntentExtra.setTraceStartTime(intent, System.currentTimeMillis() / 1000);
            IntentExtra.setTrackListStartType(intent, TrackListActivity.StartType.QUOTATION);
            // The activity must be a BaseActivity for this cast. The result goes to the activity,
            // which hands it on to onActivityResult here.
            IntentExtra.setPageInfo(intent, ((BaseActivity) mActivity).getPageInfo());
            mActivity.startActivityForResult(intent, REQUEST_HISTORY);
        }
    }

    void quoteCarCondition() {
        if (car() != null) {
            // The condition and violation screens answer the activity under these request codes,
            // like the history screen.
            ActivityNavDiscovery.getInstance().startQuoteCarCondition(mActivity, car().carId, REQUEST_CONDITION);
        }
    }

    void quoteBreakRule() {
        if (car() != null) {
            ActivityNavDiscovery.getInstance().startQuoteBreakRuleActivity(mActivity, car().carId, REQUEST_BREAK_RULE);
        }
    }

    void quotePk() {
        if (car() != null) {
            new PkQuoteData(ShowStartPkView.PK_MILE, car().carId).getQuote(mActivity);
        }
    }

    /** Where the car is now (its last known place). */
    void quoteCarPosition() {
        // The car is read once, so the callback builds the quote for the car checked when the
        // request was made, even if the checked button changes meanwhile.
        final CarInfo car = car();
        if (car == null) {
            return;
        }
        PeldenoMapLatLng here = SharedPreferencesUtils.getLastLoc(mActivity);
        final QuoteCarPositionTask.Data data = new QuoteCarPositionTask.Data();
        data.cid = car.carId;
        // Without a stored location, 0, 0 is sent and also kept in the quote.
        data.lat = here == null ? 0 : here.lat;
        data.lng = here == null ? 0 : here.lng;
        DiscoveryWebService.getInstance().getQuoteCarPosition(true, car.carId, data,
                new MyAppServerTaskCallback<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteCarPositionTask.QueryParams q, QuoteCarPositionTask.BodyJO b, QuoteCarPositionTask.ResJO r) {
                        // A success without a result leaves the pending quote unchanged.
                        if (r.result != null) {
                            // The quote keeps the coordinates that were sent, plus the link and
                            // text the server returned.
                            CarPositionQuoteData quote = new CarPositionQuoteData(data.lat, data.lng, car.carId);
                            quote.data.url = r.result.url;
                            quote.des = r.result.des;
                            setQuote(quote);
                        }
                    }

                    @Override
                    public void onFailure(QuoteCarPositionTask.QueryParams q, QuoteCarPositionTask.BodyJO b, QuoteCarPositionTask.ResJO r) {
                        // Failures only show a toast; any pending quote stays as it was.
                        ToastUtils.showFailure(mActivity, r);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /** Today's report of the car. */
    void quoteCarReport() {
        final CarInfo car = car();
        if (car == null) {
            return;
        }
        // The current time in seconds. The same value goes into the request and into the quote, so
        // the quote matches what was requested.
        final long today = System.currentTimeMillis() / 1000;
        QuoteCarReportTask.Data data = new QuoteCarReportTask.Data();
        data.cid = car.carId;
        // The report type "1" sent here matches the 1 given to CarReportQuoteData below.
        data.type = "1";
        data.start = today;
        DiscoveryWebService.getInstance().getQuoteCarReport(true, car.carId, data,
                new MyAppServerTaskCallback<QuoteCarReportTask.QueryParams, QuoteCarReportTask.BodyJO, QuoteCarReportTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteCarReportTask.QueryParams q, QuoteCarReportTask.BodyJO b, QuoteCarReportTask.ResJO r) {
                        if (r.result != null) {
                            CarReportQuoteData quote = new CarReportQuoteData(car.carId, today, 1);
                            quote.data.url = r.result.url;
                            quote.des = r.result.des;
                            setQuote(quote);
                        }
                    }

                    @Override
                    public void onFailure(QuoteCarReportTask.QueryParams q, QuoteCarReportTask.BodyJO b, QuoteCarReportTask.ResJO r) {
                        ToastUtils.showFailure(mActivity, r);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /** The quote screens answer with the quote as the extra "data". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen, a missing intent or an extra of another type is ignored, and the
        // current quote stays as it was.
        if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("data") instanceof BaseQuoteData) {
            setQuote((BaseQuoteData) data.getSerializableExtra("data"));
        }
    }

    /** A quote made elsewhere (a PK answered, a PK result) for this comment. */
    public void onEventMainThread(CommentAddEvent event) {
        // A null event.data clears the pending quote, as setQuote does for null.
        setQuote(event.data);
    }

    public void onEventMainThread(PkQuoteResultEvent event) {
        // Needs both a result text and a checked car. The quote is built for the car checked when
        // the event arrives, with kind PK_MILE.
        if (event.des != null && car() != null) {
            PkQuoteData quote = new PkQuoteData(ShowStartPkView.PK_MILE, car().carId);
            quote.des = event.des;
            setQuote(quote);
        }
    }

    /** Shows the quote (null: none) that goes with the next comment. */
    private void setQuote(BaseQuoteData quote) {
        // The quote panel closes whatever the outcome, bringing the bar back to the input.
        ViewUtils.gone(mQuoteLayout);
        if (quote == null) {
            mQuote = null;
            ViewUtils.gone(mPreviewLinear);
            return;
        }
        // Stored converted, so publishComments can send it without checking its type.
        mQuote = toComment(quote);
        mPreviewLinear.setCommentQuote(mQuote);
        ViewUtils.visible(mPreviewLinear);
    }

    static CommentQuoteData toComment(BaseQuoteData quote) {
        // A CommentQuoteData is returned as the same object, not a copy.
        if (quote instanceof CommentQuoteData) {
            return (CommentQuoteData) quote;
        }
        CommentQuoteData c = new CommentQuoteData();
        c.img = quote.img;
        c.imageId = quote.imageId;
        c.type = quote.type;
        c.des = quote.des;
        c.mCid = quote.mCid;
        c.data.type = quote.data.type;
        c.data.url = quote.data.url;
        c.data.pkbatch = quote.data.pkbatch;
        // When data.cid is null, the quote's mCid fills it; for example, data.cid null with mCid
        // "c7" gives "c7".
        c.data.cid = quote.data.cid == null ? quote.mCid : quote.data.cid;
        c.data.cnt = quote.data.cnt;
        return c;
    }

    void publishComments() {
        String text = mInputEdit.getText().toString().trim();
        // Text made only of spaces counts as empty, yet an empty text is still sent when a quote
        // is pending.
        if (text.isEmpty() && mQuote == null) {
            ToastUtils.show(mActivity, getString(R.string.comment_empty));
            return;
        }
        // Stays disabled until a callback enables it again, so a second tap cannot send the same
        // comment twice.
        mSendBtn.setEnabled(false);
        PublishCommentsTask.QueryParams params = new PublishCommentsTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        PublishCommentsTask.BodyJO body = new PublishCommentsTask.BodyJO();
        body.objid = getArguments().getString("objId");
        body.objtype = getArguments().getString("objType");
        body.replyobjid = mReplyId;
        // replytype is set only for replies; on a comment to the object itself both reply fields
        // stay null.
        body.replytype = mReplyId == null ? null : "4";
        body.replycontent = text;
        if (mQuote != null) {
            // The body carries a list, but this bar sends at most one quote.
            body.quote = new ArrayList<>();
            body.quote.add(mQuote);
        }
        PeldenoMapLatLng here = SharedPreferencesUtils.getLastLoc(mActivity);
        // The location is added only when one is stored; otherwise lat and lng are left unset.
        if (here != null) {
            body.lat = here.lat;
            body.lng = here.lng;
        }
        DiscoveryTask.run(new PublishCommentsTask(params, body,
                new MyAppServerTaskCallback<PublishCommentsTask.QueryParams, PublishCommentsTask.BodyJO, PublishCommentsTask.ResJO>() {
                    @Override
                    public void onSuccess(PublishCommentsTask.QueryParams q, PublishCommentsTask.BodyJO b, PublishCommentsTask.ResJO r) {
                        // A null mSendBtn is taken as the view being gone. Then only the reply
                        // target and the quote are reset, and no view is touched.
                        if (mSendBtn != null) {
                            mSendBtn.setEnabled(true);
                            mInputEdit.setText("");
                            cancelReply();
                            setQuote(null);
                            ViewUtils.hideSoftInput(mActivity);
                        } else {
                            mReplyId = null;
                            mQuote = null;
                        }
                        // The listener is told even when the view is gone, with the new id or
                        // null.
                        if (mActivity instanceof OnCommentPublishedListener) {
                            ((OnCommentPublishedListener) mActivity).onCommentPublished(r.result == null ? null : r.result.id);
                        }
                    }

                    @Override
                    public void onFailure(PublishCommentsTask.QueryParams q, PublishCommentsTask.BodyJO b, PublishCommentsTask.ResJO r) {
                        if (mSendBtn != null) {
                            mSendBtn.setEnabled(true);
                        }
                        ToastUtils.showFailure(mActivity, (AppServerResJO) r);
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (mSendBtn != null) {
                            mSendBtn.setEnabled(true);
                        }
                        ToastUtils.showError(mActivity);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, matching the registration in onViewCreated.
        EventBusManager.global().unregister(this);
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
