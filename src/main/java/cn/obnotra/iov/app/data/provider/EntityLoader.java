/*
 * Lets callers read a count, then an entity and its id by position.
 */
package cn.obnotra.iov.app.data.provider;

/**
 * Paged access to the entities a loader holds.
 */
public interface EntityLoader<Entity> {

    int getCount();

    Entity getEntity(int position);

    long getId(int position);
}
