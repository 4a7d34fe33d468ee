/*
 * Calls a callback once on start and then just after each wall-clock minute boundary by reposting
 * itself on a Handler; stop cancels the pending post and release also drops the callback.
 */
package app.mvp;

import android.os.Handler;

public class MinuteTicker implements Runnable {

    private final Handler handler = new Handler();
    private Runnable callback;
    private boolean posted;

    public MinuteTicker(Runnable callback) {
        this.callback = callback;
    }

    /**
     * The delay lands 100 ms past the next minute boundary: at 15000 ms into a minute it gives
     * 45100, so results range from 100 to 60100.
     */
    private long millisUntilNextMinute() {
        return 60100 - System.currentTimeMillis() % 60000;
    }

    private void schedule() {
        if (!posted && (callback != null)) {
            posted = true;
            handler.postDelayed(this, millisUntilNextMinute());
        }
    }

    private void unschedule() {
        if (posted) {
            posted = false;
            handler.removeCallbacks(this);
        }
    }

    public void release() {
        unschedule();
        callback = null;
    }

    public void runCallback() {
        callback.run();
    }

    public void start() {
        runCallback();
        schedule();
    }

    public void stop() {
        unschedule();
    }

    @Override
    public void run() {
        callback.run();
        handler.postDelayed(this, millisUntilNextMinute());
    }
}
