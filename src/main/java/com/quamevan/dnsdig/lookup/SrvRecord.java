package com.quamevan.dnsdig.lookup;

public final class SrvRecord extends DnsRecord {
    private final String hostName;

    /**
     * Separate from the base priority, which stays 0 because the five-argument super constructor
     * is used. Read getSrvPriority for this value.
     */
    private final int srvPriority;

    private final int weight;

    private final int port;

    private final String target;

    public SrvRecord(String hostname, RecordSection answerSection, DnsType dnsRecordType,
                     int srvPriority, int weight, int port, String target,
                     String recordAsText, long ttl) {
        super(hostname, answerSection, dnsRecordType, recordAsText, ttl);
        this.hostName = hostname;
        this.srvPriority = srvPriority;
        this.weight = weight;
        this.port = port;
        this.target = target;
    }

    @Override
    public String render(String header, String bodyTemplate, String footer) {
        // Eight arguments in order: hostName, srvPriority, weight, port, target, ttl, formatTtl(),
        // raw text. The int and long values are boxed.
        return header + String.format(bodyTemplate, this.hostName, this.srvPriority, this.weight, this.port, this.target,
                this.getTtl(), this.formatTtl(), this.getRecordAsText()) + footer;
    }

    public final String getHostName() {
        return hostName;
    }

    public final int getPort() {
        return port;
    }

    public final int getSrvPriority() {
        return srvPriority;
    }

    public final String getTarget() {
        return target;
    }

    public final int getWeight() {
        return weight;
    }
}
