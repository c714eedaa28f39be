// A small working replacement of the nl.matshofman.saxrssreader library (not served by any
// registry): reads an RSS 2.0 feed with a SAX parser into RssFeed / RssItem.
package nl.matshofman.saxrssreader;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssReader {

    private RssReader() {
    }

    public static RssFeed read(URL url) throws SAXException, IOException {
        Handler handler = new Handler();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(url.toString(), handler);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        return handler.feed;
    }

    /**
     * Collects the text of each element; the fields of an <item> are set when they end.
     */
    private static class Handler extends DefaultHandler {
        final RssFeed feed = new RssFeed();
        private final StringBuilder mText = new StringBuilder();
        /** RFC 822 date, e.g. "Wed, 01 May 2024 09:00:00 +0900"; zone as offset or name. */
        private final SimpleDateFormat mDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.US);
        private RssItem mItem;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            mText.setLength(0);
            if ("item".equals(qName)) {
                mItem = new RssItem();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            mText.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // Text outside an item is dropped, so the channel's own title and link are never kept.
            if (mItem == null) return;
            String value = mText.toString().trim();
            switch (qName) {
                case "item":
                    feed.getRssItems().add(mItem);
                    mItem = null;
                    break;
                case "title":
                    mItem.title = value;
                    break;
                case "link":
                    mItem.link = value;
                    break;
                case "description":
                    mItem.description = value;
                    break;
                case "guid":
                    mItem.guid = value;
                    break;
                case "pubDate":
                    mItem.pubDate = parseDate(value);
                    break;
            }
        }

        private Date parseDate(String value) {
            try {
                return mDateFormat.parse(value);
            } catch (ParseException e) {
                return null;
            }
        }
    }
}
