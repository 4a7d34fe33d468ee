/*
 * Fetches the feedback list from the Profile/feedback endpoint with a maximum cache time of zero.
 * After each parse, it records in SettingsManager whether that list is empty.
 */
package plus.spar.si.api.feedback;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import plus.spar.si.api.BaseGetTask;
import plus.spar.si.api.SettingsManager;

public class GetFeedbackTask extends BaseGetTask<FeedbackResponse> {
    public GetFeedbackTask() {
        super(FeedbackResponse.class);
        setMaxCacheTimeMs(0);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/feedback");
    }

    @Override
    protected FeedbackResponse parse(InputStream data) throws UnsupportedEncodingException {
        FeedbackResponse response = super.parse(data);
        // A null parse result leaves the stored setting unchanged, while an empty item list passes
        // true to setShowAskUsGdprScreen.
        if(response != null) {
            SettingsManager.setShowAskUsGdprScreen(response.getItems().isEmpty());
        }

        return response;
    }
}
