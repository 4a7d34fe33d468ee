/*
 * Contract that tasks use to reach the API, build endpoint and OAuth2 URLs, add or sign request
 * headers, and get the cache group for the signed-in user.
 */
package plus.spar.si.api;

import java.net.HttpURLConnection;

import plus.spar.si.api.auth.oauth2.OAuth2Response;

import si.garratia.inuit.android.serverapi.Api;

public interface DataManagerInterface {
  void enrichRequestHeader(HttpURLConnection urlConnection);

  void enrichRequestHeader(HttpURLConnection urlConnection, boolean authorizationHeaderEnabled, boolean anonymize);

  void signRequestHeader(HttpURLConnection urlConnection, OAuth2Response token, String verb);

  Api getApi();

  String createEndpointUrl(String endpointExtension);

  String createOAuth2Url(String endpointExtension);

  String getUserCacheGroup();
}
