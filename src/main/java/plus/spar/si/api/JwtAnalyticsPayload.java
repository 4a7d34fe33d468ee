/*
 * Payload that wraps an analytics request with an issued-at time in seconds, taken from
 * DataManager.getCurrentServerTimeMillis divided by 1000.
 */
package plus.spar.si.api;

import plus.spar.si.api.analytics.AnalyticsRequest;

public class JwtAnalyticsPayload {
  private AnalyticsRequest data;
  private long iat;

  public JwtAnalyticsPayload(AnalyticsRequest data) {
    this.data = data;
    this.iat = DataManager.getCurrentServerTimeMillis() / 1000;
  }
}
