// A small working replacement of the nl.matshofman.saxrssreader library (not served by any
// registry): the items of one RSS 2.0 feed, in document order.
package nl.matshofman.saxrssreader;

import java.util.ArrayList;

public class RssFeed {
    private final ArrayList<RssItem> mRssItems = new ArrayList<>();

    public ArrayList<RssItem> getRssItems() {
        return mRssItems;
    }
}
