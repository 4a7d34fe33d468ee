/*
 * Thrown when P1 or P2 differ from the values the instruction requires.
 */
package com.dravitro.digitization.loyalty.exceptions;

public class InvalidP1P2Exception extends RuntimeException {
}
