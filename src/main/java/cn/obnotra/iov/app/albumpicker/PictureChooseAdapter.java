/*
 * Pager adapter that inflates one zoomable photo page per PictureModel and loads the picture file
 * into it with an image loader sized to the screen. Each live page registers a screen listener
 * keyed by its position. setChoosedPosition marks which page is current and resets its zoom, and
 * onTouchIntercept asks that page's photo view whether it wants the horizontal drag so the pager
 * does not turn the page. Taps on any page go to the one click listener set by the activity.
 */
package cn.obnotra.iov.app.albumpicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片浏览、选择器Adapter
 */

public final class PictureChooseAdapter extends PagerAdapter {
    /**
     * A copy of the constructor's list, so the page count does not follow later changes to the
     * caller's list.
     */
    private ArrayList<PictureModel> mList = new ArrayList<PictureModel>();
    /**
     * Position whose listener answers touch and activation calls; 0 until setChoosedPosition is
     * first called.
     */
    private int mChoosePosition;
    private LayoutInflater mInflater;
    /**
     * One entry per page now instantiated: added in instantiateItem and removed in destroyItem.
     */
    private final Map<Integer, IPhotoViewActivity.OnScreenListener> mOnScreenListeners =
            new HashMap<Integer, IPhotoViewActivity.OnScreenListener>();
    private PictureChooseAdapter.OnPhotoViewClickListener mOnPhotoViewClickListener;

    private SDCardImageLoader mImageLoader;


    public PictureChooseAdapter(Activity mActivity, ArrayList<PictureModel> pictureModels) {
        mInflater = LayoutInflater.from(mActivity);
        // initScreen runs before the loader is built, because the loader's size comes from
        // ScreenUtils.
        ScreenUtils.initScreen(mActivity);
        // Full ARGB_8888 bitmaps bounded by the screen size, since pages are viewed full screen
        // and zoomed.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.ARGB_8888, ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
        mOnScreenListeners.clear();
        mList.clear();
        mList.addAll(pictureModels);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.fragment_view_chat_photo, null);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        final ImageView failView = (ImageView) view.findViewById(R.id.fail_view);
        final ProgressBar mLoadingView = (ProgressBar) view.findViewById(R.id.loading);
        // Both the mask and the photo forward taps, so tapping shows or hides the bars whether or
        // not the image loaded.
        final View mClickMaskView = view.findViewById(R.id.click_mask_view);
        mClickMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPhotoViewClickListener != null) {
                    mOnPhotoViewClickListener.onClick();
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPhotoViewClickListener != null) {
                    mOnPhotoViewClickListener.onClick();
                }
            }
        });
        photoView.enableImageTransforms(true);
        String filePath = mList.get(position).getPicUrl();
        final String filePathStr = filePath;
        mImageLoader.loadImage(filePath, new SDCardImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap bitmap, String imagePath) {
                // The loader hands back the path it loaded; an empty path, a different path or a
                // null bitmap shows the failure view instead of the photo.
                if (TextUtils.isEmpty(filePathStr) || !filePathStr.equals(imagePath) || null == bitmap) {
                    mClickMaskView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    photoView.setVisibility(View.GONE);
                } else {
                    photoView.bindPhoto(bitmap);
                    mClickMaskView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Lets the adapter query and reset this page's photo view by position, without holding the
        // view itself.
        IPhotoViewActivity.OnScreenListener onScreenListener = new IPhotoViewActivity.OnScreenListener() {
            @Override
            public boolean onInterceptMoveLeft(float oldX, float newX) {
                return photoView.interceptMoveLeft(oldX, newX);
            }

            @Override
            public boolean onInterceptMoveRight(float oldX, float newX) {
                return photoView.interceptMoveRight(oldX, newX);
            }

            @Override
            public void onViewActivated() {
                photoView.resetTransformations();
            }
        };
        // Replaces any earlier listener stored under the same position.
        mOnScreenListeners.put(position, onScreenListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry stops a page that has left the window from answering touch queries.
        mOnScreenListeners.remove(position);
        container.removeView((View) object);
    }

    public interface OnPhotoViewClickListener {
        void onClick();
    }

    public void setOnPhotoViewClickListener(PictureChooseAdapter.OnPhotoViewClickListener onPhotoViewClickListener) {
        mOnPhotoViewClickListener = onPhotoViewClickListener;
    }

    public void setChoosedPosition(int pos) {
        mChoosePosition = pos;
        synchronized (mOnScreenListeners) {
            for (Map.Entry<Integer, IPhotoViewActivity.OnScreenListener> entry : mOnScreenListeners.entrySet()) {
                IPhotoViewActivity.OnScreenListener listener = entry.getValue();
                // Only the listener of the current position is reset, and the loop stops at the
                // first match.
                if (entry.getValue() != null && entry.getKey() == mChoosePosition) {
                    listener.onViewActivated();
                    break;
                }
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so all pages are rebuilt on a
        // data change.
        return POSITION_NONE;
    }

    /**
     * Combines the current page's answers into one result: left and right true gives BOTH, only
     * left gives LEFT, only right gives RIGHT, neither gives NONE.
     */
    public PhotoViewPager.InterceptType onTouchIntercept(float oldX, float newX) {
        boolean interceptLeft = false;
        boolean interceptRight = false;
        synchronized (mOnScreenListeners) {
            for (Map.Entry<Integer, IPhotoViewActivity.OnScreenListener> entry : mOnScreenListeners.entrySet()) {
                IPhotoViewActivity.OnScreenListener listener = entry.getValue();
                // Only the current page is asked; if it has no entry, for example before
                // setChoosedPosition matched a live page, the result is NONE.
                if (entry.getValue() != null && entry.getKey() == mChoosePosition) {
                    if (!interceptLeft) {
                        interceptLeft = listener.onInterceptMoveLeft(oldX, newX);
                    }
                    if (!interceptRight) {
                        interceptRight = listener.onInterceptMoveRight(oldX, newX);
                    }
                }
            }
        }
        PhotoViewPager.InterceptType intercept = PhotoViewPager.InterceptType.NONE;
        if (interceptLeft && interceptRight) {
            intercept = PhotoViewPager.InterceptType.BOTH;
        } else if (interceptLeft) {
            intercept = PhotoViewPager.InterceptType.LEFT;
        } else if (interceptRight) {
            intercept = PhotoViewPager.InterceptType.RIGHT;
        }
        return intercept;
    }
}
