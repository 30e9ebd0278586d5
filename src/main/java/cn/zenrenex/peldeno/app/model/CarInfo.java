/*
 * Realm-stored record keyed by a required string id with a wifi flag, read back through the shared
 * per-thread Realm query helper.
 */
package cn.zenrenex.peldeno.app.model;

import cn.zenrenex.peldeno.app.utils.data.RealmDbUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class CarInfo extends RealmObject {
    public static final String FIELD_ID = "id";

    @PrimaryKey
    @Required
    public String id;

    public boolean wifiSetEnabled;

    /**
     * Returns the first record with this id, or null when none exists; the object belongs to the
     * calling thread's Realm.
     */
    public static CarInfo getCarInfo(String id) {
        return RealmDbUtils.where(CarInfo.class).equalTo(FIELD_ID, id).findFirst();
    }
}
