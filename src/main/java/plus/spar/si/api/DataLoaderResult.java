/*
 * Mutable holder for a data loader's outcome: an error flag, an optional exception and the
 * response. The flag is set independently of the exception, so a result can have error false and a
 * non-null exception.
 */
package plus.spar.si.api;

public class DataLoaderResult<T> {
  private Throwable exception;
  private T response;
  private boolean error;

  public DataLoaderResult(boolean error, Throwable exception, T response) {
    this.error = error;
    this.exception = exception;
    this.response = response;
  }

  public Throwable getException() {
    return exception;
  }

  public T getResponse() {
    return response;
  }

  public boolean isError() {
    return error;
  }

  public void setError(boolean error) {
    this.error = error;
  }

  public void setException(Throwable exception) {
    this.exception = exception;
  }

  public void setResponse(T response) {
    this.response = response;
  }
}
