/*
 * Carries the started car's id, filled by JSON parsing since there is no setter.
 */
package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * A car was started (JSON content of the command channel message).
 */
public class CarIgnition implements Serializable {
    private String cid;

    public String getCid() {
        return cid;
    }
}
