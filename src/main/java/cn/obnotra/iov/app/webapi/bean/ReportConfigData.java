/*
 * Groups four report sections (events, medals, plans and warnings), each with a priority and a
 * list of items looked up by id through ReportType.foreachItem. Every lookup scans its list in
 * order, skips null entries and returns the first item whose id matches, or null when none does.
 * All section and item classes are non-static inner classes, so each instance holds a reference to
 * its enclosing object.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportConfigData implements Serializable {
    public ReportEvent event;
    public ReportMedal medal;
    public ReportPlan plan;
    public ReportWarn warn;

    public class ReportWarn implements ReportType<ReportWarn.Warn>{
        /**
         * Warnings start at priority -1, while the other sections' priority fields start at the
         * int default of 0.
         */
        public int priority = -1;
        public ArrayList<Warn> data;
        public class Warn implements Serializable {
            public int id;
            public String url;
        }

        @Override
        public Warn foreachItem(int warnId) {
            // Linear scan. data must be non-null, since iterating a null list throws
            // NullPointerException.
            for (Warn warn : data) {
                if (warn==null){
                    continue;
                }
                // The first match wins: with entries [null, id 3, id 3], foreachItem(3) skips the
                // null and returns the entry at index 1.
                if (warnId==warn.id){
                    return warn;
                }
            }
            // No match, an empty list or a list of only nulls returns null, so callers must check
            // the result.
            return null;
        }
    }

    public class ReportPlan implements ReportType<ReportPlan.Plan>{
        public int priority;
        public ArrayList<Plan> data;
        public class Plan implements Serializable {
            public int id;
            public String name;
            public String url1;
            public String url2;
            public String color;
            public int priority;
            public Bitmap bitmap;
        }
        @Override
        public Plan foreachItem(int planId) {
            // Same scan as ReportWarn.foreachItem: nulls are skipped, the first id match is
            // returned and null is returned otherwise.
            for (Plan plan : data) {
                if (plan==null){
                    continue;
                }
                if (planId==plan.id){
                    return plan;
                }
            }
            return null;
        }
    }

    public class ReportEvent implements ReportType<ReportEvent.Event>{
        public int priority;
        public ArrayList<Event> data;
        public class Event implements Serializable {
            public int id;
            public String name;
            public String url1;
            public String url2;
            public String color;
            public int priority;
            public Bitmap bitmap;
        }
        @Override
        public Event foreachItem(int eventId) {
            // Same first-match linear scan; a null data list throws here as well.
            for (Event event : data) {
                if (event==null){
                    continue;
                }
                if (eventId==event.id){
                    return event;
                }
            }
            return null;
        }
    }

    public class ReportMedal implements ReportType<ReportMedal.Medal>{
        public int priority;
        public ArrayList<Medal> data;
        public class Medal implements Serializable{
            public int id;
            public int priority;
            public String condition;
            public String desc;
            public String url;
            public Bitmap bitmap;
        }
        @Override
        public Medal foreachItem(int medalId) {
            // Same first-match linear scan over medals, returning null when no id matches.
            for (Medal medal : data) {
                if (medal==null){
                    continue;
                }
                if (medalId==medal.id){
                    return medal;
                }
            }
            return null;
        }
    }

    /**
     * Id-based lookup contract shared by the four sections, where M is the item type returned.
     */
    public interface ReportType<M>{
        M foreachItem(int id);
    }
}
