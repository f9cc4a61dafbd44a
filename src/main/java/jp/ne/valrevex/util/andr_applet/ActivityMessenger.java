package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;

public class ActivityMessenger {
    private static Activity activity;

    /**
     * Uses the activity stored by setActivity, which is null until that is called.
     */
    public static void showMessage(String text) {
        showMessageIn(text, activity);
    }

    public static void showMessageIn(String text, Activity activity) {
        // Does nothing.
    }

    public static void setActivity(Activity activity) {
        ActivityMessenger.activity = activity;
    }
}
