/*
 * Stores integers in one private SharedPreferences file; apply writes to disk asynchronously, so
 * putInt returns before the value is persisted.
 */
package si.garratia.inuit.android.dataloader;

import android.content.Context;
import android.content.SharedPreferences;

class DownloaderSettings {

    private static final String PREFS_NAME = "inuit.downloader.settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static void putInt(Context context, String name, int value) {
        prefs(context).edit().putInt(name, value).apply();
    }

    static int getInt(Context context, String name, int defValue) {
        return prefs(context).getInt(name, defValue);
    }

}
