package plus.spar.si.ui.contract;

import app.mvp.LoadingView;

interface GeneralTermsContractView extends LoadingView
{
	/**
	 * Ends the screen. The presenter calls this only after the server received the answer.
	 */
	void close();

	/**
	 * Enables the accept and skip buttons.
	 * @param enabled To enable or not
	 */
	void setButtonsEnabled(boolean enabled);
}
