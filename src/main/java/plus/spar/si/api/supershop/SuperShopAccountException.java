/*
 * Checked exception that carries only a message string.
 */
package plus.spar.si.api.supershop;

public class SuperShopAccountException extends Exception {
	public SuperShopAccountException(String e) {
		super(e);
	}
}
