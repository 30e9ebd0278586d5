/*
 * Plain mutable holder that one page fills through setters and the page it opens reads back
 * through getters. ColorStatus ties each status to a colour resource id that is fixed when the
 * enum constant is created.
 */
package cn.obnotra.iov.app.sys;

import cn.cstonline.peldeno3.R;

import java.io.Serializable;

/**
 * Facts about the page that starts another one: its title (shown as the back text of the next
 * page when staticTitle is not 0) and the detection status colour the next page's header takes.
 */
public class PageInfo implements Serializable {
    /**
     * Fixed, so a serialized PageInfo reads back even after this class is rebuilt without field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public enum ColorStatus {
        NONE(R.color.page_status_none),
        NORMAL(R.color.page_status_normal),
        WARN(R.color.page_status_warn),
        ERROR(R.color.page_status_error);

        private final int mColor;

        ColorStatus(int color) {
            mColor = color;
        }

        /**
         * A colour resource id, usable for setBackgroundResource and as a header colour.
         */
        public int getColor() {
            return mColor;
        }
    }

    private String mTitle;
    private int mStaticTitle;
    /**
     * Defaults to NONE, so a page that never sets a status gets the none colour rather than a null
     * status.
     */
    private ColorStatus mStatus = ColorStatus.NONE;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getStaticTitle() {
        return mStaticTitle;
    }

    public void setStaticTitle(int staticTitle) {
        mStaticTitle = staticTitle;
    }

    public ColorStatus getStatus() {
        return mStatus;
    }

    public void setStatus(ColorStatus status) {
        mStatus = status;
    }
}
