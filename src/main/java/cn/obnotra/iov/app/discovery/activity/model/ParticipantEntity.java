/*
 * A participant of an event, with profile fields, position, companion counts and a list of cars.
 * Each car carries its brand, plate, online flag and verify state.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.util.ArrayList;

/**
 * A user signed up for an event; togethercnt = how many go with them, metogether 1 = I do.
 */
public class ParticipantEntity {
    public String uid;
    public String nickname;
    public String pic;
    public String remark;
    public String des;
    public int gender;
    public String vip;
    public int lv;
    public double lat;
    public double lng;
    public String mobile;
    public int togethercnt;
    public int metogether;
    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<CarInfo> cars = new ArrayList<>();

    /**
     * One car of the participant.
     */
    public static class CarInfo {
        public String id;
        public String cbrand;
        public String nickname;
        public String license;
        public int online;
        public int verify_state;
    }
}
