/*
 * Loading view that can also show a card notice.
 */
package app.giftcards;

import app.mvp.LoadingView;

public interface CardNoticeView extends LoadingView {
	void showNotice();
}
