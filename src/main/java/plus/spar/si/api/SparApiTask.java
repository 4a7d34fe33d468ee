/*
 * Contract for tasks that take an injected data manager and build endpoint and OAuth2 URLs.
 */
package plus.spar.si.api;

interface SparApiTask {
  void setDataManager(DataManagerInterface dataManager);

  String createEndpointUrl(String endpoint);

  String createOAuth2Url(String endpoint);
}
