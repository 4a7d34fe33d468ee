/*
 * Text screen whose GtcLoaderTask delivers a GTCResponse. The response content is displayed, and
 * the class also acts as the GtcView.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;

import app.error.GtcView;

import hu.spar.mobile.R;

import plus.spar.si.api.myspar.GTCResponse;

/**
 * Shows the general terms loaded from the server.
 */
public class GTCFragment extends ContentTextFragment<GtcLoaderTask, GTCResponse> implements GtcView {

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.my_spar_profile_terms);
	}

	@Override
	protected GtcLoaderTask createLoader() {
		return new GtcLoaderTask(this, this);
	}

	@Override
	protected String textOf(GTCResponse data) {
		// The base class converts this content to spanned text.
		return data.getContent();
	}
}
