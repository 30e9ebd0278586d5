/*
 * Adds two hooks to the JSON task callback, so a caller can react to a refused request timestamp
 * or checksum apart from an ordinary failure.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;

/**
 * JSON task callback that also hears the app server's timestamp and checksum refusals.
 */
public interface AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> extends JsonTaskCallback<QueryParams, BodyJO, ResponseJO> {

    /**
     * @param realTimestamp the server's message, which gives its current time
     */
    void onTimestampInvalid(String realTimestamp);

    /**
     * Takes no argument; the caller learns only that the checksum was refused.
     */
    void onChecksumInvalid();
}
