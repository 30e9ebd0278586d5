package cn.obnotra.iov.app.discovery.life.entity;

/**
 * No data row of a list.
 */
public class EmptyEntity {
}
