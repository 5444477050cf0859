package com.quamevan.dnsdig.lookup;

/**
 * Outcome of a lookup. NO_ERROR is the success value and UNKNOWN_ERROR is the catch-all.
 */
public enum LookupStatus {
    NO_ERROR,
    UNKNOWN_HOST,
    PORT_UNREACHABLE,
    NO_NETWORK_CONNECTION,
    SOCKET_TIMEOUT,
    SOCKET_EXCEPTION,
    UNKNOWN_ERROR
}
