package com.dornemex.emp.net;

/**
 * Marks the requests and responses HttpRemoter exchanges.
 */
public interface Message {
}
