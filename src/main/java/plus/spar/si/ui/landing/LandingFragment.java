/*
 * Landing screen that follows device location. It joins the application's location handler when
 * the adapter is set up and leaves it when the adapter is cleared. On each update it refreshes the
 * location item.
 */
package plus.spar.si.ui.landing;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

import plus.spar.si.SparApplication;

public class LandingFragment extends BaseLandingFragment implements LocationListener {

  @Override
  protected void initAdapter() {
    // Registered here and removed in clearAdapter. Each location update then calls
    // refreshLocationItem.
    SparApplication.getInstance().getLocationHandler().addLocationListener(this);
  }

  @Override
  protected void clearAdapter() {
    SparApplication.getInstance().getLocationHandler().removeLocationListener(this);
  }

  @Override
  public void onLocationChanged(Location location) {
    // The location argument is not passed on; only the refresh is triggered.
    refreshLocationItem();
  }

}
