/*
 * A push failure subtype with no message or cause of its own.
 */
package com.beltaza.app.push;

public class TimeoutException extends PushException {
}
