/*
 * Wraps one NsRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.NsRecord;

import kotlin.jvm.internal.Intrinsics;

public final class NsRecordTtl implements TtlProvider {
   private final NsRecord record;

   public NsRecordTtl(NsRecord dnsRecordNS) {
      Intrinsics.checkNotNullParameter(dnsRecordNS, "dnsRecordNS");
      this.record = dnsRecordNS;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000, so every NS record shares one key within its type's
      // band.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final NsRecord getRecord() {
      return this.record;
   }
}
