/*
 * Holds the app's URL constants, a lookup from navigation menu ids to those URLs, and three small
 * enums with integer or string ids. When the server system property is set, the community base,
 * the RSS feed and the API base are all derived from it, while the remaining fixed URLs are not.
 * The enums offer reverse lookups from an id or URL that return null when nothing matches.
 */
package evrivia.kango_roo.app.models;

import evrivia.kango_roo.app.R;

import org.apache.commons.lang3.StringUtils;

public class Constants {
    /** The system property kango_roo.server (e.g. http://127.0.0.1:8080) points the app at a replacement server. */
    private static final String SERVER = System.getProperty("kango_roo.server");
    /**
     * Every URL built below by concatenation uses this value, so with the property set they all
     * point at that server.
     */
    public static final String COMMUNITY_SERVER_URL = SERVER != null ? SERVER : "https://www.community-site.example";

    // 通信系
    public static final String RSS_URL = (SERVER != null ? SERVER : "https://img.community-site.example") + "/upload/xml/nscal_plus_info_android.xml";
    /**
     * Unlike the community base, this adds a trailing slash to the property value, so callers
     * append paths without a leading slash.
     */
    public static final String URL_BASE = SERVER != null ? SERVER + "/" : "https://calendar.community-site.example/";


    /**
     * These fixed URLs ignore the server property.
     */
    public static final String baseSheme = "https://www.community-site.example/appli/cal/invite?id=";
    public static final String URL_ABOUT_APP = "https://play.google.com/store/apps/details?id=evrivia.kango_roo.app&hl=ja";
    public static final String URL_FAQ = "https://faq.community-site.example/%e3%83%8a%e3%82%b9%e3%82%ab%e3%83%ac/p157";
    public static final String URL_COMMUNITY_PARAMS = "?utm_source=nscalPlus&utm_medium=appli&utm_campaign=normal";
    public static final String URL_COMMUNITY_PARAMS_CAMPAIGN_MENU = "?utm_source=nscalPlus&utm_medium=appli&utm_campaign=menu";

    /**
     * These depend on COMMUNITY_SERVER_URL already being set: static fields initialize in textual
     * order, and it is declared above them.
     */
    public static final String URL_KANGOROO = COMMUNITY_SERVER_URL + "/" + Constants.URL_COMMUNITY_PARAMS;
    public static final String URL_QUIZ = COMMUNITY_SERVER_URL + "/kq/"+ Constants.URL_COMMUNITY_PARAMS;
    public static final String URL_MOVIE = COMMUNITY_SERVER_URL + "/mv/"+ Constants.URL_COMMUNITY_PARAMS;
    public static final String URL_COMIC = COMMUNITY_SERVER_URL + "/comic/"+ Constants.URL_COMMUNITY_PARAMS;
    public static final String URL_LIFESTYLE = COMMUNITY_SERVER_URL + "/lifestyle/"+ Constants.URL_COMMUNITY_PARAMS;
    public static final String URL_WORK = COMMUNITY_SERVER_URL + "/work/"+ Constants.URL_COMMUNITY_PARAMS;
    public static final String URL_BBS = COMMUNITY_SERVER_URL + "/ca/"+ Constants.URL_COMMUNITY_PARAMS;
    public static final String URL_CAREER = COMMUNITY_SERVER_URL + "/career/"+ Constants.URL_COMMUNITY_PARAMS;
    public static final String URL_BRAND = COMMUNITY_SERVER_URL + "/brand/"+ Constants.URL_COMMUNITY_PARAMS_CAMPAIGN_MENU;
    public static final String URL_MCHANNEL = COMMUNITY_SERVER_URL + "/mchannel/"+ Constants.URL_COMMUNITY_PARAMS_CAMPAIGN_MENU;
    public static final String URL_OMIKUJI = COMMUNITY_SERVER_URL + "/omikuji/"+ Constants.URL_COMMUNITY_PARAMS;
    public static final String URL_REGISTER = COMMUNITY_SERVER_URL + "/regist/?from=nscal";
    public static final String URL_REMINDER = COMMUNITY_SERVER_URL + "/reminder/";
    public static final String URL_PRIVACY = COMMUNITY_SERVER_URL + "/privacy/";
    public static final String URL_EDIT_PROFILE = COMMUNITY_SERVER_URL + "/member/profile_edit/";
    public static final String URL_EDIT_EMAIL = COMMUNITY_SERVER_URL + "/member/email/";
    public static final String URL_EDIT_PASSWORD = COMMUNITY_SERVER_URL + "/member/pwd/";
    public static final String URL_DELETE = COMMUNITY_SERVER_URL + "/member/withdraw/";
    public static final String URL_POINT  = COMMUNITY_SERVER_URL + "/member/point/";
    public static final String URL_POINT_EXCHANGE = COMMUNITY_SERVER_URL + "/member/excp_select/";
    public static final String URL_USER_POLICY = COMMUNITY_SERVER_URL + "/rule/";
    /**
     * ナビゲーションメニューのIDから遷移先URLを取得
     * @param id メニューID
     * @return URL（該当なしの場合はnull）
     */
    public static String getNavigationUrl(int id) {
        // Only nine menu ids map to a URL; any other id returns null, so callers need a null
        // check.
        switch (id) {
            case R.id.nav_kangoroo:
                return Constants.URL_KANGOROO;
            case R.id.nav_quiz:
                return Constants.URL_QUIZ;
            case R.id.nav_movie:
                return Constants.URL_MOVIE;
            case R.id.nav_comic:
                return Constants.URL_COMIC;
            case R.id.nav_lifestyle:
                return Constants.URL_LIFESTYLE;
            case R.id.nav_work:
                return Constants.URL_WORK;
            case R.id.nav_bbs:
                return Constants.URL_BBS;
            case R.id.nav_career:
                return Constants.URL_CAREER;
            case R.id.nav_mchannel:
                return Constants.URL_MCHANNEL;
        }
        return null;
    }
    /**
     *　画面表示
     */
    public enum TypeAppScreen {
        /**
         * The string is what urlToScreen matches against; the id starts at 0 and is set later
         * through setId.
         */
        RSS("info");

        public TypeAppScreen setId(int id){
            // Enum constants are single shared instances, so setId changes the id seen by every
            // holder of this constant and returns that same constant for chaining.
            mId = id;
            return this;
        }

        public int getId(){return  this.mId;}

        private int mId;
        private String mUrl;


        TypeAppScreen(){
        }

        TypeAppScreen(String url){
            this.mUrl = url;
        }

        public static TypeAppScreen urlToScreen(String url) {
            // Null or empty input, and any string that equals no constant's URL, gives null;
            // matching is exact and case-sensitive.
            if (!StringUtils.isEmpty(url)) {
                for (TypeAppScreen type : TypeAppScreen.values()) {
                    if (StringUtils.equals(type.mUrl, url)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }
    /**
     * 通知・バッジ
     */
    public enum TypeNotification {
        OFF(1),
        ONLY_BADGE(2),
        NOTIFY_BADGE_SOUND(3),
        NOTIFY_BADGE(4);

        private int mId;

        TypeNotification(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /**
         * An Integer overload next to the built-in valueOf(String). Null or an unknown id returns
         * null instead of throwing, and 3 maps to NOTIFY_BADGE_SOUND.
         */
        public static TypeNotification valueOf(Integer id) {
            if (id != null) {
                for (TypeNotification type : TypeNotification.values()) {
                    if (type.getId() == id) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    /**
     * ジョブサービス種別
     */
    public enum TypeJobService {
        /**
         * Each constant carries a fixed integer that getId returns.
         */
        Widget(1000),
        Alarm(2000),
        UpdateShareGroups(3000),
        CalendarChanged(4000);

        private int mId;

        TypeJobService(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }
}
