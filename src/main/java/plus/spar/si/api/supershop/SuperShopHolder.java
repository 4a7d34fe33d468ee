/*
 * Declares an empty final class with no fields or methods.
 */
package plus.spar.si.api.supershop;

public final class SuperShopHolder {
}
