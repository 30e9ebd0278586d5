/*
 * Builds a tooltip-style guide bubble in code. The bubble is a horizontal row holding a
 * single-line text and a close icon, and a separate arrow image sits beside it. setContent places
 * the arrow at a given point and pins the bubble above or below it against the left or right edge.
 * It then sets the text and the click listener and plays a scale-in. close plays a scale-out and
 * then hides the view; both animations pivot at the point passed in.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class CommonLightGuideView extends RelativeLayout {

    private LinearLayout layout;
    private TextView tipTxt;
    private ImageView closeIcon;
    /**
     * The arrow is positioned absolutely with setX/setY, not by layout rules.
     */
    private ImageView pointIcon;

    public CommonLightGuideView(Context context) {
        super(context);

        init(context);
    }

    public CommonLightGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {

        layout = new LinearLayout(context);
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(R.drawable.guide_veiw_bg);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(ViewUtils.dip2px(context, 13), 0, ViewUtils.dip2px(context, 10), 0);

        tipTxt = new TextView(context);
        tipTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipTxt.setTextColor(Color.parseColor("#333333"));
        tipTxt.setSingleLine();

        layout.addView(tipTxt);

        closeIcon = new ImageView(context);
        closeIcon.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        closeIcon.setImageResource(R.drawable.close_icon);
        closeIcon.setPadding(ViewUtils.dip2px(context, 7), 0, 0, 0);

        layout.addView(closeIcon);

        pointIcon = new ImageView(context);
        pointIcon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(layout);
        addView(pointIcon);
    }


    /**
     * x and y give the target point in this view's coordinates. isTopArrow puts the arrow above
     * the bubble, so the bubble sits below the point. margin is the horizontal inset from the edge
     * that isLeft picks. The whole view receives onClickListener.
     */
    public void setContent(String txt, float x, float y, boolean isTopArrow, int margin, boolean isLeft,
                           View.OnClickListener onClickListener) {
        // Both arrow cases use the top-arrow drawable's intrinsic size.
        int arrowResWidth = getResources().getDrawable(R.drawable.guide_view_top_arrow_icon).getIntrinsicWidth();
        int arrowResHeight = getResources().getDrawable(R.drawable.guide_view_top_arrow_icon).getIntrinsicHeight();
        int bgResHeight = getResources().getDrawable(R.drawable.guide_veiw_bg).getIntrinsicHeight();
        int margin4 = ViewUtils.dip2px(getContext(), 4);


        //设置箭头位置
        if (isTopArrow) { //箭头在框上方
            pointIcon.setImageResource(R.drawable.guide_view_top_arrow_icon);
            // Centres the arrow on x; for example, x=300 with a 20px-wide arrow gives a left edge
            // of 290.
            pointIcon.setX(x - arrowResWidth / 2);
            pointIcon.setY(y + margin4);
        } else {   //箭头在框下方
            pointIcon.setImageResource(R.drawable.guide_view_bottom_arrow_icon);
            pointIcon.setX(x - arrowResWidth / 2);
            // The bottom arrow ends margin4 above y, so it sits just over the point.
            pointIcon.setY(y - arrowResHeight - margin4);
        }

        //设置框位置
        RelativeLayout.LayoutParams params = (LayoutParams) layout.getLayoutParams();
        // The vertical position comes from a top margin measured from the parent's top.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        if (isTopArrow) {
            // Puts the bubble under the arrow, overlapping it by 2dp. Example at density 2: y=100
            // and an arrow height of 16 give 100+16+8-4 = 120px of top margin.
            int offsetY = (int) (y + arrowResHeight + margin4 - ViewUtils.dip2px(getContext(), 2));
            if (isLeft) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(margin, offsetY, 0, 0);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, offsetY, margin, 0);
            }
        } else {
            // Puts the bubble's bottom just above the arrow, using the background drawable's
            // intrinsic height as the bubble height and overlapping by 3dp.
            int offsetY = (int) (y - arrowResHeight - bgResHeight - margin4 + ViewUtils.dip2px(getContext(), 3));
            if (isLeft) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(margin, offsetY, 0, 0);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, offsetY, margin, 0);
            }
        }

        layout.setLayoutParams(params);

        tipTxt.setText(txt);

        setOnClickListener(onClickListener);

        show(x, y);
    }


    /**
     * Makes the view visible, then runs three scale animations of 250, 80 and 100 ms in one set,
     * all pivoted at (x, y).
     */
    private void show(float x, float y) {
        ViewUtils.visible(this);
        AnimationSet set = new AnimationSet(true);

        Animation animation = new ScaleAnimation(0, 1.06f, 0, 1.06f, x, y);
        animation.setDuration(250);

        Animation animation2 = new ScaleAnimation(1.06f, 0.95f, 1.06f, 0.95f, x, y);
        animation2.setDuration(80);

        Animation animation3 = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, x, y);
        animation3.setDuration(100);

        set.addAnimation(animation);
        set.addAnimation(animation2);
        set.addAnimation(animation3);

        startAnimation(set);
    }


    /**
     * Scales the view at (x, y) and then sets it to GONE from the set's end callback.
     */
    public void close(float x, float y) {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new ScaleAnimation(1, 1.06f, 1, 1.06f, x, y);
        animation.setDuration(500);
        Animation animation2 = new ScaleAnimation(1.06f, 0, 1.06f, 0, x, y);
        animation2.setDuration(60);

        set.addAnimation(animation);
        set.addAnimation(animation2);

        startAnimation(set);

        // The listener is attached after startAnimation; the end is reported on a later frame, so
        // the callback still runs.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                ViewUtils.gone(CommonLightGuideView.this);
            }
        });
    }

}
