package com.dornemex.emp.net;

/**
 * A response from the EMP server.
 */
public abstract class EMPResponse extends Response {
}
