/*
 * Wraps any DnsRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.DnsRecord;

import kotlin.jvm.internal.Intrinsics;

public final class GenericRecordTtl implements TtlProvider {
   private final DnsRecord record;

   public GenericRecordTtl(DnsRecord dnsRecord) {
      Intrinsics.checkNotNullParameter(dnsRecord, "dnsRecord");
      this.record = dnsRecord;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000, matching the spacing used by the other TtlProvider
      // wrappers.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final DnsRecord getRecord() {
      return this.record;
   }
}
