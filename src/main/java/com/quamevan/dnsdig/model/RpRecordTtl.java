/*
 * Wraps one RpRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.RpRecord;

import kotlin.jvm.internal.Intrinsics;

public final class RpRecordTtl implements TtlProvider {
   private final RpRecord record;

   public RpRecordTtl(RpRecord dnsRecordRP) {
      Intrinsics.checkNotNullParameter(dnsRecordRP, "dnsRecordRP");
      this.record = dnsRecordRP;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000, so every RP record shares one key within its type's
      // band.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final RpRecord getRecord() {
      return this.record;
   }
}
