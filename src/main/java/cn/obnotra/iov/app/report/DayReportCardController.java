/*
 * Flattens a DayReportBean's card lists into one run of positions for the adapter. setData clears
 * each list and its inclusive [start, end] boundary, then copies the bean's lists in a fixed
 * order, giving each the next run of positions. getItem walks mItemRanges, a flat array that
 * alternates boundary and list, to find which list holds a position and at what offset. reportType
 * decides which pairs are placed in mItemRanges, and so which lists getItem can reach.
 */
package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.report.bean.DayReportBean;

import java.util.ArrayList;
import java.util.List;

public class DayReportCardController {

    /**
     * Each card list is paired with a two-element boundary array holding its first and last
     * overall position; both are -1 until assigned.
     */
    private final ArrayList<DayReportDrivingInfoCard> mCardsDrivingInfo = new ArrayList<>();
    private final ArrayList<DayReportMedalCard> mCardsMedal = new ArrayList<>();

    private final ArrayList<DayReportTotalMilesCard> mCardsTotalMiles = new ArrayList<>();

    private final ArrayList<DayReportEventNotifyCard> mCardsEventNotify = new ArrayList<>();
    private final ArrayList<DayReportEventCard> mCardsEvent = new ArrayList<>();

    private final ArrayList<DayReportTrackCard> mCardsTrack = new ArrayList<>();

    private final ArrayList<DayReportNotifyCard> mCardsPrompting = new ArrayList<>();

    private final int[] mCardsDrivingInfoBoundary = {BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};
    private final int[] mCardsMedalBoundary = {BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final int[] mCardsTotalMilesBoundary = {BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final int[] mCardsEventNotifydBoundary = {BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final int[] mCardsEventBoundary = {BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final int[] mCardsTrackBoundary = {BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    private final int[] mCardsPromptingBoundary = {BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};

    /**
     * Marks an unassigned boundary; no adapter position is negative, so a -1 boundary never
     * matches one.
     */
    private static final int BOUNDARY_POSITION_NONE = -1;

    private final ArrayList<DayReportHoneyCard> mCardsHoney = new ArrayList<>();
    private final int[] mCardsHoneyBoundary = {BOUNDARY_POSITION_NONE, BOUNDARY_POSITION_NONE};
    /**
     * The alternating boundary and list pairs that getItem searches; null until the first setData.
     */
    private Object[] mItemRanges;

    public DayReportCardController() {

    }

    /**
     * Stores the inclusive range [startPos, startPos+len-1] and returns the next free position.
     * For example, startPos 3 and len 2 give [3, 4] and return 5, while len 0 gives [3, 2], which
     * no position can satisfy, and returns 3 unchanged.
     */
    private static int setRange(int startPos, int len, int[] boundary) {
        boundary[0] = startPos;
        boundary[1] = startPos + len - 1;
        return boundary[1] + 1;
    }

    /**
     * Sums the sizes of all eight lists.
     */
    public int getItemCount() {
        return mCardsDrivingInfo.size() + mCardsTotalMiles.size() + mCardsMedal.size() +
                mCardsHoney.size() + mCardsEventNotify.size() + mCardsEvent.size() +
                mCardsTrack.size() + mCardsPrompting.size();
    }


    public void setData(DayReportBean object, int reportType) {
        // reportType 1 registers only the driving-info and medal pairs for lookup; any other value
        // registers all eight.
        if (reportType != 1) {
            mItemRanges = new Object[]{
                    mCardsDrivingInfoBoundary, mCardsDrivingInfo,
                    mCardsTotalMilesBoundary, mCardsTotalMiles,
                    mCardsMedalBoundary, mCardsMedal,
                    mCardsHoneyBoundary, mCardsHoney,
                    mCardsEventNotifydBoundary, mCardsEventNotify,
                    mCardsEventBoundary, mCardsEvent,
                    mCardsTrackBoundary, mCardsTrack,
                    mCardsPromptingBoundary, mCardsPrompting
            };
        } else {
            mItemRanges = new Object[]{
                    mCardsDrivingInfoBoundary, mCardsDrivingInfo,
                    mCardsMedalBoundary, mCardsMedal,
            };
        }


        // Every list and boundary is reset before the null check, so a null bean leaves the
        // controller empty with a count of 0.
        mCardsDrivingInfoBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsDrivingInfoBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsDrivingInfo.clear();

        mCardsTotalMilesBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsTotalMilesBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsTotalMiles.clear();

        mCardsMedalBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsMedalBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsMedal.clear();

        mCardsHoneyBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsHoneyBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsHoney.clear();

        mCardsEventNotifydBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsEventNotifydBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsEventNotify.clear();

        mCardsEventBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsEventBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsEvent.clear();

        mCardsTrackBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsTrackBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsTrack.clear();

        mCardsPromptingBoundary[0] = BOUNDARY_POSITION_NONE;
        mCardsPromptingBoundary[1] = BOUNDARY_POSITION_NONE;
        mCardsPrompting.clear();

        DayReportBean reportBean = object;
        if (reportBean == null) {
            return;
        }

        // Positions are handed out in this order: driving info, total miles, event notify, event,
        // track, honey, prompting. For example, sizes 1, 1, 0, 2 give driving info [0,0], total
        // miles [1,1], event notify [2,1] (empty) and event [2,3].
        int startPos = 0;
        int count = 0;

        mCardsDrivingInfo.addAll(reportBean.getReportDrivingInfoList());
        startPos = setRange(startPos, mCardsDrivingInfo.size(), mCardsDrivingInfoBoundary);
        mCardsTotalMiles.addAll(reportBean.getDayReportTotalMilesList());
        startPos = setRange(startPos, mCardsTotalMiles.size(), mCardsTotalMilesBoundary);
        mCardsEventNotify.addAll(reportBean.getDayReportEventNotifyData());
        startPos = setRange(startPos, mCardsEventNotify.size(), mCardsEventNotifydBoundary);
        mCardsEvent.addAll(reportBean.getDayReportEventData());
        startPos = setRange(startPos, mCardsEvent.size(), mCardsEventBoundary);
        mCardsTrack.addAll(reportBean.getDayReportTrackList());
        startPos = setRange(startPos, mCardsTrack.size(), mCardsTrackBoundary);
        mCardsHoney.addAll(reportBean.getDayReportHoneyList());
        startPos = setRange(startPos, mCardsHoney.size(), mCardsHoneyBoundary);
        mCardsPrompting.addAll(reportBean.getDayReportNotifyData());
        count = mCardsPrompting.size();
        setRange(startPos, count, mCardsPromptingBoundary);
        setRange(startPos, count, mCardsPromptingBoundary);

    }

    /**
     * Finds the pair whose inclusive boundary contains posInt and indexes that list by posInt
     * minus the start; returns null if no registered range contains it. Assigned ranges never
     * overlap, so at most one pair matches. mItemRanges is null until setData runs, so setData
     * must come first. The result is cast unchecked to the caller's T, so a card of the wrong type
     * fails only at the caller's assignment.
     */
    public <T extends DayReportCard> T getItem(final int posInt) {
        T resultItem = null;
        for (int i = 0, size = mItemRanges.length; i < size; i += 2) {
            final int[] boundary = (int[]) mItemRanges[i];
            //noinspection unchecked
            final List<T> list = (List<T>) mItemRanges[i + 1];
            final int boundaryStart = boundary[0];
            final int boundaryEnd = boundary[1];
            if (posInt >= boundaryStart && posInt <= boundaryEnd) {
                resultItem = list.get(posInt - boundaryStart);
            }
        }
        T item = null;
        try {
            item = resultItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
