/*
 * Produces owner ids from a counter persisted through DownloaderSettings, so numbering continues
 * across process restarts rather than starting over.
 */
package si.garratia.inuit.android.dataloader;

import android.annotation.SuppressLint;
import android.content.Context;

class IdGenerator {

    private static final String COUNTER_KEY = "IdGenerator.counter";

    @SuppressLint("StaticFieldLeak")
    private static IdGenerator instance;

    public static IdGenerator getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the static instance
            // holds no activity.
            instance = new IdGenerator(context.getApplicationContext());
        }
        return instance;
    }

    private int counter;
    private final Context context;

    private IdGenerator(Context context) {
        this.context = context;
        counter = DownloaderSettings.getInt(context, COUNTER_KEY, 0);
    }

    public String generateId() {
        counter++;
        // Past 2000000000 the counter restarts at 0, e.g. 2000000000 increments to 2000000001 and
        // becomes 0, giving an id ending in _0; each value is saved before it is returned.
        if (counter > 2000000000) {
            counter = 0;
        }
        DownloaderSettings.putInt(context, COUNTER_KEY, counter);
        return IdGenerator.class.getName() + ".id_" + counter;
    }

}
