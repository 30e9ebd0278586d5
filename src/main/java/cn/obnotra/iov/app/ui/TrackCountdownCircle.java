/*
 * Draws a countdown ring over a background bitmap. A stroked arc grows clockwise from the bottom
 * of the circle, with one round cap at the bottom and another at the arc's end. Callers first call
 * setTotalTime to fix the degrees per time unit, then call setSurplusTime with the remaining time
 * to redraw. onLayout supplies the centre and the bounding square that onDraw uses.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.cstonline.peldeno3.R;

public class TrackCountdownCircle extends View{

    private Paint circleColor;
    float cx ;
    float cy ;
    /**
     * In Canvas angles 90 degrees points straight down, so the arc starts at the bottom, where the
     * first cap is drawn.
     */
    private int startAngle = 90;
    /**
     * Sweep in degrees; it stays a full circle until setSurplusTime changes it.
     */
    private float angle = 360;
    private RectF rect = new RectF();
    int bgOffset;


    private float outerRadius; // 外圆半径
	private Context mContext;
    Bitmap mInnerBm;
	private Paint circleHeadPaint;
	long mTotalTime = 0l;
	/**
	 * Degrees per time unit; it stays 1 until setTotalTime gets a positive total.
	 */
	float graduateAngle = 1f;
	
	
	public TrackCountdownCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TrackCountdownCircle(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init(){
        mInnerBm = BitmapFactory.decodeResource(getResources(), R.drawable.track_countdown_bg);
		circleColor= new Paint();
        circleColor.setColor(0xFFFDCB16);
        circleColor.setAntiAlias(true);
        circleColor.setStyle(Paint.Style.STROKE);
        int strokeWidth = dip2px(13);
        circleColor.setStrokeWidth(strokeWidth);
        
        circleHeadPaint = new Paint();
        circleHeadPaint.setColor(0xFFFDCB16);

	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
        cx = getWidth() / 2;
        cy = getHeight() / 2;
        // The centre depends on the view's size, so the bounding square is rebuilt on each layout
        // before onDraw uses it.
        outerRadius = dip2px(46);

        rect.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mInnerBm, 0, 0, null);

        canvas.drawCircle(cx, cy + outerRadius, dip2px(6.5f), circleHeadPaint);
        canvas.drawArc(rect, startAngle, angle, false, circleColor);

        canvas.save();
        
 	   	// Rotating by the sweep about the centre carries the bottom point to the arc's end, so the
 	   	// second cap marks current progress.
 	   	canvas.rotate(angle, cx, cy);
 	   	canvas.drawCircle(cx, cy + outerRadius, dip2px(6.5f), circleHeadPaint);
 	   	
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 13dp at density 1.5 gives 19.5 + 0.5,
        // which becomes 20 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setTotalTime(long time){
    	if (time <= 0){
    		return;
    	}
    	mTotalTime = time;
    	// A total of 60 gives 6 degrees per unit; a zero or negative total returns early and keeps
    	// the previous values.
    	graduateAngle = 360f / (float)time;
    }
    
    
    public void setSurplusTime(long time){
    	// Elapsed time is the total minus the remaining time, so remaining 45 of 60 gives 15 × 6 =
    	// a 90-degree sweep. Remaining time above the total is ignored.
    	long countTime = mTotalTime - time;
    	if (countTime < 0){
    		return;
    	}
    	angle = graduateAngle * countTime;
    	invalidate();
    }
}
