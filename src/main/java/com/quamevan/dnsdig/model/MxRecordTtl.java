/*
 * Wraps one MxRecord; its sort key adds the record's preference to the type's band, so MX records
 * are ordered among themselves by preference.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.MxRecord;

import kotlin.jvm.internal.Intrinsics;

public final class MxRecordTtl implements TtlProvider {
   private final MxRecord record;

   public MxRecordTtl(MxRecord dnsRecordMX) {
      Intrinsics.checkNotNullParameter(dnsRecordMX, "dnsRecordMX");
      this.record = dnsRecordMX;
   }

   @Override
   public int getSortKey() {
      // For example, sort order 3 and preference 10 give 3010.
      return this.record.getDnsRecordType().getSortOrder() * 1000 + this.record.getPreference();
   }

   public final MxRecord getRecord() {
      return this.record;
   }
}
