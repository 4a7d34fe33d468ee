/*
 * Sends its request with the HTTP POST method and records the server time parsed from each
 * response's headers, overwritten per response, for subclasses to read through getServerTime.
 */
package plus.spar.si.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class BasePostTask<T> extends BaseSendTask<T> {

    private Date serverTime;

    public BasePostTask(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    protected Date getServerTime() {
        return serverTime;
    }

    @Override
    protected void parseHeaders(int status, Map<String, List<String>> headers) {
        super.parseHeaders(status, headers);

        serverTime = DataManager.parseServerTimeFromHeaders(headers);
    }
}
