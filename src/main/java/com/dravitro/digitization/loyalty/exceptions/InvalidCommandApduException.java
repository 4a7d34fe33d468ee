/*
 * Thrown for a command shorter than four bytes or of the wrong type.
 */
package com.dravitro.digitization.loyalty.exceptions;

public class InvalidCommandApduException extends RuntimeException {
}
