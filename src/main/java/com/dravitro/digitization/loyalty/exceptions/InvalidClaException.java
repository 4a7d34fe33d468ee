/*
 * Thrown by determineApduType when a command's first byte is not 0x00.
 */
package com.dravitro.digitization.loyalty.exceptions;

public class InvalidClaException extends RuntimeException {
}
