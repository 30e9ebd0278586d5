package cn.obnotra.iov.statistics.bean;

/**
 * Parameters of a stats event, logged as "|"-joined fields.
 */
public abstract class BaseParams {

    public abstract String[] createValues();
}
