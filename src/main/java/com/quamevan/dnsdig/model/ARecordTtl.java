/*
 * Wraps one AddressRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.AddressRecord;

import kotlin.jvm.internal.Intrinsics;

public final class ARecordTtl implements TtlProvider {
   private final AddressRecord record;

   public ARecordTtl(AddressRecord dnsRecordA) {
      Intrinsics.checkNotNullParameter(dnsRecordA, "dnsRecordA");
      this.record = dnsRecordA;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000 with nothing added, so every A record gets the same key;
      // sort order 2 would give 2000.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final AddressRecord getRecord() {
      return this.record;
   }
}
