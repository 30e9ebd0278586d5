/*
 * Holds the ranking page address shown on an intro page.
 */
package cn.obnotra.iov.app.discovery.activity.model;

/**
 * The ranking web page row of an event's intro page.
 */
public class IntroRankEntity {
    public String rankurl;
}
