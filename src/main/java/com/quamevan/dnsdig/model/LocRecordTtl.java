/*
 * Wraps one LocRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.LocRecord;

import kotlin.jvm.internal.Intrinsics;

public final class LocRecordTtl implements TtlProvider {
   private final LocRecord record;

   public LocRecordTtl(LocRecord dnsRecordLOC) {
      Intrinsics.checkNotNullParameter(dnsRecordLOC, "dnsRecordLOC");
      this.record = dnsRecordLOC;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000, so every LOC record shares one key within its type's
      // band.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final LocRecord getRecord() {
      return this.record;
   }
}
