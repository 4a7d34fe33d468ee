/*
 * Base for GET tasks that take their URLs, request headers and cache group from a
 * DataManagerInterface and record the server time from each response's headers. setDataManager has
 * to be called before URLs are built or the connection is set up, as those methods read the
 * dataManager field directly.
 */
package plus.spar.si.api;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.garratia.inuit.android.serverapi.GetTask;

public abstract class BaseGetTask<T> extends GetTask<T> implements SparApiTask {
    private String userCacheGroup;
    private Date serverTime;

    protected DataManagerInterface dataManager;

    public BaseGetTask(Class<T> clazz) {
        super(clazz);
    }

    @Override
    public String createEndpointUrl(String partialUrl) {
        return dataManager.createEndpointUrl(partialUrl);
    }

    @Override
    public String createOAuth2Url(String partialUrl) {
        return dataManager.createOAuth2Url(partialUrl);
    }

    @Override
    protected String getCacheGroup() {
        // Falls back to the parent's cache group when no user group was captured, that is when
        // useUserCacheGroup returned false or setDataManager wasn't called.
        return userCacheGroup == null ? super.getCacheGroup() : userCacheGroup;
    }

    protected Date getServerTime() {
        return serverTime;
    }

    @Override
    protected void parseHeaders(int status, Map<String, List<String>> headers) {
        super.parseHeaders(status, headers);

        // Overwritten on every response, so it reflects the latest headers until resetServerTime
        // clears it.
        serverTime = DataManager.parseServerTimeFromHeaders(headers);
    }

    public void resetServerTime() {
        serverTime = null;
    }

    @Override
    public void setDataManager(DataManagerInterface dataManager) {
        this.dataManager = dataManager;


        if (useUserCacheGroup()) {
            // Captured once here, so a later change to the user's cache group isn't seen by this
            // task.
            userCacheGroup = dataManager.getUserCacheGroup();
        }
    }

    @Override
    protected void setupUrlConnection(HttpURLConnection conn) throws Exception {
        super.setupUrlConnection(conn);
        dataManager.enrichRequestHeader(conn);
    }

    @SuppressWarnings("SameReturnValue")
    protected boolean useUserCacheGroup() {
        return true;
    }
}
