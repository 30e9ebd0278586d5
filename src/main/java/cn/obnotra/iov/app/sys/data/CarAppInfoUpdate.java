package cn.obnotra.iov.app.sys.data;

/**
 * Carries a cid and an app string array, read through getters only.
 */
public final class CarAppInfoUpdate {

    private String cid;
    private String[] apps;

    public String getCid() {
        return cid;
    }

    public String[] getApps() {
        return apps;
    }
}
