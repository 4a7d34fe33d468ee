/*
 * Exception that carries a string resource id for its error text instead of a message.
 */
package plus.spar.si;

import androidx.annotation.StringRes;

public class CustomErrorException extends Exception {

  private int errorResId;

  public CustomErrorException(@StringRes int errorResId) {
    this.errorResId = errorResId;
  }

  public int getErrorResId() {
    return errorResId;
  }
}
