/*
 * Sizes a GridView of post photos so the grid takes exactly the room its photos need, worked out
 * in dp and converted to pixels. setColumns must be called first: from the photo count and type it
 * picks a column count and a column width. onMeasure then derives the whole grid's width and
 * height from those same fields with a fixed 5 dp gap, and ignores the size the parent offers. One
 * photo gets a single wider column and two photos two columns. Four photos get two columns for
 * TOPIC and three otherwise, and any other count gets three.
 */
package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import cn.obnotra.iov.app.util.ImageUtils;

public class TopicPhotoGridView extends GridView {

    /**
     * Gap in dp added between cells when onMeasure sums the columns and rows.
     */
    private static final int SPACING = 5; // 间距

    /**
     * Column width in dp, not pixels; setColumns and onMeasure both convert it through getPixel.
     */
    private int mColumnWidth; // 每一列的大小

    public enum TopicPhotoType {
        TOPIC,
        QUOTE_TOPIC,
    }

    private int mPhotoCount;

    private TopicPhotoType mPhotoType; // 帖子图片类型

    private Context mContext;

    public TopicPhotoGridView(Context context) {
        this(context, null);
    }

    public TopicPhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicPhotoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setColumns(int count, TopicPhotoType topicPhotoType) {
        // A zero count with a type leaves the previous layout untouched. A zero count with a null
        // type falls through to the default branch and gets three 60 dp columns.
        if (count == 0 && topicPhotoType != null) {
            return;
        }
        mPhotoCount = count;
        mPhotoType = topicPhotoType;
        // 默认列数为2 列
        int numCoulmns = 2;
        switch (mPhotoCount) {
            case 1: {
                numCoulmns = 1;
                // Widths are in dp: TOPIC uses the larger cells, and every other type, null
                // included, uses the smaller ones.
                mColumnWidth = mPhotoType == TopicPhotoType.TOPIC ? 199 : 135;
                break;
            }
            case 2:
                mColumnWidth = mPhotoType == TopicPhotoType.TOPIC ? 97 : 60;
                break;

            case 4:
                // Four photos stay a 2 by 2 block for TOPIC but become a row of three plus one for
                // other types.
                if (mPhotoType != TopicPhotoType.TOPIC) {
                    numCoulmns = 3;
                }
                mColumnWidth = mPhotoType == TopicPhotoType.TOPIC ? 97 : 60;
                break;

            default:
                numCoulmns = 3;
                mColumnWidth = mPhotoType == TopicPhotoType.TOPIC ? 97 : 60;
                break;
        }
        setColumnWidth(getPixel(mColumnWidth));// 设置每一列的大小
        setNumColumns(numCoulmns);// 设置列数量=列数
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's sizes are recorded first, but the final super.onMeasure call replaces them
        // with the computed exact sizes.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int gridViewWidth;// gridview 总宽度
        // Width in dp is columns times width plus one gap between each pair: four TOPIC photos
        // give 97*2+5 = 199, and four of another type give 60*3+5*2 = 190.
        switch (mPhotoCount) {
            case 1:
                gridViewWidth = mColumnWidth;
                break;
            case 2:
                gridViewWidth = mColumnWidth * 2 + SPACING;
                break;
            case 4:
                gridViewWidth = (mPhotoType != null && TopicPhotoType.TOPIC == mPhotoType)
                        ? (mColumnWidth * 2 + SPACING) : (mColumnWidth * 3 + SPACING * 2);
                break;
            default:
                gridViewWidth = mColumnWidth * 3 + SPACING * 2;
                break;
        }
        int gridViewHeight = 0;
        // Height always counts rows of three, with the row count rounded up. Four photos give two
        // rows either way (4/3+1). Nine TOPIC photos give 97*3+5*2 = 301 dp. With no photos the
        // formula gives -5, so it is clamped to 0.
        if (mPhotoCount % 3 == 0) {
            gridViewHeight = Math.max(0, mColumnWidth * (mPhotoCount / 3) + SPACING * (mPhotoCount / 3 - 1));
        } else {
            gridViewHeight = mColumnWidth * (mPhotoCount / 3 + 1) + SPACING * (mPhotoCount / 3);
        }
        // Both sizes are passed as EXACTLY in pixels, so GridView takes this size whatever the
        // parent offered.
        int finalGridViewWidth = MeasureSpec
                .makeMeasureSpec(getPixel(gridViewWidth), MeasureSpec.EXACTLY);
        int finalGridViewHieght = MeasureSpec
                .makeMeasureSpec(getPixel(gridViewHeight), MeasureSpec.EXACTLY);
        super.onMeasure(finalGridViewWidth, finalGridViewHieght);
    }

    /**
     * dp2px
     * 
     * @param dpValue dp
     * @return px
     */
    private int getPixel(int dpValue) {
        return ImageUtils.dip2px(mContext, dpValue);
    }

}
