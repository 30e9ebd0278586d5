package cn.obnotra.iov.app.discovery.life.entity;

/**
 * The search bar row of a list.
 */
public class SearchEntity {
}
