/*
 * Builds a label row with an icon and text; the icon is chosen from a string type code, and taps
 * on the inner layout are passed on together with a URL from the caller. LabelType holds the same
 * codes that setLabel switches on, so callers can pass getString() as the type.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class LabelView extends RelativeLayout {

    private ImageView mImageView;
    private TextView mTextView;
    private LinearLayout mLayout;

    /**
     * Each constant carries its string code; NONE carries the empty string, which setLabel treats
     * as "hide the icon".
     */
    public enum LabelType{
        NONE(""),//没展示
        HOT_TOPIC("1"),//爆棚话题
        LATEST_TOPIC("2"),//最新话题
        NEAR_TOPIC("3"),//周边话题
        SIGNEL_TOPIC("4"),//推荐话题
        FRIEND_TOPIC("5"),//好友话题
        FATE_LOOPER("11"),//缘分圈
        MINDED_LOOPER("12"),//关注圈
        SAMECAR_LOOPER("13"),//同车圈
        NEAR_LOOPER("14");//附近圈

        private String code;
        LabelType(String code) {
            this.code = code;
        }
        public String getString(){
            return code;
        }
    }


    public LabelView(Context context) {
        this(context, null, 0);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is attached directly under this view, and the label_tv, icon_label and
        // id_label_layout ids must be present in it.
        View view = LayoutInflater.from(context).inflate(R.layout.carlooper_label, this);
        mTextView = (TextView) view.findViewById(R.id.label_tv);
        mImageView = (ImageView) view.findViewById(R.id.icon_label);
        mLayout = (LinearLayout) view.findViewById(R.id.id_label_layout);
    }

    public void setLabel(String type, String text) {
        // An empty or null type hides the icon and returns early, so the text is not updated
        // either and keeps what it showed before.
        if (TextUtils.isEmpty(type)) {
            ViewUtils.gone(mImageView);
            return;
        } else {
            ViewUtils.visible(mImageView);
        }
        // Codes must match exactly as strings. An unlisted code such as "6" leaves the icon
        // visible with its previous image, while the text is still set. The empty check above
        // keeps null away from this switch, where it would throw.
        switch (type) {
            case "1":
                mImageView.setImageResource(R.drawable.icon_hot_topic);
                break;
            case "2":
                mImageView.setImageResource(R.drawable.icon_latest_topic);
                break;
            case "3":
                mImageView.setImageResource(R.drawable.icon_near_topic);
                break;
            case "4":
                mImageView.setImageResource(R.drawable.icon_signel_topic);
                break;
            case "5":
                mImageView.setImageResource(R.drawable.icon_friend_topic);
                break;
            case "11":
                mImageView.setImageResource(R.drawable.hollow_love);
                break;
            case "12":
                mImageView.setImageResource(R.drawable.icon_minded_looper);
                break;
            case "13":
                mImageView.setImageResource(R.drawable.icon_samecar_looper);
                break;
            case "14":
                mImageView.setImageResource(R.drawable.icon_near_looper);
                break;
        }
        mTextView.setText(text);
    }

    public void setOnLabelClickListener(final String katorUrl, final OnLabelClickListener listener) {
        // With a null listener the method returns without touching mLayout, so any click handler
        // set earlier stays active.
        if (listener == null) return;
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is captured when the listener is set, not read again at click time.
                listener.onClick(katorUrl);
            }
        });


    }

    public interface OnLabelClickListener {
        void onClick(String katorUrl);
    }
}
