/*
 * Base record that the typed records extend: it keeps host, answer section, type, raw text and TTL
 * in seconds, plus a priority. Subclasses override render to pass their own fields into a format
 * template set between a header and a footer, and they reuse formatTtl for the readable TTL.
 */
package com.quamevan.dnsdig.lookup;

import com.quamevan.dnsdig.R;

public class DnsRecord {
    /**
     * Not final: it stays 0 unless the six-argument constructor is used, which assigns it after
     * delegating to the five-argument one.
     */
    private int priority;
    private final String host;
    private final RecordSection answerSection;
    private final DnsType dnsRecordType;
    private final String recordAsText;
    private final long ttl;

    public DnsRecord(String host, RecordSection answerSection, DnsType dnsRecordType, int priority,
                     String recordAsText, long ttl) {
        this(host, answerSection, dnsRecordType, recordAsText, ttl);
        this.priority = priority;
    }

    public DnsRecord(String host, RecordSection answerSection, DnsType dnsRecordType, String recordAsText, long ttl) {
        this.host = host;
        this.answerSection = answerSection;
        this.dnsRecordType = dnsRecordType;
        this.recordAsText = recordAsText;
        this.ttl = ttl;
    }

    public final RecordSection getAnswerSection() {
        return answerSection;
    }

    public final DnsType getDnsRecordType() {
        return dnsRecordType;
    }

    public final String getHost() {
        return host;
    }

    public final String getRecordAsText() {
        return recordAsText;
    }

    public String render(String header, String bodyTemplate, String footer) {
        return header + String.format(bodyTemplate, DnsType.Companion.fromCode(priority), ttl, formatTtl(), recordAsText) + footer;
    }

    public final long getTtl() {
        return ttl;
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * Builds the TTL from the largest unit down, prepending days, hours, minutes and seconds and
     * skipping any part that is zero. For example, 3661 gives 1s, then 1m1s, then 1h1m1s, and the
     * zero day count is left out. A TTL of 0 yields an empty string and 86400 yields 1d.
     */
    public final String formatTtl() {
        String reverseTtl = "";

        if (ttl % 60 != 0L) reverseTtl = "" + ttl % 60 + "s"; // SECONDS
        if ((ttl / 60) % 60 != 0L) reverseTtl = "" + (ttl / 60) % 60 + "m" + reverseTtl; // MINUTES
        // Hours are taken mod 24 because whole days are emitted separately on the next line.
        if ((ttl / 60 / 60) % 24 != 0L) reverseTtl = "" + (ttl / 60 / 60) % 24 + "h" + reverseTtl; // HOURS
        if ((ttl / 60 / 60 / 24) != 0L) reverseTtl = "" + (ttl / 60 / 60 / 24) + "d" + reverseTtl; // DAYS

        return reverseTtl;
    }

    @Override
    public String toString() {
        return String.format(String.valueOf(R.string.recordAsTextTemplate), dnsRecordType.toString(), recordAsText, String.valueOf(ttl));
    }
}
