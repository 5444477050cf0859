/*
 * Wraps one SoaRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.SoaRecord;

import kotlin.jvm.internal.Intrinsics;

public final class SoaRecordTtl implements TtlProvider {
   private final SoaRecord record;

   public SoaRecordTtl(SoaRecord dnsRecordSOA) {
      Intrinsics.checkNotNullParameter(dnsRecordSOA, "dnsRecordSOA");
      this.record = dnsRecordSOA;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000, so every SOA record shares one key within its type's
      // band.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final SoaRecord getRecord() {
      return this.record;
   }
}
