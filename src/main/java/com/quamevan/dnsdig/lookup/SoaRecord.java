/*
 * Holds a start-of-authority answer: primary server, admin mailbox and the five zone timing values
 * serial, refresh, retry, expire and minimum. Rendering passes these through a format template
 * after turning the admin mailbox into address form.
 */
package com.quamevan.dnsdig.lookup;

import kotlin.text.StringsKt;

public final class SoaRecord extends DnsRecord {
    private final String hostname;

    private final String primaryServer;

    private final String adminMailbox;

    private final long serial;
    private final long refresh;
    private final long retry;
    private final long expire;
    private final long minimum;

    public SoaRecord(String hostname, RecordSection answerSection, String target,
                     DnsType dnsRecordType, String admin,
                     long serial, long refresh, long retry, long expire, long minimum, String recordAsText, long ttl) {
        super(hostname, answerSection, dnsRecordType, recordAsText, ttl);
        this.hostname = hostname;
        this.primaryServer = target;
        this.adminMailbox = admin;
        this.serial = serial;
        this.refresh = refresh;
        this.retry = retry;
        this.expire = expire;
        this.minimum = minimum;
    }

    @Override
    public String render(String header, String bodyTemplate, String footer) {
        // Ten arguments in order: hostname, converted mailbox, serial, refresh, retry, expire,
        // minimum, TTL (each a boxed Long), formatTtl() text and raw text. The primary server is
        // not among them.
        return header + String.format(bodyTemplate, this.hostname, this.getAdminMailbox(), this.serial, this.refresh,
                this.retry, this.expire, this.minimum, this.getTtl(), this.formatTtl(),
                this.getRecordAsText()) + footer;
    }

    public final long getExpire() {
        return expire;
    }

    public final long getMinimum() {
        return minimum;
    }

    public final long getRefresh() {
        return refresh;
    }

    public final long getRetry() {
        return retry;
    }

    public final long getSerial() {
        return serial;
    }

    public final String getPrimaryServer() {
        return primaryServer;
    }

    public final String getAdminMailbox() {
        return StringsKt.removeSuffix(StringsKt.replaceFirst(adminMailbox, '.', '@', true), ".");
    }
}
