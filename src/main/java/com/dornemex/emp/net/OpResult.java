/*
 * An operation result enum with a single constant, OK.
 */
package com.dornemex.emp.net;

public enum OpResult {
	OK
}
