/*
 * Wraps one PtrRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.PtrRecord;

import kotlin.jvm.internal.Intrinsics;

public final class PtrRecordTtl implements TtlProvider {
   private final PtrRecord record;

   public PtrRecordTtl(PtrRecord dnsRecordPTR) {
      Intrinsics.checkNotNullParameter(dnsRecordPTR, "dnsRecordPTR");
      this.record = dnsRecordPTR;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000, so every PTR record shares one key within its type's
      // band.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final PtrRecord getRecord() {
      return this.record;
   }
}
