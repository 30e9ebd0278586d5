/*
 * Clickable overlay that steps through home guides. showHomeAppGuide shows step 1; tapping it
 * swaps to step 2, and tapping step 2 hides the overlay. showHomeMessageGuide shows step 3 alone,
 * and tapping it hides the overlay. The step fields are bound in onFinishInflate, so the show
 * methods need a view inflated from layout.
 */
package cn.obnotra.iov.app.home.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class HomeGuideView extends RelativeLayout {

    @BindView(R.id.lin_guide_1)
    View mLin1;
    @BindView(R.id.lin_guide_2)
    View mLin2;
    @BindView(R.id.lin_guide_3)
    View mLin3;

    public HomeGuideView(Context context) {
        super(context);
        init();
    }

    public HomeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // A clickable view consumes touches, so taps on the overlay don't reach the views beneath
        // it.
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until the children are inflated; in a constructor they would not exist
        // yet.
        ButterKnife.bind(this, this);
    }

    public void showHomeAppGuide() {
        ViewUtils.gone(mLin2, mLin3);
        ViewUtils.visible(mLin1);
        setVisibility(VISIBLE);
    }

    public void showHomeMessageGuide(){
        ViewUtils.gone(mLin1,mLin2);
        ViewUtils.visible(mLin3);
        setVisibility(VISIBLE);
    }

    @OnClick(R.id.lin_guide_1)
    void setOnClickForGuideView1() {
        ViewUtils.gone(mLin1);
        ViewUtils.visible(mLin2);
    }

    @OnClick(R.id.lin_guide_2)
    void setOnClickForGuideView2() {
        ViewUtils.gone(mLin1, mLin2);
        setVisibility(GONE);
    }

    @OnClick(R.id.lin_guide_3)
    void setOnClickForGuideView3() {
        ViewUtils.gone(mLin1, mLin2, mLin3);
        setVisibility(GONE);
    }
}
