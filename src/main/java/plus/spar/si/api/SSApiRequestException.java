/*
 * Exception that carries an HTTP status code, an error response and an optional list of form
 * entries. The getters never return null: a missing form becomes an empty list, and a missing
 * response becomes a new empty ApiErrorResponse, stored for later calls.
 */
package plus.spar.si.api;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

import plus.spar.si.api.supershop.SSForm;

public class SSApiRequestException extends UnsupportedEncodingException {

  @Override
  public String toString() {
    return "SSApiRequestException{" + "statusCode=" + statusCode + ", response=" + response + ", form=" + form + '}';
  }

  private final int statusCode;
  private ApiErrorResponse response;
  private List<SSForm> form;

  public SSApiRequestException(int statusCode, ApiErrorResponse response) {
    this(statusCode, response, null);
  }

  public SSApiRequestException(int statusCode, ApiErrorResponse response, List<SSForm> form) {
    super();

    this.statusCode = statusCode;
    this.response = response;
    this.form = form;
  }

  public List<SSForm> getForm() {
    if (form == null) {
      form = Collections.emptyList();
    }
    return form;
  }

  public ApiErrorResponse getResponse() {
    if (response == null) {
      response = new ApiErrorResponse();
    }
    return response;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public boolean isNoContent() {
    // True only for status 200 with the message "ok" in any letter case.
    return this.getStatusCode() == 200 && this.getResponse().getMessage().equalsIgnoreCase("ok");
  }

}
