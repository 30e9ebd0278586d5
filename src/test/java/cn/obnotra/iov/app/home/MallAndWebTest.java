/*
 * Checks the web screens: the mall tab's H5 page and how its WebViewClient routes links, a common
 * web page's cookies, title and back handling, and an offline H5 app that is downloaded and shown.
 * Links are fed straight to the shadow's web and chrome clients, and each check reads what the
 * shadow web view last loaded or what the host started.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.XPWebViewActivity;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallAndWebTest extends HomeTestBase {

    /** The service mall tab loads its H5 page; its links load in place or open the app's screens. */
    @Test
    public void mallPageLoadsAndRoutesLinks() throws Exception {
        MainActivity main = home();
        click(main, R.id.main_tab_mall);
        WebView web = (WebView) main.findViewById(R.id.load_web_wv);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PeldenoServiceServerUrl.SERVICE_INDEX, shadow.getLastLoadedUrl());

        // The test fetches the same page itself over HTTP to find a link the page serves.
        String page = new Scanner(new URL(PeldenoServiceServerUrl.SERVICE_INDEX).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        // The leading .* is greedy, so this captures the last href in the page; (?s) lets it span
        // lines, and with no href the whole page is kept and the next check fails showing it.
        String link = page.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1");
        assertTrue(link, link.endsWith("/h5/app/105"));
        // A web link is loaded in the same web view, so it becomes the last loaded URL.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, shadow.getLastLoadedUrl());

        shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "ktrar://?ktrar_data=" + Uri.encode("{\"type\":\"loc_share_join\",\"data\":{\"gid\":\"30009\"}}"));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.obnotra.iov.app.chat.CircleChatActivity", chat.getComponent().getClassName());
    }

    /** A web page opens with the app's cookies and no quote; the page title shows; back walks the pages. */
    @Test
    public void webPageHasCookiesTitleAndBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = WebViewUrl.getSdkAuthList();
        // The page opens through the navigator so the test gets the intent the app builds.
        ActivityNav.common().startCommonWebView(host, url, null);
        CommonWebViewActivity page = start(CommonWebViewActivity.class, shadowOf(host).getNextStartedActivity());
        WebView web = (WebView) page.findViewById(R.id.load_web_wv);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.findViewById(R.id.header_right_title).isShown()); // an ordinary page offers no quote
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("KTRAUA=") && cookies.contains("KTRASTK="));

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Apps you authorized");
        assertEquals("Apps you authorized", ((TextView) page.findViewById(R.id.header_center_title)).getText().toString());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebViewUrl.getAboutClauseUrl(page));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/h5/about/clause"));
        shadowOf(web).pushEntryToHistory(url); // the engine's history of the two pages
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // With two entries the first back steps back in the web view and the activity stays; the
        // second finds no earlier page and finishes it.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** An offline H5 app link opens XPWebViewActivity, which shows the page it downloads. */
    @Test
    public void offlineH5AppShowsDownloadedPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PeldenoDataUtils.openUrl(host, "ktrar://?ktrar_data=" + Uri.encode("{\"type\":\"xp\",\"data\":{\"appid\":\"106\","
                + "\"cid\":\"1\",\"download_url\":\"" + sServer.baseUrl() + "/config/xp/app\"}}"), "jump_mode_normal");
        // The link's download_url points at the server, and the activity shows the fetched page as
        // loaded data rather than by URL.
        XPWebViewActivity xp = start(XPWebViewActivity.class, nextStarted(host));
        WebView web = (WebView) xp.findViewById(R.id.load_web_wv);
        // The page is shown only after its download, so the test waits for the loaded data.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Care guide"));
    }
}
