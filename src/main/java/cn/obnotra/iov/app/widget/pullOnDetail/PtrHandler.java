package cn.obnotra.iov.app.widget.pullOnDetail;

/**
 * Tells a GroupPullHeadLayout whether its content scrolls by itself.
 */
public interface PtrHandler {

    /** True when the content can still scroll up, so a downward pull belongs to the content. */
    boolean checkCanDoPullDown(GroupPullHeadLayout layout);

    /** True when the content can still scroll down, so an upward push belongs to the content. */
    boolean checkCanDoPullUp(GroupPullHeadLayout layout);
}
