package cn.obnotra.iov.statistics.bean;

/**
 * A stay: start and end (unix seconds) and its length in seconds.
 */
public class StayTime extends BaseParams {
    public long startTime;
    public long endTime;
    public long intervalTime;

    @Override
    public String[] createValues() {
        return new String[]{String.valueOf(startTime), String.valueOf(endTime),
                String.valueOf(intervalTime)};
    }
}
