/*
 * Title, text and url of a push, with getters only: the values arrive by reflection, as a JSON
 * parser fills fields, and are null otherwise.
 */
package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * In-app push sent over the command channel (JSON content of the custom message).
 */
public class AppPushMessage implements Serializable {
    private String title;
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
