/*
 * Event that wraps a GuideMode, a mutable holder of a position, a type code, a top flag, a side
 * margin and display text; the event only stores and returns that holder.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class ShowLightGuideViewEvent {

    public static final int TYPE_KPLAY = 1;

    public static final int TYPE_CHANGE_MUSIC = 2;

    private GuideMode mGuideMode;

    public ShowLightGuideViewEvent(GuideMode mGuideMode) {
        this.mGuideMode = mGuideMode;
    }

    public GuideMode getGuideMode() {
        return mGuideMode;
    }

    /**
     * Callers set these public fields directly. Nothing here validates or copies them.
     */
    public static class GuideMode {

        public float x;
        public float y;
        public int type;
        /**
         * 是否在顶部
         */
        public boolean isTop;
        public int  marginLR;
        /**
         * 页面要显示的内容
         */
        public String content;

    }
}
