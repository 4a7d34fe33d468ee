/*
 * Declares an empty class with no members in the push package.
 */
package plus.spar.si.push;

public class SparPushNotificationFactory {
}
