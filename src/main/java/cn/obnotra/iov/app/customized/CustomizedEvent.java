package cn.obnotra.iov.app.customized;

/**
 * Posted on the global bus when the stored customised data changed; screens showing it reload.
 */
public class CustomizedEvent {
}
