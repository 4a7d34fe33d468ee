/*
 * Presents the feedback screen with two loaders: the base presenter's loader from createDataLoader
 * fetches the FeedbackResponse, and a separate post loader, registered under its own id, sends new
 * feedback. submitFeedback builds a FeedbackItem and starts the post. FeedbackListener then
 * destroys the post loader and either shows a network error or tells the view that feedback was
 * sent and reloads the fetched data.
 */
package plus.spar.si.ui.myspar;

import androidx.fragment.app.Fragment;

import app.error.FeedbackDataLoader;
import app.mvp.ServerDataPresenter;

import hu.spar.mobile.R;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.feedback.FeedbackItem;
import plus.spar.si.api.feedback.FeedbackResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class FeedbackTask extends ServerDataPresenter<FeedbackView, Void, FeedbackResponse> {
	private final FeedbackPostLoader postLoader;


	FeedbackTask(final Fragment fragment, final FeedbackView dataView, final Void urlSettingsId) {
		super(fragment, dataView, urlSettingsId);

		postLoader = new FeedbackPostLoader(new FeedbackListener());
	}

	@Override
	protected void registerLoaders() {
		// The super call keeps the base fetch loader registered alongside the post loader.
		super.registerLoaders();

		registerLoader(R.id.my_spar_feedback_post_dataloader, postLoader);
	}

	@Override
	protected DataLoaderWithCache<Void, FeedbackResponse> createDataLoader(
			final DataLoaderListener<FeedbackResponse, DataLoaderResult<FeedbackResponse>> dataLoaderListener) {
		return new FeedbackDataLoader(dataLoaderListener);
	}

	@Override
	protected boolean isEmpty(FeedbackResponse response) {
		// Every FeedbackResponse counts as non-empty, whatever it contains.
		return false;
	}

	public void submitFeedback(final String platform, final String locale, final String summary, final String description) {
		final FeedbackItem item = new FeedbackItem(platform, locale, summary, description);
		postLoader.load(item, true);
	}

	private class FeedbackListener implements DataLoaderListener<FeedbackResponse, DataLoaderResult<FeedbackResponse>> {

		@Override
		public void onDataLoaderFinished(final int id, final DataLoaderResult<FeedbackResponse> result) {
			getPostLoader(FeedbackTask.this).destroy();

			Throwable throwable = result.getException();
			// Success is judged only by the absence of an exception, not by the result's error
			// flag.
			if (throwable != null) {
				getView().showNetworkError(throwable);
			} else {
				getView().onFeedbackSent();
				reload(true);
			}
		}

		@Override
		public void onDataLoaderPreload(final int id, final FeedbackResponse response) {
		}
	}

	private static FeedbackPostLoader getPostLoader(FeedbackTask task) {
		return task.postLoader;
	}
}
