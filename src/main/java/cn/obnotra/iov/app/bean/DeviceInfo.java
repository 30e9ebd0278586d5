package cn.obnotra.iov.app.bean;

/**
 * Device facts sent with login and register (device_info).
 */
public class DeviceInfo {
    /** 1 when the Xiaomi push service is installed. */
    public int hasXmService;
}
