/*
 * A checked exception that carries only a message text, with no cause.
 */
package com.dornemex.emp.net;

public class MessageException extends Exception {

	public MessageException(String message) {
		super(message);
	}
}
