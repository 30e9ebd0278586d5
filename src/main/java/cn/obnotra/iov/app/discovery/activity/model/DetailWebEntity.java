/*
 * Holds the web page address shown on a detail page.
 */
package cn.obnotra.iov.app.discovery.activity.model;

/**
 * The web page row of an event's (or topic's) detail page.
 */
public class DetailWebEntity {
    public String detailUrl;
}
