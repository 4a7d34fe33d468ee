/*
 * A Throwable that makes the task runner sign the user out when a task reports it.
 */
package plus.spar.si.api;

public class LogOutNeededException extends Throwable {
}
