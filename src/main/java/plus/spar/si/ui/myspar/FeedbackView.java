/*
 * Feedback data view, told through onFeedbackSent when a post succeeds.
 */
package plus.spar.si.ui.myspar;

import app.mvp.DataView;

import plus.spar.si.api.feedback.FeedbackResponse;

interface FeedbackView extends DataView<FeedbackResponse> {

	void onFeedbackSent();
}
