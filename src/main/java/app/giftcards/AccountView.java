package app.giftcards;

import app.error.CardActions;

/**
 * Account screen view that also receives card actions.
 */
public interface AccountView extends CardActions {
	String getAccountPhone();

	void showAccountError();

	void showAccountEmpty();

	void showAccountMessage(String text);

	boolean isLoggedIn();

	void showCredentials(String cardNumber, String pinCode);
}
