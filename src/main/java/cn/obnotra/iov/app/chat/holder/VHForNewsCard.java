/*
 * Renders a chat message whose body parses into a news card, using one of two layouts inside a
 * recycled holder view. bindData first resets the shared views (text, images, listeners, pending
 * image loads) so a reused row shows nothing from its previous message. It then shows the
 * extra-cards layout when extra_cards is non-empty, and the single-card layout otherwise. Taps on
 * either layout go through cardReadClick, which records a statistic and then opens either a URL or
 * the detail screen; button-row taps go through carButtonClick.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.honey.PeldenoHoneyStatistics;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

import kotlin.Pair;

public class VHForNewsCard extends VHForBase {
    /**
     * Used to inflate rows, show dialogs and navigate; cardReadClick casts it to BaseActivity, so
     * the detail-screen path needs a BaseActivity here.
     */
    protected final Activity mActivity;

    @BindView(R.id.news_card_layout)
    public LinearLayout mNewsLayout;
    @BindView(R.id.lin_new_card_btn)
    public LinearLayout mLinNewsButtons;

    @BindView(R.id.new_card_read_layout)
    public RelativeLayout mNewsRead;
    @BindView(R.id.tv_time)
    public TextView mReceiveTime;
    @BindView(R.id.title)
    public TextView mTitle;
    @BindView(R.id.summary_tv)
    public TextView mSummary;
    @BindView(R.id.news_img)
    public ImageView img;
    @BindView(R.id.loading)
    public ProgressBar progressBar;

    @BindView(R.id.news_card_extra_layout)
    public LinearLayout mNewsExtraLayout;
    @BindView(R.id.extra_first_layout)
    public RelativeLayout mExtraFirstLayout;
    @BindView(R.id.new_card_extra_layout)
    public LinearLayout mExtraCardsLayout;
    @BindView(R.id.extra_news_img)
    public ImageView mExtraFirstImg;
    @BindView(R.id.extra_news_title)
    public TextView mExtraFirstTitle;

    /**
     * Values of body.type checked in cardReadClick; any value other than view_url, including
     * by_id, opens the detail screen.
     */
    private final String CARD_TYPE_BY_ID = "by_id";
    private final String CARD_TYPE_VIEW_URL = "view_url";

    /**
     * The only button type carButtonClick acts on; every other type gets the unsupported-function
     * dialog.
     */
    private final String CARD_TYPE_BUTTON_TYPE_VIEW = "view";

    public VHForNewsCard(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
        // The bound fields stay null until this call, and a missing id in itemView makes binding
        // fail.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Message msg, boolean showTime) {
        if (showTime) {
            ViewUtils.visible(mReceiveTime);
            mReceiveTime.setText(TimeUtils.getChatDisplayTime(msg.msgSendTime));
        } else {
            ViewUtils.gone(mReceiveTime);
        }
        // The holder is reused for other messages, so state is cleared first; cancelDisplayTask
        // stops an image load started for an earlier message from landing in this row later.
        mTitle.setText("");
        mSummary.setText("");
        img.setImageResource(R.drawable.transparent);
        img.setOnClickListener(null);
        progressBar.setVisibility(View.GONE);
        ImageLoaderHelper.cancelDisplayTask(img);

        /**
         * 有 extra_cards 时按新布局展示，否则按老布局展示
         */
        ViewUtils.gone(mNewsExtraLayout);
        ViewUtils.visible(mNewsLayout);
        MessageBody.NewsCard body = MessageBody.parseNewsCardBody(msg.msgBody);
        /**
         * extra_cards 和 cnt 如果同时出现，显示 extra_cards
         */
        ArrayList<MessageBody.NewsCard.ExtraCard> extra_cards = body.extra_cards;
        // Example: two extra_cards and one cnt entry choose the extra layout; cnt[0] becomes the
        // large top item and both extra cards become rows below it.
        if (extra_cards != null && !extra_cards.isEmpty()) {
            ViewUtils.gone(mNewsLayout);
            ViewUtils.visible(mNewsExtraLayout);
            ArrayList<MessageBody.NewsCard.CardData> cnt = body.cnt;
            mExtraFirstTitle.setText("");
            ImageLoaderHelper.cancelDisplayTask(mExtraFirstImg);
            mExtraFirstImg.setImageResource(R.drawable.transparent);
            mExtraFirstLayout.setOnClickListener(null);
            // When cnt is missing or its first entry is null, the large item stays blank and
            // unclickable, but the rows below still render.
            if (cnt != null && cnt.size() > 0 && cnt.get(0) != null) {
                //控制一下大张图的样式
                final MessageBody.NewsCard.CardData data = cnt.get(0);
                mExtraFirstTitle.setText(data.title);
                ImageLoaderHelper.displayAvatar(data.img, mExtraFirstImg);
                mExtraFirstLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is built at tap time from the entry id and the outer body's from
                        // value.
                        String url = WebViewUrl.getNewCardUrl(data.id, body.from);
                        cardReadClick(mActivity, msg, data.title, url, data.summary, body);
                    }
                });
            }
            //流式布局小图
            flowExtraNewCard(mActivity, msg, mExtraCardsLayout, extra_cards);
        } else {
            ViewUtils.gone(mNewsExtraLayout);
            ViewUtils.visible(mNewsLayout);
            ArrayList<MessageBody.NewsCard.CardData> cnt = body.cnt;
            // Buttons start hidden and are shown only when there is a usable cnt[0] and a
            // non-empty btns list.
            ViewUtils.gone(mLinNewsButtons);
            mNewsRead.setOnClickListener(null);
            // Only the first cnt entry is displayed; any later entries are ignored in this layout.
            if (cnt != null && cnt.size() > 0 && cnt.get(0) != null) {
                final MessageBody.NewsCard.CardData data = cnt.get(0);
                mTitle.setText(data.title);
                mSummary.setText(data.summary);
                loadImage(data.img);
                final String webUrl = WebViewUrl.getNewCardUrl(data.id, body.from);
                mNewsRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardReadClick(mActivity, msg, data.title, webUrl, data.summary, body);
                    }
                });
                // The image and the text area share one target URL, so tapping either opens the
                // same card.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardReadClick(mActivity, msg, data.title, webUrl, data.summary, body);
                    }
                });
                if (body.btns != null && body.btns.size() > 0) {
                    //新的按钮样式
                    ViewUtils.visible(mLinNewsButtons);
                    flowButton(mActivity, mLinNewsButtons, body.btns);
                } else {
                    ViewUtils.gone(mLinNewsButtons);
                }
            }

            // These long-click listeners are attached even when cnt is empty; a msgLocalType of
            // "2" skips the dialog and returns false, leaving the event unconsumed.
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if ("2".equals(msg.msgLocalType)) {
                        return false;
                    }

                    DialogUtils.showChatLongClickDialog(mActivity, msg);
                    // Consumed once the dialog is shown, so the tap does not also open the card.
                    return true;
                }
            });
            mNewsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if ("2".equals(msg.msgLocalType)) {
                        return false;
                    }

                    DialogUtils.showChatLongClickDialog(mActivity, msg);
                    return false;
                }
            });
        }
    }

    /**
     * 单卡片/多卡片，点击查看详情。
     */
    private void cardReadClick(Activity mActivity, Message msg, String title, String url, String summary, MessageBody.NewsCard body) {
        // Counts the tap as task 13 with the sender id before any navigation, so it is recorded on
        // every branch below.
        PeldenoHoneyStatistics.receiveTask(13, new Pair<>("id", msg.senderId));

        // A blank type takes the detail-screen path, the same as by_id and unknown types.
        if (MyTextUtils.isBlank(body.type)) {
            ActivityNav.chat().startCardNewsDetailAbleToShare(mActivity, title, url, summary, body, ((BaseActivity) mActivity).getPageInfo());
            return;
        }

        switch (body.type) {
            // This branch ignores the built url and title and opens body.url directly.
            case CARD_TYPE_VIEW_URL:
                PeldenoDataUtils.openUrl(mActivity, body.url, "jump_mode_normal");
                break;
            case CARD_TYPE_BY_ID:
            default:
                ActivityNav.chat().startCardNewsDetailAbleToShare(mActivity, title, url, summary, body, ((BaseActivity) mActivity).getPageInfo());
                break;
        }
    }
    /**
     * 新的按钮栏样式
     */
    private void carButtonClick(Activity mActivity, MessageBody.NewsCard.Button button) {
        // A blank type or missing param shows the unsupported-function update dialog and stops
        // before the switch.
        if (MyTextUtils.isBlank(button.type) || button.param == null) {
            CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
            return;
        }
        switch (button != null ? button.type : "") {
            case CARD_TYPE_BUTTON_TYPE_VIEW:
                PeldenoDataUtils.openUrl(mActivity, button.param.url, "jump_mode_normal");
                break;
            default:
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
                break;
        }
    }
    /**
     * 加载按钮栏流式布局
     */
    private void flowButton(Context context, LinearLayout parentLayout,final ArrayList<MessageBody.NewsCard.Button> buttons) {
        // parentLayout is reused across binds; without clearing it, buttons from earlier messages
        // would pile up.
        parentLayout.removeAllViews();
        for (int i = 0; i < buttons.size(); i++) {
            final MessageBody.NewsCard.Button button = buttons.get(i);
            // Null entries are skipped, so fewer views than list entries can be added.
            if (button == null) {
                continue;
            }
            // Inflated with attachToRoot false so the parent's layout params apply, then added
            // explicitly at the end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_card_add_button, parentLayout, false);
            TextView titleText = view.findViewById(R.id.text_new_card_btn);
            RelativeLayout btnsGroup = view.findViewById(R.id.lin_new_card_btn_group);
            titleText.setText(button.title);
            btnsGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(button != null) {
                        carButtonClick(mActivity, button);
                    }
                }
            });
            parentLayout.addView(view);
        }
    }

    private void flowExtraNewCard(Context context, Message msg, LinearLayout parentLayout, final ArrayList<MessageBody.NewsCard.ExtraCard> cardsData) {
        // Cleared for the same reason as in flowButton: the container outlives each bind.
        parentLayout.removeAllViews();
        for (int i = 0; i < cardsData.size(); i++) {
            final MessageBody.NewsCard.ExtraCard card = cardsData.get(i);
            // Malformed entries are skipped, and each card shows only its first cnt entry.
            if (card == null || card.cnt == null || card.cnt.isEmpty() || card.cnt.get(0) == null) {//数据异常不进行布局
                continue;
            }
            final MessageBody.NewsCard.CardData c = card.cnt.get(0);
            View view = LayoutInflater.from(context).inflate(R.layout.item_new_card_extra_layout, parentLayout, false);
            TextView title = view.findViewById(R.id.extra_title);
            ImageView img = view.findViewById(R.id.extra_img);
            View space = view.findViewById(R.id.extra_space_line);
            RelativeLayout btnLayout = view.findViewById(R.id.extra_new_card_btn);
            title.setText(c.title);
            ImageLoaderHelper.displayImage(c.img, img, ImageLoaderHelper.OPTIONS_NEW_CARD);
            // The entry at the last list index gets no divider and the bottom-rounded background;
            // with three cards, indices 0 and 1 show the divider and index 2 gets the corner
            // background.
            if (i == cardsData.size() - 1) {
                ViewUtils.gone(space);
                btnLayout.setBackgroundResource(R.drawable.chat_news_card_corner_b_item_btn);
            } else {
                ViewUtils.visible(space);
                btnLayout.setBackgroundResource(R.drawable.chat_news_card_item_btn);
            }
            btnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = WebViewUrl.getNewCardUrl(c.id, card.from);
                    //赋值根节点上的参数
                    MessageBody.NewsCard newCard = new MessageBody.NewsCard();
                    newCard.cnt = card.cnt;
                    newCard.from = card.from;
                    newCard.type = card.type;
                    newCard.url = card.url;

                    cardReadClick(mActivity, msg, c.title, url, c.summary, newCard);
                }
            });
            parentLayout.addView(view);
        }
    }

    /**
     * Loads into the single-card image using the card-specific display options.
     */
    private void loadImage(String url) {
        ImageLoaderHelper.displayImage(url, img, ImageLoaderHelper.OPTIONS_NEW_CARD);
    }
}
