/*
 * Fetches the exposed content list from the Dashboard/exposed endpoint and, while parsing, drops
 * saved display counters whose item ids are no longer in the new list.
 */
package plus.spar.si.api.promo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import plus.spar.si.api.BaseGetTask;
import plus.spar.si.api.SettingsManager;

public class ExposedContentTask extends BaseGetTask<ExposedContentResponse> {

    public ExposedContentTask() {
        super(ExposedContentResponse.class);
        // A cache time of 0 is set, so each run asks the server again; freshness is handled by
        // ExposedContentManager's own timestamp.
        setMaxCacheTimeMs(0);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Dashboard/exposed");
    }

    @Override
    protected boolean useUserCacheGroup() {
        return false;
    }

    @Override
    protected ExposedContentResponse parse(InputStream stream) throws UnsupportedEncodingException {
        ExposedContentResponse newResponse = super.parse(stream);
        // With a null result the saved counters are left untouched.
        if (newResponse != null) {
            // remove counters for content that isn't loaded anymore
            HashMap<String, Integer> contentCounters = SettingsManager.getExposedContentCounters();
            List<ExposedContent>     newContents     = newResponse.getExposedContent();
            Iterator<String>         iterator        = contentCounters.keySet().iterator();
            // Checks each saved id against every new item; counters {a: 2, b: 1} with new items a
            // and c leave {a: 2}.
            while (iterator.hasNext()) {
                String id      = iterator.next();
                boolean remove = true;
                for (ExposedContent content : newContents) {
                    if (id.equals(content.getId())) {
                        remove = false;
                        break;
                    }
                }
                if (remove) {
                    iterator.remove();
                }
            }
            // Saved even when nothing was removed.
            SettingsManager.setExposedContentCounters(contentCounters);
        }
        return newResponse;
    }
}
