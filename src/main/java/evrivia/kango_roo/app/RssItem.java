/*
 * Plain holder for one news item: a Long key, the title, link, description and publication date as
 * strings, a boolean read flag and a modified string. Unlike most entities here it does not extend
 * EntityAbstract, and its accessors keep the underscored names, such as getId_ and getRead_flag.
 */
package evrivia.kango_roo.app;

/**
 * お知らせ(RSS)の記事エンティティ。id_ はフィードの GUID、read_flag は既読。
 */
public class RssItem {

    private Long id_;
    private String title;
    private String link;
    private String description;
    /**
     * Kept as a string; nothing here parses it.
     */
    private String pub_date;
    /**
     * A primitive boolean, so a new object starts as false; RssItemDao stores it as 1 or 0.
     */
    private boolean read_flag;
    private String modified;

    public RssItem() {
    }

    /**
     * Sets only the key; every string stays null and read_flag stays false.
     */
    public RssItem(Long id_) {
        this.id_ = id_;
    }

    public RssItem(Long id_, String title, String link, String description, String pub_date, boolean read_flag, String modified) {
        this.id_ = id_;
        this.title = title;
        this.link = link;
        this.description = description;
        this.pub_date = pub_date;
        this.read_flag = read_flag;
        this.modified = modified;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public boolean getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(boolean read_flag) {
        this.read_flag = read_flag;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
