/*
 * Base class: each service's result class adds its own slots and data to these shared fields.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

/**
 * What every semantic result says: the service (map, weather, pm25...) and the operation.
 */
public class SemanticResult {
    public String service;
    public String operation;
    public String text;
}
