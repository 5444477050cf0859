/*
 * Record with no host, section, type or text and a zero TTL, so getText returns null.
 */
package com.quamevan.dnsdig.lookup;

public final class PlaceholderRecord extends DnsRecord {
    public final String getText() {
        return getRecordAsText();
    }

    protected PlaceholderRecord() {
        super(null, null, null, null, 0L);
    }
}
