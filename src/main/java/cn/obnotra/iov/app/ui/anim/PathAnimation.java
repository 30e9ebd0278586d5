/*
 * Animation that moves a view along a Path. Each frame maps the interpolated progress to a
 * distance along the path, translates by the point found there, and reports that same point to an
 * optional listener.
 */
package cn.obnotra.iov.app.ui.anim;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation extends Animation {
	/**
	 * Output buffer for getPosTan, reused and overwritten on every frame.
	 */
	private float[] pos = new float[2];
	private PathMeasure measure;
	private PathAnimationListener mListener;
	
	
	/**
	 * 路径动画
	 * @param path 路径轨迹
	 */
	public PathAnimation(Path path) {
		measure = new PathMeasure(path, false);

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		float length = measure.getLength();			// 获取当前路径长度
		// Progress 0.5 on a 200 px path gives a point 100 px along it.
		float distance = interpolatedTime * length;
		measure.getPosTan(distance, pos, null);		// 获取当前位置的坐标
		float x = pos[0];
		float y = pos[1];
		transformation.getMatrix().setTranslate(x, y);	// 位置信息包含到矩阵中
        if (mListener != null) {
            mListener.onApplyTransformation(this, interpolatedTime, x, y);
        }
	}

	/**
	 * 设置 {@link Animation#applyTransformation(float, android.view.animation.Transformation)} 的回调
	 * @param listener {@link PathAnimationListener}
	 */
	public void setPathAnimationListener(PathAnimationListener listener) {
	    mListener = listener;
	}
	
	/**
	 * Lets callers follow the same coordinates the view is being moved to, together with the
	 * progress.
	 */
	public static interface PathAnimationListener {
        /**
         * @param interpolatedTime
         *            当前动画的进度，值在[0, 1]之间 
         * @param x
         *            x坐标
         *            
         * @param y
         *            y坐标
         */
        void onApplyTransformation(Animation animation, float interpolatedTime, float x, float y);
    }
	
}
