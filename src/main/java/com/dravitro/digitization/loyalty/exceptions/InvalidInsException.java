/*
 * Thrown by determineApduType for an instruction byte it does not handle.
 */
package com.dravitro.digitization.loyalty.exceptions;

public class InvalidInsException extends RuntimeException {
}
