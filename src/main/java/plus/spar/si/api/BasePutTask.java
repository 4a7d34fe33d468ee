/*
 * Sends its request with the HTTP PUT method.
 */
package plus.spar.si.api;

public abstract class BasePutTask<T> extends BaseSendTask<T> {
  public BasePutTask(Class<T> clazz) {
    super(clazz);
  }

  @Override
  protected String getRequestMethod() {
    return "PUT";
  }
}
