/*
 * Public fields with no validation; absent values stay null or 0.
 */
package cn.obnotra.iov.app.customized.data;

import java.io.Serializable;

/**
 * Launch ad page: its url and how long it shows (seconds).
 */
public class AdvertisingData implements Serializable {
    public String url;
    public int dur;
}
