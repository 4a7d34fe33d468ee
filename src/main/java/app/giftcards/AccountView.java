package app.giftcards;

import app.error.CardActions;

/**
 * SuperShop account actions for the login and history rows, on top of the card actions.
 */
public interface AccountView extends CardActions {
	String getErrorMessage();

	void openForgotPassword();

	void openHistoryFilter();

	void openRegister(String cardNumber);

	boolean isSuperShopLoading();

	void login(String cardNumber, String password);
}
