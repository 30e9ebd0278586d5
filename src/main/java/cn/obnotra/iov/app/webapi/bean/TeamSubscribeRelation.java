/*
 * Field-only record of one subscription: its own id plus the id and kind of both the subscriber
 * and the watched object, all kept as strings.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * A near-remind subscription in a team: the subscriber is reminded when the object comes near.
 * Types: "1" = user, "2" = car.
 */
public class TeamSubscribeRelation {
    public String subscribe_id;
    public String subscriber_id;
    public String subscriber_type;
    public String object_id;
    public String object_type;
}
