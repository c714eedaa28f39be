// A small working replacement of the nl.matshofman.saxrssreader library (not served by any
// registry): one <item> of an RSS 2.0 feed, with the fields the app reads.
package nl.matshofman.saxrssreader;

import java.util.Date;

public class RssItem {
    String title;
    String link;
    String description;
    String guid;
    Date pubDate;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * null when the feed has no pubDate or it is not an RFC 822 date.
     */
    public Date getPubDate() {
        return pubDate;
    }
}
