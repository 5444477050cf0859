/*
 * Holds one host address answer with its IP text beside the shared record fields. It renders by
 * passing host, address and TTL values to a format template.
 */
package com.quamevan.dnsdig.lookup;

public final class HostAddressRecord extends DnsRecord {
    private final String ipAddress;

    public HostAddressRecord(String hostname,
                             RecordSection answerSection,
                             String ipAddress,
                             DnsType dnsRecordType,
                             String recordAsText,
                             long ttl) {
        super(hostname, answerSection, dnsRecordType, recordAsText, ttl);
        this.ipAddress = ipAddress;
    }

    @Override
    public String render(String header, String bodyTemplate, String footer) {
        // Five template arguments in order: host, address, TTL as a boxed Long, formatTtl() text
        // and raw text. Header and footer are concatenated without formatting.
        return header + String.format(bodyTemplate, getHost(), ipAddress, getTtl(), formatTtl(), getRecordAsText()) + footer;
    }

    public final String getIpAddress() {
        return ipAddress;
    }
}
