/*
 * Wraps one HostAddressRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.HostAddressRecord;

import kotlin.jvm.internal.Intrinsics;

public final class AaaaRecordTtl implements TtlProvider {
   private final HostAddressRecord record;

   public AaaaRecordTtl(HostAddressRecord dnsRecordAAAA) {
      Intrinsics.checkNotNullParameter(dnsRecordAAAA, "dnsRecordAAAA");
      this.record = dnsRecordAAAA;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000 with no per-record part, so every record of this type
      // gets one key, such as 4000 for sort order 4.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final HostAddressRecord getRecord() {
      return this.record;
   }
}
