/*
 * Sizing flows one way. onMeasure asks for the preset W and H if both are positive. The layout's
 * result then arrives in onSizeChanged, which overwrites W and H, recomputes the centre, runs init
 * and only then tells the size listener.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the self-drawn views: W/H are the size (a subclass may preset them as its wanted size),
 * x_L/y_L the centre, mPaint the shared paint. initAttrs runs at construction, init each time the
 * size is known.
 */
public abstract class BaseView extends View {

    public interface onSizeCompleteListener {
        void complete();
    }

    protected int W;
    protected int H;
    protected int x_L;
    protected int y_L;
    protected Paint mPaint;
    private onSizeCompleteListener mSizeCompleteListener;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // initAttrs runs inside this constructor, before a subclass's own field initialisers. It
        // may use mPaint, but a field it sets that also has an initialiser is overwritten once the
        // subclass constructor continues.
        initAttrs(attrs);
    }

    public abstract void initAttrs(AttributeSet attrs);

    public abstract void init();

    public void setOnSizeCompleteListener(onSizeCompleteListener listener) {
        mSizeCompleteListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (W > 0 && H > 0) {
            // resolveSize keeps the wish within the parent's limits: W 300 under an AT_MOST 200
            // spec gives 200.
            setMeasuredDimension(resolveSize(W, widthMeasureSpec), resolveSize(H, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        W = w;
        H = h;
        x_L = w / 2;
        y_L = h / 2;
        init();
        if (mSizeCompleteListener != null) {
            mSizeCompleteListener.complete();
        }
    }
}
