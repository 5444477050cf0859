/*
 * Holds a mail exchanger answer, a target host with its preference, and renders both through a
 * format template.
 */
package com.quamevan.dnsdig.lookup;

import kotlin.text.StringsKt;

public final class MxRecord extends DnsRecord {
    private final String target;

    /**
     * Kept apart from the base priority, which remains 0 because the constructor calls the
     * five-argument super constructor.
     */
    private final int preference;

    public MxRecord(String hostname,
                    RecordSection answerSection,
                    String target,
                    int preference,
                    DnsType dnsRecordType,
                    String recordAsText,
                    long ttl) {
        super(hostname, answerSection, dnsRecordType, recordAsText, ttl);
        this.target = target;
        this.preference = preference;
    }

    @Override
    public String render(String header, String bodyTemplate, String footer) {
        // Six arguments in order: host, target without its trailing dot, preference as an Integer,
        // TTL, formatTtl() text and raw text.
        return header + String.format(bodyTemplate, this.getHost(), this.getTargetHost(), this.preference, this.getTtl(), this.formatTtl(),
                this.getRecordAsText()) + footer;
    }

    public final int getPreference() {
        return preference;
    }

    public final String getTargetHost() {
        // Drops one trailing dot if there is one, so mail.example.com. becomes mail.example.com. A
        // target without the dot is returned unchanged.
        return StringsKt.removeSuffix(target, ".");
    }
}
