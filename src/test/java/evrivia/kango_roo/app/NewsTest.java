/*
 * Tests the news feed from end to end: LocalServer serves a feed set with setFeed, RssService_
 * reads it into SQLHelper, and the main screen, information list and item page show what was
 * stored. The feed and item helpers build RSS 2.0 bytes for the server. readFeed and runRssService
 * start the service and then run it on the test thread, so each read has finished before the
 * assertions after it. LocalServer is one shared instance, so the feed a test sets stays until the
 * next setFeed call.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import evrivia.kango_roo.app.activities.SettingsActivity;
import evrivia.kango_roo.app.activities.SettingsActivity_;
import evrivia.kango_roo.app.fragments.RssFragment;
import evrivia.kango_roo.app.fragments.RssFragment_;
import evrivia.kango_roo.app.fragments.RssItemFragment;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.services.RssService_;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news feed: read from the app's server (LocalServer) into the database, listed on the
 * information screen, an item opened and marked read, the unread badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTest {

    /**
     * LocalServer.start() hands back the same server on every call, so without this reset a feed
     * set by one test would still be served in the next.
     */
    @After
    public void shippedFeed() {
        LocalServer.start().setFeed(null);
    }

    @Test
    public void newItemIsBadgedListedOpenedAndRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = StartApp.startToMain();
        View badge = main.findViewById(R.id.badge_new);
        // The splash screen's read: the first load stores the feed as read.
        runRssService();
        assertEquals(View.GONE, badge.getVisibility());

        // The feed gains an item; opening the drawer reads it and the badge shows.
        LocalServer.start().setFeed(feed(item(3, "新しいお知らせ", "Sat, 01 Jun 2024 12:00:00 +0000"),
                item(2, "バックアップ機能のご案内", "Wed, 01 May 2024 12:00:00 +0000"),
                item(1, "アプリを公開しました", "Mon, 01 Apr 2024 12:00:00 +0000")));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer's service start is only recorded; runRssService below is what runs the read
        // against the new three-item feed.
        StartApp.idle();
        runRssService();
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The information screen lists the items newest first, the new one marked unread.
        main.findViewById(R.id.nav_infomation).performClick();
        StartApp.idle();
        // Robolectric records the activity the click started; its intent is built into a live
        // screen here.
        FragmentActivity info = (FragmentActivity) StartApp.start(shadowOf(app).getNextStartedActivity());
        runRssService();
        // Only the end of the screen text is checked, so any text ahead of the list is not pinned;
        // dates follow the items' pubDate, newest first.
        assertTrue(StartApp.screenText(info).endsWith("2024/6/1(土) | 新しいお知らせ | 2024/5/1(水) | "
                + "バックアップ機能のご案内 | 2024/4/1(月) | アプリを公開しました | "));
        RecyclerView list = info.findViewById(R.id.recycler_view);
        // Child views follow the list order above, so child 0 is 新しいお知らせ and child 1 is the next
        // item.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.badge).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.badge).getVisibility());

        // Opening it shows it on the item page and marks it read: the badge is gone.
        list.getChildAt(0).performClick();
        StartApp.idle();
        WebView web = info.getSupportFragmentManager().findFragmentByTag(RssItemFragment.TAG).getView()
                .findViewById(R.id.web_view);
        // The item page first loads a bundled page, and the item's data only follows once that
        // page reports it has finished.
        assertEquals("file:///android_asset/app_info/index.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the test calls onPageFinished itself to make the
        // screen send the item's data.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The description is the one item() builds, the title plus の本文.
        assertEquals("javascript:$.fn.setDetailData({\"title\":\"新しいお知らせ\",\"pub_date\":\"2024/06/01\","
                + "\"description\":\"新しいお知らせの本文\"});", shadowOf(web).getLastLoadedUrl());
        // A pause and resume of the main screen lets it show the badge again from the stored
        // state, where the opened item is now read.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void itemNamedOnOpeningIsShownOnceAndNotAgainAfterRecreation() throws Exception {
        StartApp.startToMain();
        LocalServer.start().setFeed(feed(item(1, "A", "Mon, 01 Apr 2024 12:00:00 +0000")));
        // Opens the RSS screen straight at item 1, the only id the feed serves.
        FragmentActivity info = (FragmentActivity) StartApp.start(SettingsActivity_.intent(RuntimeEnvironment.getApplication())
                .mArgScreen(SettingsActivity.TypeScreen.RSS).mArgRssId(1).get());
        runRssService();
        FragmentManager fm = info.getSupportFragmentManager();
        // Because an id was given, the item page opened on top of the list.
        assertNotNull(fm.findFragmentByTag(RssItemFragment.TAG));

        // The list screen made again from its saved state (as after a rotation) stays on the list.
        Fragment.SavedState saved = fm.saveFragmentInstanceState(fm.findFragmentByTag(RssFragment.TAG));
        // A new list fragment with the same id argument, given the saved state, stands in for a
        // list made again after a rotation.
        Fragment list = RssFragment_.builder().mArgRssId(1).build();
        list.setInitialSavedState(saved);
        // commitNow attaches it before the service runs, so the read's results reach this
        // fragment.
        fm.beginTransaction().replace(R.id.layout_content, list, RssFragment.TAG).commitNow();
        runRssService();
        // The same fragment still holds the content area, so the id did not open the item page a
        // second time.
        assertSame(list, fm.findFragmentById(R.id.layout_content));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void feedItemsAreStoredNewestFirstAndOnlyNewOnesUnread() throws Exception {
        SQLHelper db = SQLHelper.getInstance();
        // First load: every item with a GUID is stored, all read.
        LocalServer.start().setFeed(feed(item(11, "A &amp; B", "Mon, 01 Apr 2024 12:00:00 +0000"),
                item(13, "C", "Wed, 01 May 2024 12:00:00 +0000"), item(12, "B", "Wed, 10 Apr 2024 12:00:00 +0000"),
                "<item><title>GUIDなし</title><pubDate>Sat, 01 Jun 2024 12:00:00 +0000</pubDate></item>"));
        readFeed();
        // The entity &amp; in the feed is stored decoded as &.
        assertEquals(Arrays.asList("C", "B", "A & B"), titles());
        assertEquals(0, db.getRssUnreadNumber());
        RssItem first = db.getRssItems().stream().filter(i -> i.getId_() == 11).findFirst().get();
        assertEquals("https://www.community-site.example/info/11", first.getLink());
        assertEquals("A & Bの本文", first.getDescription());
        // pubDate is stored in the system time zone: 12:00Z becomes 2024-04-01 21:00:00 in UTC+9.
        assertEquals(LocalDateTime.ofInstant(Instant.parse("2024-04-01T12:00:00Z"), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), first.getPub_date());

        // Next load: a new item is unread, items kept keep their read flag and take the new text,
        // items gone from the feed are deleted.
        LocalServer.start().setFeed(feed(item(14, "D", "Sat, 01 Jun 2024 12:00:00 +0000"),
                item(13, "C改", "Wed, 01 May 2024 12:00:00 +0000"), item(12, "B", "Wed, 10 Apr 2024 12:00:00 +0000")));
        readFeed();
        assertEquals(Arrays.asList("D", "C改", "B"), titles());
        // Flags follow the titles' order: D is new and unread, while C改 and B keep the read flag
        // from the first load.
        assertEquals(Arrays.asList(false, true, true), readFlags());
        assertEquals(1, db.getRssUnreadNumber());

        // Only the newest 20 are kept.
        String[] items = new String[22];
        // 22 items with guids 100 to 121, dated 1 to 22 July; N21 is the newest, so N0 and N1 are
        // dropped and N2 is the 20th.
        for (int i = 0; i < items.length; i++) {
            items[i] = item(100 + i, "N" + i, String.format(Locale.US, "Mon, %d Jul 2024 12:00:00 +0000", i + 1));
        }
        LocalServer.start().setFeed(feed(items));
        readFeed();
        List<String> titles = titles();
        assertEquals(20, titles.size());
        assertEquals("N21", titles.get(0));
        assertEquals("N2", titles.get(19));
        // None of these guids were stored before, so all 20 kept items are unread.
        assertEquals(20, db.getRssUnreadNumber());
    }

    @Test
    public void feedThatFailsLeavesTheStoredItems() throws Exception {
        LocalServer.start().setFeed(feed(item(1, "A", "Mon, 01 Apr 2024 12:00:00 +0000")));
        readFeed();
        // Not XML, and a GUID that is not a number: the read stores nothing, the stored item stays.
        for (byte[] failing : new byte[][]{"<rss><channel><item><title>X".getBytes(StandardCharsets.UTF_8),
                feed(item(2, "B", "Wed, 01 May 2024 12:00:00 +0000"), item(1, "A", "Mon, 01 Apr 2024 12:00:00 +0000")
                        .replace("<guid>1</guid>", "<guid>info-1</guid>"))}) {
            LocalServer.start().setFeed(failing);
            readFeed();
            assertEquals(Collections.singletonList("A"), titles());
        }
    }

    /** A read in a later second than the one before (the stored rows' modified time has seconds). */
    private void readFeed() throws InterruptedException {
        // Waits until DateUtils.getNow moves on, so this read's modified time differs from the
        // last one's.
        String last = DateUtils.getNow();
        while (last.equals(DateUtils.getNow())) {
            Thread.sleep(50);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The start is only recorded by Robolectric; runRssService runs it.
        RssService_.intent(app).read().start();
        runRssService();
    }

    private static List<String> titles() {
        return SQLHelper.getInstance().getRssTitles().stream().map(RssItem::getTitle).collect(Collectors.toList());
    }

    private static List<Boolean> readFlags() {
        return SQLHelper.getInstance().getRssTitles().stream().map(RssItem::getRead_flag).collect(Collectors.toList());
    }

    /** Runs the RssService start the app made last, as Android hands it to the service. */
    static void runRssService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = null;
        // Drains every queued service start and keeps the last one aimed at RssService_, so stale
        // starts never reach a later call.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(RssService_.class.getName())) start = i;
        }
        // Fails the test if nothing asked for a read since the last drain.
        assertNotNull(start);
        // onHandleIntent is called directly on the test thread, so the read has finished when this
        // returns.
        Robolectric.buildService(RssService_.class, start).create().get().onHandleIntent(start);
        StartApp.idle();
    }

    /**
     * The link and description come from the arguments: item(2, "B", …) links to …/info/2 with the
     * description Bの本文.
     */
    static String item(long guid, String title, String pubDate) {
        return "<item><title>" + title + "</title><link>https://www.community-site.example/info/" + guid
                + "</link><guid>" + guid + "</guid><description>" + title + "の本文</description><pubDate>" + pubDate
                + "</pubDate></item>";
    }

    static byte[] feed(String... items) {
        // Wraps the items in one RSS 2.0 channel and encodes it as UTF-8 bytes for setFeed.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>お知らせ</title>"
                + String.join("", items) + "</channel></rss>").getBytes(StandardCharsets.UTF_8);
    }
}
