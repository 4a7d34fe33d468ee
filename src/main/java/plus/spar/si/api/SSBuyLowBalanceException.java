/*
 * A distinct subtype of SSApiRequestException with the same two constructors and no extra state.
 */
package plus.spar.si.api;

import java.util.List;

import plus.spar.si.api.supershop.SSForm;

public class SSBuyLowBalanceException extends SSApiRequestException {
  public SSBuyLowBalanceException(int statusCode, ApiErrorResponse response) {
    super(statusCode, response);
  }

  public SSBuyLowBalanceException(int statusCode, ApiErrorResponse response, List<SSForm> form) {
    super(statusCode, response, form);
  }
}
