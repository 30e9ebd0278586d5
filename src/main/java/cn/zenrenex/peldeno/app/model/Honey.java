/*
 * Realm-stored record keyed by a required car id, holding url, txt and enter values, and read back
 * by car id.
 */
package cn.zenrenex.peldeno.app.model;

import cn.zenrenex.peldeno.app.utils.data.RealmDbUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Honey extends RealmObject {

    public static final String FILED_CAR_ID = "carId";
    public static final String FILED_URL = "url";
    public static final String FILED_TXT = "txt";

    @PrimaryKey
    @Required
    public String carId;

    public String url;

    public String txt;

    public Integer enter;

    /**
     * Objects built with this constructor hold -1 in enter rather than null until it is set.
     */
    public Honey() {
        enter = -1;
    }

    /**
     * Returns null when no record has this car id.
     */
    public static Honey getHoneyData(String carId) {
        return RealmDbUtils.where(Honey.class).equalTo(FILED_CAR_ID, carId).findFirst();
    }

}
