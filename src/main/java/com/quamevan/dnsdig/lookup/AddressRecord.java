/*
 * Holds one address answer, keeping the IP text next to the shared record fields. It renders by
 * feeding host, address and TTL values into a format template supplied by the caller.
 */
package com.quamevan.dnsdig.lookup;

public final class AddressRecord extends DnsRecord {
    private final String ipAddress;

    public AddressRecord(String hostname,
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
        // The template gets five arguments in order: host, address, TTL as a boxed Long,
        // formatTtl() text and raw record text. Header and footer are joined as-is, so any % in
        // them is left alone.
        return header + String.format(bodyTemplate, this.getHost(), this.ipAddress, this.getTtl(), this.formatTtl(), this.getRecordAsText()) + footer;
    }

    public final String getIpAddress() {
        return ipAddress;
    }
}
