/*
 * Thrown when a command's length or length bytes do not fit its instruction.
 */
package com.dravitro.digitization.loyalty.exceptions;

public class InvalidLcException extends RuntimeException {
}
