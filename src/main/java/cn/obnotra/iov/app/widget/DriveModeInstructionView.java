/*
 * Builds a labelled icon button for a driving screen by inflating its layout into itself and
 * styling it from two XML attributes. The orientation attribute picks the look: vertical gets a
 * rounded background and dark text, horizontal a transparent background and white text. The
 * instruction attribute then picks the label and icon, and the traffic and follow cases put back
 * the rounded background whatever the orientation. After construction, callers can replace the
 * label text or, for the traffic instruction only, swap the icon between on and off.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.BoolRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * 驾驶场景下的操作说明控件，包括周边，导航，分享位置，路况，跟随
 */
public class DriveModeInstructionView extends LinearLayout {

    /**
     * Values compared with the instruction attribute; an unmatched value leaves label and icon as
     * the layout has them.
     */
    private static final int INSTRUCTION_NEAR = 0;
    private static final int INSTRUCTION_NAVIGATION = 1;
    private static final int INSTRUCTION_SHARE_LOC = 2;
    private static final int INSTRUCTION_TRAFFIC_TOGGLE = 3;
    private static final int INSTRUCTION_FOLLOW = 4;
    ImageView mOperationIv;
    TextView mOperationTv;
    /**
     * Kept after construction so toggleTraffic can tell whether this view is the traffic button.
     */
    private int mInstruction = 0;

    public DriveModeInstructionView(Context context) {
        this(context, null);
    }

    public DriveModeInstructionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriveModeInstructionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.drive_mode_instruction_view_layout, this);
        LinearLayout mInstructionLayout = (LinearLayout) view.findViewById(R.id.instruction_layout);
        mOperationIv = (ImageView) view.findViewById(R.id.operation_iv);
        mOperationTv = (TextView) view.findViewById(R.id.operation_tv);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DriveModeInstructionView, defStyle, 0);
        // Defaults are vertical orientation and the near instruction when the attributes are
        // absent; an orientation that is neither vertical nor horizontal skips the styling below.
        int orientation = typedArray.getInt(R.styleable.DriveModeInstructionView_orientation, LinearLayout.VERTICAL);
        mInstruction = typedArray.getInt(R.styleable.DriveModeInstructionView_instruction, INSTRUCTION_NEAR);
        // 垂直布局时使用圆角背景、深色字体；水平布局时背景透明、字体白色
        if (orientation == LinearLayout.VERTICAL) {
            mInstructionLayout.setBackgroundResource(R.drawable.icon_drive_mode_bg);
            mOperationTv.setTextColor(getResources().getColor(R.color.black_33));
        } else if (orientation == LinearLayout.HORIZONTAL) {
            mInstructionLayout.setBackgroundResource(R.color.transparent);
            mOperationTv.setTextColor(getResources().getColor(R.color.white));
        }

        switch (mInstruction) {
            case INSTRUCTION_NEAR:
                mOperationTv.setText(getResources().getString(R.string.near));
                mOperationIv.setImageResource(orientation == LinearLayout.VERTICAL ? R.drawable.drive_mode_near_selector : R.drawable.drive_mode_horizontal_near_selector);
                break;
            case INSTRUCTION_NAVIGATION:
                mOperationTv.setText(getResources().getString(R.string.navigation));
                mOperationIv.setImageResource(orientation == LinearLayout.VERTICAL ? R.drawable.drive_mode_navigation_selector : R.drawable.drive_mode_horizontal_navigation_selector);
                break;
            case INSTRUCTION_SHARE_LOC:
                mOperationTv.setText(getResources().getString(R.string.share_location));
                mOperationIv.setImageResource(orientation == LinearLayout.VERTICAL ? R.drawable.drive_mode_share_loc_selector : R.drawable.drive_mode_horizontal_share_loc_selector);
                break;
            // Traffic ignores orientation: it always gets dark text and the rounded background,
            // starting with the on icon.
            case INSTRUCTION_TRAFFIC_TOGGLE:
                mOperationTv.setText(getResources().getString(R.string.traffic));
                mOperationTv.setTextColor(getResources().getColor(R.color.black_33));
                mOperationIv.setImageResource(R.drawable.drive_mode_traffic_on_selector);
                mInstructionLayout.setBackgroundResource(R.drawable.icon_drive_mode_bg);
                break;
            case INSTRUCTION_FOLLOW:
                // Follow sets no label text and passes the label to ViewUtils.gone, leaving the
                // icon on the rounded background.
                ViewUtils.gone(mOperationTv);
                mOperationIv.setImageResource(R.drawable.drive_mode_follow_selector);
                mInstructionLayout.setBackgroundResource(R.drawable.icon_drive_mode_bg);
                break;
            default:
                break;
        }

        // Recycled only after every attribute value has been read, since a recycled TypedArray
        // must not be used again.
        typedArray.recycle();
    }

    /**
     * Takes text, not a resource id, and overwrites whatever label the instruction chose.
     */
    public void setInstruction(@NonNull @StringRes String instruction){
        mOperationTv.setText(instruction);
    }
    public void toggleTraffic(@BoolRes boolean isTrafficOn) {
        // Does nothing unless this view was created as the traffic instruction, so other buttons
        // keep their icons.
        if (mInstruction == INSTRUCTION_TRAFFIC_TOGGLE) {
            mOperationIv.setImageResource(isTrafficOn ? R.drawable.drive_mode_traffic_on_selector : R.drawable.drive_mode_traffic_off_selector);
        }
    }
}
