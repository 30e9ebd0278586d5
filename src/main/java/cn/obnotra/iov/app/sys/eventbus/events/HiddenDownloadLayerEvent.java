package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * A signal with no payload.
 */
public class HiddenDownloadLayerEvent {
}
