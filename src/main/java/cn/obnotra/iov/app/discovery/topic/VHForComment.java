/*
 * Binds one comment to a list row and handles its taps. bindData fills the avatar, name, time,
 * text and first quote, then sets the listeners. The avatar opens the author. A tap asks the
 * context, when it is a ReplyHost, to answer the comment. A long press opens an operate dialog
 * that either deletes the comment, when it is the user's own, or starts the report screen. A
 * confirmed delete posts MyCommentDeleteEvent, and screens such as TopicDetailActivity reload on
 * it.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MyCommentDeleteEvent;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.task.DeleteCommentTask;

/**
 * A comment row of a topic (type "2") or an event (type "3"): author, time, text and quote. A tap
 * answers it (when the screen takes replies); a long press deletes my comment or reports another.
 */
public class VHForComment extends RecyclerView.ViewHolder {

    /** A screen whose comment bar can answer a comment. */
    public interface ReplyHost {
        /**
         * Receives the comment to answer, or null when the counters row asks for a new comment.
         */
        void replyTo(CommentInfoResJo comment);
    }

    /**
     * The context is cast to ReplyHost and BaseActivity in the listeners, so it is expected to be
     * the hosting activity.
     */
    private final Context mContext;
    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mTime;
    private final TextView mContent;
    private final ListSquareQuoteView mQuoteView;

    public VHForComment(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mAvatar = (ImageView) itemView.findViewById(R.id.comment_avatar);
        mName = (TextView) itemView.findViewById(R.id.comment_name);
        mTime = (TextView) itemView.findViewById(R.id.comment_time);
        mContent = (TextView) itemView.findViewById(R.id.comment_content);
        mQuoteView = (ListSquareQuoteView) itemView.findViewById(R.id.comment_quote_view);
    }

    /** position / size: the row among the page's rows; currentAct: the screen, for the stats. */
    public void bindData(final CommentInfoResJo comment, int position, int size, final String type, int currentAct) {
        // A null comment leaves the row as it was last bound, including its old listeners.
        if (comment == null) {
            return;
        }
        // When userinfo is null, uid is null, name is empty and the avatar is loaded from a null
        // path.
        final String uid = comment.userinfo == null ? null : comment.userinfo.uid;
        final String name = comment.userinfo == null ? "" : comment.userinfo.nickname;
        ImageLoaderHelper.displayAvatar(comment.userinfo == null ? null : comment.userinfo.path, mAvatar);
        mName.setText(name);
        mTime.setText(TimeUtils.getDisplayTime(comment.time));
        // A reply shows the reply_to string with the replied user's nickname, then ": " and the
        // text; otherwise the text is shown alone.
        mContent.setText(comment.replyuser == null ? comment.content
                : mContext.getString(R.string.reply_to, comment.replyuser.nickname) + ": " + comment.content);
        // Hidden first because rows are reused. Only a comment with a non-null first quote shows
        // it again, and only that first quote is shown.
        ViewUtils.gone(mQuoteView);
        if (comment.quote != null && !comment.quote.isEmpty() && comment.quote.get(0) != null) {
            final CommentQuoteData quote = comment.quote.get(0);
            mQuoteView.setCommentQuote(quote);
            // Tapping the quote opens it in "jump_mode_normal".
            mQuoteView.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener() {
                @Override
                public void onPreview() {
                    CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quote);
                }
            });
            ViewUtils.visible(mQuoteView);
        }
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDataUtil.setUserInfoNav(mContext, uid, name);
            }
        });
        // A tap answers the comment only on screens that implement ReplyHost; elsewhere it does
        // nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof ReplyHost) {
                    ((ReplyHost) mContext).replyTo(comment);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Ownership is decided at press time from the comment's uid.
                final boolean mine = AppHelper.getInstance().isMyself(uid);
                // For comments the dialog's cancelCollect callback is left empty.
                TopicDataUtil.showOperateBtnDialog(mContext, false, mine, new TopicDataUtil.TopicOperateCallBack() {
                    @Override
                    public void cancelCollect() {
                    }

                    @Override
                    public void deleteOrReportOperate() {
                        if (mine) {
                            delete(comment.commentid);
                        } else {
                            // The report type follows the object type: "3" gives an event comment,
                            // anything else a topic comment. getPageInfo needs mContext to be a
                            // BaseActivity.
                            ActivityNav.discovery().startDiscoveryInformActivity(mContext,
                                    "3".equals(type) ? PublicInformActivity.VALUE_INFORM_TYPE_ACTIVITY_COMMENT
                                            : PublicInformActivity.VALUE_INFORM_TYPE_TOPIC_COMMENT,
                                    comment.commentid, ((BaseActivity) mContext).getPageInfo());
                        }
                    }
                });
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }

    private void delete(final String commentId) {
        // Asks for confirmation before calling the server.
        DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip),
                mContext.getString(R.string.delete_comment_prompt), mContext.getString(R.string.cancel),
                mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The request is sent only when the dialog reports BUTTON_NEGATIVE; any
                        // other button just closes the dialog.
                        if (which != DialogInterface.BUTTON_NEGATIVE) {
                            return;
                        }
                        DiscoveryWebService.getInstance().deleteComment(true, commentId,
                                new MyAppServerGetTaskCallback<DeleteCommentTask.QueryParams, AppServerResJO>() {
                                    @Override
                                    public void onSuccess(DeleteCommentTask.QueryParams q, Void v, AppServerResJO r) {
                                        // The row itself is not removed here; screens listening
                                        // for MyCommentDeleteEvent reload instead.
                                        EventBusManager.global().post(new MyCommentDeleteEvent(commentId));
                                    }

                                    @Override
                                    public void onFailure(DeleteCommentTask.QueryParams q, Void v, AppServerResJO r) {
                                        ToastUtils.showFailure(mContext, r);
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        ToastUtils.showError(mContext);
                                    }
                                });
                    }
                });
    }
}
