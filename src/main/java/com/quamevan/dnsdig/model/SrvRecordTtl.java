/*
 * Wraps one SrvRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.SrvRecord;

import kotlin.jvm.internal.Intrinsics;

public final class SrvRecordTtl implements TtlProvider {
   private final SrvRecord record;

   public SrvRecordTtl(SrvRecord dnsRecordSRV) {
      Intrinsics.checkNotNullParameter(dnsRecordSRV, "dnsRecordSRV");
      this.record = dnsRecordSRV;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000, with no per-record part, so all SRV records share one
      // key.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final SrvRecord getRecord() {
      return this.record;
   }
}
