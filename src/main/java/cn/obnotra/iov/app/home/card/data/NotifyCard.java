/*
 * Card for one notify type. It caches that type's summary from the shared snapshot, along with the
 * summary text and a display time derived from it. A new card starts dirty, so its first update()
 * fills these fields.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.util.TimeUtils;

public class NotifyCard implements Card {
    private final CardsData mChatsData;

    /**
     * This flag is private and only the constructor sets it to true, so update() recomputes at
     * most once per card.
     */
    private boolean needUpdate;

    private String mType;
    protected NotifySummary mNotify;
    private String mTimeString;
    private String mSummary;

    public NotifyCard(CardsData card_data, String type) {
        mChatsData = card_data;
        mType = type;
        resetData();
        needUpdate = true;
    }

    public String getType() {
        return mType;
    }

    public NotifySummary getNotify() {
        return mNotify;
    }

    public String getTimeString() {
        return mTimeString;
    }

    public String getSummary() {
        return mSummary;
    }

    private void resetData() {
        mNotify = null;
        mTimeString = null;
        mSummary = null;
    }

    public void update() {
        if (needUpdate) {
            updateData();
            needUpdate = false;
        }
    }

    private void updateData() {
        // Clearing first means that a type missing from the snapshot leaves every getter except
        // getType returning null.
        resetData();

        final NotifySummary notify = mChatsData.typeToNotify.get(mType);
        if (notify == null) {
            return;
        }
        mNotify = notify;

        updateContentBase();
        updateTimeStringBase();
    }

    private void updateContentBase() {
        mSummary = mNotify.lastMsgSummary;
    }

    private void updateTimeStringBase() {
        // A non-positive time leaves mTimeString null. For example, 0 shows no time.
        if (mNotify.lastUpdateTime > 0) {
            mTimeString = TimeUtils.getHomeDisplayTime(mNotify.lastUpdateTime);
        }
    }

    @Override
    public int getViewType() {
        return 5;
    }
}
