/*
 * View contract that shows shop data and can read or clear its filter.
 */
package app.shop.select;

import app.mvp.DataView;

import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.ui.location.ShopsFilter;

public interface ShopsView extends DataView<ShopsResponse> {

  ShopsFilter getFilter();

  void clearFilter();
}
