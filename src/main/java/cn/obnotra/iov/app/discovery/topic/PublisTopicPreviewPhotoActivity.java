/*
 * Shows a list of local photo paths in a ViewPager with a circle indicator, starting at the page
 * given by the "index" extra. deletePhoto removes the page being shown, then rebuilds the pager
 * and rewrites the activity result. Because the result is written in onCreate and after every
 * delete, whatever way the screen closes, the caller receives RESULT_OK with the current list.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import butterknife.ButterKnife;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * The photos of the topic being written, one per page; the header's icon takes the shown one
 * out. The photos left go back as the extra "paths".
 */
public class PublisTopicPreviewPhotoActivity extends BaseActivity {
    /**
     * The same key carries the paths in the starting intent and in the result.
     */
    public static final String EXTRA_PATHS = "paths";

    ViewPager mViewPager;
    CirclePageIndicator mIndicator;
    private ArrayList<String> mPaths;

    public static Intent newIntent(Context context, ArrayList<String> paths, int index) {
        Intent intent = new Intent(context, PublisTopicPreviewPhotoActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra("index", index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the paths into a list this screen owns, which deletePhoto shrinks.
        mPaths = new ArrayList<>(getIntent().getStringArrayListExtra(EXTRA_PATHS));
        setContentView(R.layout.activity_publish_topic_preview_photo);
        bindHeaderView();
        setLeftTitle();
        setRightIcon(R.drawable.group_item_opear_delete_member_btn);
        ButterKnife.bind(this);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                ImageLoaderHelper.displayImage("file://" + mPaths.get(position), iv, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Makes the pager rebuild every page after a delete, so the removed photo does not
                // linger.
                return POSITION_NONE;
            }
        });
        mIndicator.setViewPager(mViewPager);
        // Without an index extra, the pager starts at the first photo.
        mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
        // Set once at the start so that leaving without deleting still returns RESULT_OK with the
        // full list.
        setResultPaths();
    }

    void deletePhoto() {
        if (mPaths.isEmpty()) {
            return;
        }
        // Example: with three paths while page 2 is shown, path 2 is removed and two pages remain.
        mPaths.remove(mViewPager.getCurrentItem());
        mViewPager.getAdapter().notifyDataSetChanged();
        setResultPaths();
        // When the last photo is removed, the screen closes with an empty list as its result.
        if (mPaths.isEmpty()) {
            finish();
        }
    }

    private void setResultPaths() {
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATHS, mPaths));
    }
}
