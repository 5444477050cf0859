/*
 * Wraps one TxtRecord and rejects null at construction.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.TxtRecord;

import kotlin.jvm.internal.Intrinsics;

public final class TxtRecordTtl implements TtlProvider {
   private final TxtRecord record;

   public TxtRecordTtl(TxtRecord dnsRecordTXT) {
      Intrinsics.checkNotNullParameter(dnsRecordTXT, "dnsRecordTXT");
      this.record = dnsRecordTXT;
   }

   @Override
   public int getSortKey() {
      // The type's sort order times 1000, so every TXT record shares one key within its type's
      // band.
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final TxtRecord getRecord() {
      return this.record;
   }
}
