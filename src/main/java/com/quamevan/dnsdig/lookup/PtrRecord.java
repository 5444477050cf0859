/*
 * Holds a reverse lookup answer: the queried host, its reverse name and the target host. It
 * renders them through a format template.
 */
package com.quamevan.dnsdig.lookup;

public final class PtrRecord extends DnsRecord {
    private final String hostname;

    private final String reverseHostName;

    private final String target;

    public PtrRecord(String hostname, RecordSection answerSection, String reverseHostName,
                     String target, DnsType dnsRecordType, String recordAsText, long ttl) {
        super(hostname, answerSection, dnsRecordType, recordAsText, ttl);
        // hostname repeats the host given to super; getHostName and render read this copy.
        this.hostname = hostname;
        this.reverseHostName = reverseHostName;
        this.target = target;
    }

    @Override
    public String render(String header, String bodyTemplate, String footer) {
        // Six arguments in order: hostname, reverse name, the target as stored (its trailing dot
        // is not removed, unlike the MX and NS targets), TTL, formatTtl() text and raw text.
        return header + String.format(bodyTemplate, this.hostname, this.reverseHostName, this.target, this.getTtl(), this.formatTtl(),
                this.getRecordAsText()) + footer;
    }

    public final String getHostName() {
        return hostname;
    }

    public final String getReverseHostName() {
        return reverseHostName;
    }

    public final String getTarget() {
        return target;
    }
}
