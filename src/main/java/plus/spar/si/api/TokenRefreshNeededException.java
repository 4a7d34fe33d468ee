/*
 * A Throwable that makes the task runner refresh the access token and then retry the task once.
 */
package plus.spar.si.api;

public class TokenRefreshNeededException extends Throwable {

}
