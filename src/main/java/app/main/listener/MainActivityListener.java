/*
 * Callback that hands over a MainActivity once it is attached.
 */
package app.main.listener;

import plus.spar.si.ui.main.MainActivity;

public interface MainActivityListener {

  void onMainActivityAttached(MainActivity mainActivity);
}
