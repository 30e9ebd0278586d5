package cn.obnotra.iov.statistics;

/**
 * A page whose views are counted (PeldenoStatsCommonAgent.statsPage).
 */
public interface PageStatsInterface {

    boolean isStatsPage();

    /** Business fields logged with the page event; empty for none. */
    String[] getStatsPageInfo();
}
