/*
 * Sends its request with the HTTP DELETE method; everything else comes from BaseSendTask.
 */
package plus.spar.si.api;

public abstract class BaseDeleteTask<T> extends BaseSendTask<T> {
  public BaseDeleteTask(Class<T> clazz) {
    super(clazz);
  }

  @Override
  protected String getRequestMethod() {
    return "DELETE";
  }
}
