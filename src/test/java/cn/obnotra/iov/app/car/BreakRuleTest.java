package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BreakRuleTest extends CarTestBase {

    /** The car's violations, not handled first; one opens on the map; the query city changes. */
    @Test
    public void listViolationsMapAndQueryCity() {
        String cid = Json.str(addCar(mUid, "粤B00005", true), "cid");
        Activity host = host();
        ActivityNav.car().startCarBreakRule(host, cid, null, "1");
        BreakRuleListActivity list = start(BreakRuleListActivity.class, nextStarted(host));
        // Waits until both of the car's violations are listed.
        await(() -> list.findViewById(R.id.break_rule_list) != null
                && ((ListView) list.findViewById(R.id.break_rule_list)).getCount() == 2);
        ListView lv = (ListView) list.findViewById(R.id.break_rule_list);
        BreakRuleEntity first = (BreakRuleEntity) lv.getAdapter().getItem(0);
        // The unhandled violation comes first and the handled one second.
        assertFalse(first.hasHandle());
        assertTrue(((BreakRuleEntity) lv.getAdapter().getItem(1)).hasHandle());

        // The map button is clicked on a row view built straight from the adapter.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.break_rule_map).performClick();
        Intent map = nextStarted(list);
        assertEquals(BreakRuleMapActivity.class.getName(), map.getComponent().getClassName());
        // The map page receives the whole entity as a serializable extra; it is matched by id.
        assertEquals(first.getId(), ((BreakRuleEntity) map.getSerializableExtra(BreakRuleMapActivity.PARAM_BREAK_RULE_BEAN)).getId());

        click(list, R.id.break_rule_change_city);
        Intent chooseIntent = nextStarted(list);
        BreakRulesCustomQueryChooseCityActivity choose = start(BreakRulesCustomQueryChooseCityActivity.class, chooseIntent);
        ListView provinces = (ListView) choose.findViewById(R.id.list_province);
        // Four provinces are offered, and position 3 is the last of them.
        await(() -> provinces.getCount() == 4);
        provinces.performItemClick(null, 3, 3);
        ((ListView) choose.findViewById(R.id.list_city)).performItemClick(null, 0, 0);
        // The chooser's result is fed back by hand. The new city then reaches the server, where it
        // shows up as the car's wzname.
        shadowOf(list).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        await(() -> "深圳".equals(Json.str(serverCar(cid), "wzname")));
    }

    /** Another member's violations come from the page's extras and are sorted the same way. */
    @Test
    public void othersListIsSortedUnhandledFirst() {
        // Given in the order a, b, c. The expected order puts the unhandled ones first, newest
        // first (c, June 2023, before b, 2022), then the handled a.
        java.util.ArrayList<BreakRuleEntity> given = new java.util.ArrayList<>();
        given.add(entity("a", "2023-01-01 10:00:00", "1"));
        given.add(entity("b", "2022-01-01 10:00:00", "0"));
        given.add(entity("c", "2023-06-01 10:00:00", "0"));
        Intent intent = new Intent();
        intent.putExtra(BreakRuleOthersListActivity.PARAM_DATAS, given);
        BreakRuleOthersListActivity others = start(BreakRuleOthersListActivity.class, intent);
        ListView lv = (ListView) others.findViewById(R.id.break_rule_list);
        assertEquals("c", ((BreakRuleEntity) lv.getAdapter().getItem(0)).getId());
        assertEquals("b", ((BreakRuleEntity) lv.getAdapter().getItem(1)).getId());
        assertEquals("a", ((BreakRuleEntity) lv.getAdapter().getItem(2)).getId());
        // The head section stays hidden on another member's list.
        assertEquals(View.GONE, others.findViewById(R.id.break_rule_head).getVisibility());
    }

    private static BreakRuleEntity entity(String id, String date, String handled) {
        // Builds a raw violation record with fixed filler fields; only id, date and handled vary
        // between calls.
        cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask.ResJO.Result.BreakBody b =
                new cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask.ResJO.Result.BreakBody();
        b.id = id;
        b.date = date;
        b.handled = handled;
        b.act = "act";
        b.area = "area";
        b.fen = "0";
        b.money = "0";
        return new BreakRuleEntity(b);
    }
}
