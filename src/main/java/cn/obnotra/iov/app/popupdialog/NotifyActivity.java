/*
 * Shows popup notices one card at a time until none are left. On resume it listens for new popup
 * messages and rebuilds. refreshView reloads the HTML point messages and the current user's unread
 * push messages, and it closes the activity when both lists are empty or no user id is present.
 * showView shows the first point message if there is one, and otherwise the first push message.
 * Closing a card removes it or marks it read and refreshes again, which shows the next card or
 * finishes. Back presses are swallowed, so only the close paths dismiss cards.
 */
package cn.obnotra.iov.app.popupdialog;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotifyActivity extends BaseActivity {
    /**
     * Filled in by the ButterKnife.bind call in onCreate; it holds the single visible card.
     */
    @BindView(R.id.notify_content)
    public RelativeLayout mContentView;

    /**
     * Cleared and refilled on each refresh; showView and showMoreCard read it.
     */
    private List<PopupMsg> mMessages = new ArrayList<>();

    private List<PopupMsgBody.HtmlMsg> mPointMsgList = new ArrayList<>();

    /**
     * Created with the activity, so delayed close actions run on that thread's looper.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify_fixed);
        ButterKnife.bind(this);

        // With no logged-in account the activity finishes without showing anything.
        if (!getAppHelper().existLoggedInAccount()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered before the first refresh so newly arriving messages also
        // trigger a rebuild.
        startGetPopupListener();
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        endGetPopupListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup tag is cleared here as well as in closeActivity, so finishing by either path
        // resets it.
        getAppHelper().getPopupMsgData().clearPopupTag();
    }

    @Override
    public void onBackPressed() {
        //弹框显示时，不响应返回按钮
    }

    /**
     * 显示推送消息弹框
     */
    private void showPushDialog(final PopupMsg message) {
        if (message == null) {
            return;
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        View view = NotifyDialog.getInstance(this)
                .getView(message, new NotifyDialog.OnDialogCloseListener() {
                    @Override
                    public void colseDialog() {
                        // The close action waits 500 ms, then marks the message read and
                        // refreshes.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setCloseBtnClick(message.msgId);
                            }
                        }, 500);
                    }
                });
        view.findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message body is parsed only to supply the instruct and title fields for the
                // statistics event.
                PopupMsgBody.CardMsg cardMsg = PopupMsgBody.jsonToData(message.msgBody);
                PeldenoStatsCommonAgent.onEvent(mActivity,"19980001018",
                        message.msgId,cardMsg.instruct,cardMsg.title,"0");
                // The close button marks the message read at once, without the 500 ms delay.
                setCloseBtnClick(message.msgId);
            }
        });
        showMoreCard(view);
        mContentView.addView(view, lp);
    }

    /**
     * 消息置为已读
     */
    private void setCloseBtnClick(String msgId) {
        AppHelper.getInstance().getPopupMessageController().setPopupMsgRead(getUserId_2(),msgId);
        refreshView();
    }

    /**
     * 消息逻辑
     */
    private void refreshView() {
        // A blank user id closes the activity, just as empty lists do.
        if (MyTextUtils.isBlank(getUserId_2())) {
            closeActivity();
            return;
        }
        mPointMsgList.clear();
        if (AppHelper.getInstance().getPointMessages().getPopupMessageList() != null) {
            mPointMsgList.addAll(AppHelper.getInstance().getPointMessages().getPopupMessageList());
        }
        mMessages.clear();
        if (AppHelper.getInstance().getPopupMsgData().getUnreadMsgList(getUserId_2()) != null) {
            mMessages.addAll(AppHelper.getInstance().getPopupMsgData().getUnreadMsgList(getUserId_2()));
        }
        // For example, 0 point messages and 1 unread message go to showView, which shows that push
        // card.
        if (mMessages.size() == 0 && mPointMsgList.size() == 0) {
            closeActivity();

        } else {
            showView();
        }
    }

    /**
     * 推送消息刷新逻辑
     */
    private void showView() {
        mContentView.removeAllViews();
        // Point messages come first: with 1 point and 3 push messages the point card shows, and
        // push cards appear only after every point message is removed.
        if (mPointMsgList != null && mPointMsgList.size() > 0) {
            showPointDialog(mPointMsgList.get(0));

        } else if (mMessages != null && mMessages.size() > 0) {
            showPushDialog(mMessages.get(0));

        } else {
            refreshView();
        }
    }

    /**
     * 显示HTML消息弹框
     */
    private void showPointDialog(final PopupMsgBody.HtmlMsg message) {
        if (message == null) {
            return;
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        View view = NotifyDialog.getInstance(mActivity)
                .getHtmlView(message, new NotifyDialog.OnDialogCloseListener() {
                    @Override
                    public void colseDialog() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Removal is by msgId from the shared point-message store, so the
                                // next refresh no longer sees it.
                                AppHelper.getInstance().getPointMessages().removePopupListById(message
                                        .msgId);
                                refreshView();
                            }
                        }, 500);
                    }
                });
        view.findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoStatsCommonAgent.onEvent(mActivity,"19980001018",
                        message.msgId, message.instruct, message.title, "0");
                AppHelper.getInstance().getPointMessages().removePopupListById(message.msgId);
                refreshView();
            }
        });
        showMoreCard(view);
        mContentView.addView(view, lp);
    }

    /**
     * 选择展示更多的按钮
     *
     */
    private void showMoreCard(View view) {
        View dialogBtn1 = view.findViewById(R.id.pop_bottom_more_1);
        View dialogBtn2 = view.findViewById(R.id.pop_bottom_more_2);
        // Each list is checked on its own. With 1 point and 3 push messages both markers show;
        // with 2 point and 1 push message only the first shows.
        if ((mPointMsgList != null && mPointMsgList.size() > 2) || (mMessages != null && mMessages.size() > 2)) {
            dialogBtn1.setVisibility(View.VISIBLE);
            dialogBtn2.setVisibility(View.VISIBLE);
        } else if ((mPointMsgList != null && mPointMsgList.size() == 2) || (mMessages != null && mMessages.size() == 2)) {
            dialogBtn1.setVisibility(View.VISIBLE);
            dialogBtn2.setVisibility(View.GONE);
        } else {
            dialogBtn1.setVisibility(View.GONE);
            dialogBtn2.setVisibility(View.GONE);
        }
        
    }

    /**
     * The cast truncates: at density 1.5, 3 dp gives 4.5, which becomes 4 px.
     */
    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    private void closeActivity() {
        getAppHelper().getPopupMsgData().clearPopupTag();
        finish();
    }

    /**
     * Only the new-message event acts, and it refreshes only while an account is logged in; read
     * events are ignored.
     */
    private PopupMessageNotificationManager.PopupMessageChangeListener mPopupChangeListener
            = new PopupMessageNotificationManager.PopupMessageChangeListener() {
        @Override
        public void onPopupMessageNew(Set<String> messageIds) {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                refreshView();
            }
        }

        @Override
        public void onPopupMessageRead(String messageId) {

        }
    };

    /**
     * Registers only when logged in, while endGetPopupListener unregisters unconditionally.
     */
    private void startGetPopupListener() {
        if (AppHelper.getInstance().existLoggedInAccount()) {
            PopupMessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(
                    mPopupChangeListener);
        }
    }

    private void endGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(
                mPopupChangeListener);
    }
}
