/*
 * Opens a URL in whatever app handles a view intent, launched from a stored Activity; setActivity
 * must run before openUrl, while openUrlIn takes the Activity directly.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityMessenger {
    private static Activity activity;

    public static void openUrl(String url) {
        openUrlIn(url, activity);
    }

    public static void openUrlIn(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void setActivity(Activity activity) {
        ActivityMessenger.activity = activity;
    }
}
