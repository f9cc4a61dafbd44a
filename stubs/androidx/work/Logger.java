// Stand-in for WorkManager's Logger: debug messages go to android.util.Log.
package androidx.work;

import android.util.Log;

public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static String tagWithPrefix(String tag) {
        // Tag kept as is; WorkManager prefixes WM-.
        return tag;
    }

    public static Logger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message, Throwable... throwables) {
        Log.d(tag, message, throwables.length > 0 ? throwables[0] : null);
    }
}
