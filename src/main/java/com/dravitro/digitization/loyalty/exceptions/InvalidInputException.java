/*
 * Thrown for null or unparsable hex and for null or oversized response data.
 */
package com.dravitro.digitization.loyalty.exceptions;

public class InvalidInputException extends RuntimeException {
}
