/*
 * Holds a responsible person answer, a mailbox and a text domain for a host, and renders them
 * through a format template.
 */
package com.quamevan.dnsdig.lookup;

public final class RpRecord extends DnsRecord {
    private final String hostname;

    private final String mailbox;

    private final String textDomain;

    public RpRecord(String hostname, RecordSection answerSection, DnsType dnsRecordType, String mailbox,
                    String textDomain, String recordAsText, long ttl) {
        super(hostname, answerSection, dnsRecordType, recordAsText, ttl);
        this.hostname = hostname;
        this.mailbox = mailbox;
        this.textDomain = textDomain;
    }

    @Override
    public String render(String header, String bodyTemplate, String footer) {
        // Six arguments in order: hostname, then mailbox and text domain exactly as stored, TTL as
        // a boxed Long, formatTtl() text and raw text. The mailbox is not turned into @ form here,
        // unlike in SoaRecord.
        return header + String.format(bodyTemplate, this.hostname, this.mailbox, this.textDomain, this.getTtl(), this.formatTtl(),
                this.getRecordAsText()) + footer;
    }

    public final String getHostName() {
        return hostname;
    }

    public final String getMailbox() {
        return mailbox;
    }

    public final String getTextDomain() {
        return textDomain;
    }
}
