/*
 * Base for send tasks that takes URL building, request headers, body serialization and cache
 * grouping from a DataManagerInterface. Subclasses supply a body object and may turn header
 * anonymizing or per-user caching on or off. setDataManager must run before any request is built,
 * because every delegating method dereferences the dataManager field.
 */
package plus.spar.si.api;

import java.net.HttpURLConnection;

import si.garratia.inuit.android.serverapi.SendTask;

abstract class BaseSendTask<T> extends SendTask<T> implements SparApiTask {

  protected boolean anonymizeHeaders() {
    return false;
  }

  /**
   * Non-null only if setDataManager ran while useUserCacheGroup returned true; getCacheGroup then
   * prefers it over the superclass value.
   */
  private String userCacheGroup;

  private DataManagerInterface dataManager;

  BaseSendTask(Class<T> responseClass) {
    super(responseClass);
  }

  @Override
  public String createEndpointUrl(String data) {
    return dataManager.createEndpointUrl(data);
  }

  @Override
  public String createOAuth2Url(String data) {
    return dataManager.createOAuth2Url(data);
  }

  @Override
  protected String getBody() {
    // With the default getBodyObject this is null, so the request has no body; otherwise the
    // object is serialized by the API's data parser.
    Object bodyObject = getBodyObject();
    if (bodyObject != null) {
      return dataManager.getApi().getDataParser().toString(bodyObject);
    }
    return null;
  }


  protected Object getBodyObject() {
    return null;
  }

  @Override
  protected String getCacheGroup() {
    if (userCacheGroup == null) {
      return super.getCacheGroup();
    }
    return userCacheGroup;
  }

  @Override
  protected String getContentType() {
    return "application/json";
  }

  @Override
  public void setDataManager(DataManagerInterface dataManager) {
    this.dataManager = dataManager;
    if (useUserCacheGroup()) {
      this.userCacheGroup = dataManager.getUserCacheGroup();
    }
  }

  @Override
  protected void setupUrlConnection(HttpURLConnection urlConnection) throws Exception {
    // Headers are added with the authorization header enabled, before the superclass finishes the
    // connection setup.
    dataManager.enrichRequestHeader(urlConnection, true, anonymizeHeaders());

    super.setupUrlConnection(urlConnection);
  }

  protected boolean useUserCacheGroup() {
    return true;
  }
}
