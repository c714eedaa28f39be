/*
 * Logs Firebase Analytics events through the application-wide FirebaseAnalytics instance. The two
 * omikuji events carry the current hour as text. Link clicks carry the link as the page location
 * plus the screen it came from.
 */
package evrivia.kango_roo.app.utils;

import android.os.Bundle;

import evrivia.kango_roo.app.NsCalendarApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.LocalDateTime;

public class AnalyticsUtil {

  private AnalyticsUtil() {
  }

  public static void sendClickOmikuji() {
    Bundle bundle = new Bundle();
    // Hour of day in the default zone, from 0 to 23, so 2:30 PM gives "14".
    bundle.putString("action_time", String.valueOf(LocalDateTime.now().getHour()));
    send("click_omikuji", bundle);
  }

  public static void sendCloseOmikuji() {
    Bundle bundle = new Bundle();
    bundle.putString("action_time", String.valueOf(LocalDateTime.now().getHour()));
    send("close_omikuji", bundle);
  }

  public static void sendClickLink(String link, String from) {
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.PAGE_LOCATION, link);
    bundle.putString("screen_referrer", from);
    send("click_link", bundle);
  }

  private static void send(String eventName, Bundle bundle) {
    FirebaseAnalytics.getInstance(NsCalendarApplication.getInstance())
        .logEvent(eventName, bundle);
  }

}
