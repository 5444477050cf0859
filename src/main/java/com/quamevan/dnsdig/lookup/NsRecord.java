/*
 * Holds a name server answer and renders the server name, TTL and raw text through a format
 * template.
 */
package com.quamevan.dnsdig.lookup;

import kotlin.text.StringsKt;

public final class NsRecord extends DnsRecord {
    private final String nameServer;

    public NsRecord(String hostname,
                    RecordSection answerSection,
                    String ns_name,
                    DnsType dnsRecordType,
                    String recordAsText,
                    long ttl) {
        super(hostname, answerSection, dnsRecordType, recordAsText, ttl);
        this.nameServer = ns_name;
    }

    @Override
    public String render(String header, String bodyTemplate, String footer) {
        // The queried host is not one of the four arguments: name server without trailing dot,
        // TTL, formatTtl() text and raw text.
        return header + String.format(bodyTemplate, this.getNameServerHost(), this.getTtl(), this.formatTtl(),
                this.getRecordAsText()) + footer;
    }

    public final String getNameServerHost() {
        // removeSuffix strips at most one trailing dot, so ns1.example.net. becomes
        // ns1.example.net.
        return StringsKt.removeSuffix(nameServer, ".");
    }
}
