/*
 * An immutable name and value. toString joins them as name=value, and Java prints a null value as
 * null.
 */
package com.dornemex.emp.net;

/**
 * One request parameter.
 */
public class Pair {

	final String name;
	final String value;

	public Pair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
