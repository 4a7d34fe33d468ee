/*
 * Unchecked exception with no message or fields; callers need not declare it.
 */
package com.dravitro.digitization.loyalty.exceptions;

public class ConditionsOfUseNotSatisfiedException extends RuntimeException {
}
