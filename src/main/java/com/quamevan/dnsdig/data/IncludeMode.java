package com.quamevan.dnsdig.data;

/**
 * Value is the integer saved under "INCLUDE_LOCAL_DNS". DnsResolver.loadMode maps 1 and 2 back by
 * hand, so keep the two in step.
 */
public enum IncludeMode {
    INCLUDE_NONE(0),
    INCLUDE_BEFORE(1),
    INCLUDE_AFTER(2);

    private final int value;

    IncludeMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
