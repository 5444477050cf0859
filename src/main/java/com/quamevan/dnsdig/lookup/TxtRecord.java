/*
 * Holds a text answer string and renders it through a format template.
 */
package com.quamevan.dnsdig.lookup;

public final class TxtRecord extends DnsRecord {
    private final String text;

    public TxtRecord(String hostname, RecordSection answerSection, String textstring,
                     DnsType dnsRecordType, String recordAsText, long ttl) {
        super(hostname, answerSection, dnsRecordType, recordAsText, ttl);
        this.text = textstring;
    }

    @Override
    public String render(String header, String bodyTemplate, String footer) {
        // Four arguments in order: stored text, TTL as a boxed Long, formatTtl() text and raw
        // record text.
        return header + String.format(bodyTemplate, this.text, this.getTtl(), this.formatTtl(),
                this.getRecordAsText()) + footer;
    }

    public final String getText() {
        return text;
    }
}
