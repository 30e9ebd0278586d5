package cn.obnotra.iov.app.httpclient.appserver.util;

public final class QueryParamBuilder extends cn.obnotra.iov.app.httpclient.util.QueryParamBuilder<QueryParamBuilder> {

    public static QueryParamBuilder create() {
        return new QueryParamBuilder();
    }

    // system current time in seconds (millis will be dropped)
    public QueryParamBuilder putTimestamp() {
        return putTimestamp(System.currentTimeMillis());
    }

    // times in seconds (millis will be dropped)
    public QueryParamBuilder putTimestamp(final long timeInMillis) {
        // Integer division truncates, so 1999 ms becomes "ts" 1.
        put("ts", timeInMillis / 1000);
        return this;
    }

    public QueryParamBuilder putTokenData(final String uid, final String sid) {
        // Both keys are set in one call, keeping the pair together for the checksum.
        put("uid", uid, "sid", sid);
        return this;
    }

}
