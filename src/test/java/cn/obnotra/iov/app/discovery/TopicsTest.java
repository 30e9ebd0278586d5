package cn.obnotra.iov.app.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.app.discovery.topic.MyTopicActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.discovery.topic.TopicDetailActivity;
import cn.obnotra.iov.app.discovery.topic.TopicListActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TopicsTest extends DiscoveryTestBase {

    /** Rows of table whose key holds value. */
    private static int count(String table, String key, String value) {
        synchronized (sServer.store) {
            return sServer.store.find(table, key, value).size();
        }
    }

    /** Picks an entry of the bottom menu that is showing. */
    static void chooseMenu(String text) {
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) findRecycler(menu.getWindow().getDecorView());
        layOut(rows);
        View row = findText(rows, text, false);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** Job 8: publish, read in the feed and the tag's list, praise, comment and delete, my topics. */
    @Test
    public void publishCommentPraiseDelete() {
        DiscoveryHost host = discoveryTab(0);
        ActivityNav.discovery().startPublishTopic(host, null, 0, host.getPageInfo());
        Intent publishIntent = nextStarted(host);
        assertEquals(PublishTopicActivity.class.getName(), publishIntent.getComponent().getClassName());
        PublishTopicActivity publish = start(PublishTopicActivity.class, publishIntent);
        ((EditText) publish.findViewById(R.id.topic_content_et)).setText("New tyres #cars#");
        click(publish, R.id.header_right_title);
        await(publish::isFinishing);
        assertEquals(1, count("topics", "subcontent", "New tyres #cars#"));

        RecyclerView feed = ((PullToRefreshAutoLoadRecyclerView) host.findViewById(R.id.recycler_view)).getRefreshableView();
        ((cn.obnotra.iov.app.discovery.life.LifeFragment) host.tab).manualRefresh();
        await(() -> { layOut(feed); return shows(host, "New tyres #cars#"); });
        clickText(host, "New tyres #cars#");
        Intent detailIntent = nextStarted(host);
        assertEquals(TopicDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TopicDetailActivity detail = start(TopicDetailActivity.class, detailIntent);
        RecyclerView rows = detail.findViewById(R.id.details_list);
        await(() -> { layOut(rows); return shows(detail, "New tyres #cars#"); });

        click(detail, R.id.thumb_up_number_tv);
        await(() -> { synchronized (sServer.store) { return Json.arr(sServer.store.first("topics", "subcontent", "New tyres #cars#"), "zans").size() == 1; } });
        ((EditText) detail.findViewById(R.id.message_send_tv)).setText("Which brand?");
        click(detail, R.id.comments_send_btn);
        await(() -> { layOut(rows); return shows(detail, "Which brand?"); });

        // The tag's list and my topics and comments hold it.
        HashMap<String, String> tag = new HashMap<>();
        tag.put("type", "6");
        tag.put("label", "cars");
        ActivityNav.discovery().startTopicList(detail, "cars", tag, detail.getPageInfo());
        TopicListActivity byTag = start(TopicListActivity.class, nextStarted(detail));
        RecyclerView tagList = ((PullToRefreshRecyclerView) byTag.findViewById(R.id.topic_list_view)).getRefreshableView();
        await(() -> { layOut(tagList); return shows(byTag, "New tyres #cars#"); });
        MyTopicActivity mine = start(MyTopicActivity.class, new Intent(detail, MyTopicActivity.class));
        await(() -> findText(mine.getWindow().getDecorView(), "New tyres #cars#", false) != null);

        // My comment goes on a long press, then the topic from its menu.
        View comment = findText(rows, "Which brand?", false);
        while (!comment.isLongClickable()) {
            comment = (View) comment.getParent();
        }
        comment.performLongClick();
        chooseMenu(detail.getString(R.string.delete));
        confirm();
        await(() -> count("comments", "content", "Which brand?") == 0);
        click(detail, R.id.operate_btn);
        chooseMenu(detail.getString(R.string.delete));
        confirm();
        await(() -> count("topics", "subcontent", "New tyres #cars#") == 0);
        await(detail::isFinishing);
        assertTrue(detail.isFinishing());
    }

}
