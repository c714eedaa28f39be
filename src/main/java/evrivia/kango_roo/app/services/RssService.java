/*
 * Fetches the RSS feed at Constants.RSS_URL, passes its items to SQLHelper for storage, then posts
 * UpdateRssBadgeEvent. The work runs on the IntentService worker thread when a read-action intent
 * arrives through RssService_.
 */
package evrivia.kango_roo.app.services;

import android.app.IntentService;
import android.content.Intent;

import evrivia.kango_roo.app.events.UpdateRssBadgeEvent;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.models.SQLHelper;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.greenrobot.eventbus.EventBus;
import org.xml.sax.SAXException;

@EIntentService
public class RssService extends IntentService {

    public RssService() {
        super("RssService");
    }

    @ServiceAction
    void read() {
        RssFeed rssFeed;
        try {
            rssFeed = RssReader.read(new URL(Constants.RSS_URL));
            List<RssItem> rssItemList = rssFeed.getRssItems();
            SQLHelper.getInstance().addRssItems(rssItemList);
        } catch (SAXException | IOException e) {
        }
        EventBus.getDefault().post(new UpdateRssBadgeEvent());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
