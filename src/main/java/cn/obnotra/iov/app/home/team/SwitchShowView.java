/*
 * A compound view that wraps a button whose background reflects one of three display modes, given
 * as string codes, plus a loading indicator that can replace the button. setShowType stores the
 * code and refresh maps it to a drawable. It implements Checkable only so that isChecked reports
 * the person mode: setChecked just redraws and toggle does nothing, so the mode cannot be changed
 * through Checkable.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * 车队实时位置播放控制按钮
 */
public class SwitchShowView extends LinearLayout implements Checkable {

    public final static int CAR = R.drawable.map_car_position_btn;// 汽车
    public final static int PERSON = R.drawable.map_user_position_selector;// 人
    public final static int PERSON_AND_CAR = R.drawable.map_car_and_user_position_selector;// 人和车

    private static final String SHOW_TYPE_CAR = "2";
    private static final String SHOW_TYPE_PERSON = "1";
    private static final String SHOW_TYPE_CAR_AND_PERSON = "3";

    private Context mContext;
    private String mShowType;
    LinearLayout mProgressBar;
    Button mButton;

    public SwitchShowView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SwitchShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SwitchShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * The layout is inflated without a parent, so its root layout_ attributes are dropped and
     * addView gives it default LinearLayout params.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_team_show_type, null);
        mButton = (Button) view.findViewById(R.id.button_switch);

        mProgressBar = (LinearLayout) view.findViewById(R.id.button_switch_progress);
        addView(view);
    }

    /**
     * While loading, the button is hidden and this view stops taking clicks; setLoadingGone
     * reverses both steps.
     */
    public void setLoading() {
        ViewUtils.gone(mButton);
        ViewUtils.visible(mProgressBar);
        setClickable(false);
    }

    public void setLoadingGone() {
        ViewUtils.gone(mProgressBar);
        ViewUtils.visible(mButton);
        setClickable(true);
    }

    /**
     * 判断按钮是否处于人的状态
     */
    public boolean isChecked() {
        // True only for code "1"; a null or any other code gives false.
        if (mShowType != null && mShowType.equals(SHOW_TYPE_PERSON)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 只用来刷新View，不用来修改状态
     */
    public void setChecked(boolean checked) {
        refresh();
    }

    /**
     * 不实现
     */
    public void toggle() {

    }

    /**
     * 设置按钮应该显示的type的状态
     *
     * @param type :button按钮状态：
     *            1：显示人；
     *            2：显示车；
     *            3：显示人和车；
     */
    public void setShowType(String type) {
        // A null type is ignored, so the previous mode and background stay.
        if(type != null) {
            mShowType = type;
            refresh();
        }
    }

    /**
     * 根据按钮应该显示的type刷新View
     */
    public void refresh() {
        // An unrecognised code leaves whatever background was set before.
        if (mShowType != null) {
            if (mShowType.equals(SHOW_TYPE_CAR)) {
                // 显示车
                mButton.setBackgroundResource(CAR);
            } else if (mShowType.equals(SHOW_TYPE_PERSON)) {
                // 显示人
                mButton.setBackgroundResource(PERSON);
            } else if (mShowType.equals(SHOW_TYPE_CAR_AND_PERSON)) {
                // 显示车和人
                mButton.setBackgroundResource(PERSON_AND_CAR);
            }
        }
    }

}
