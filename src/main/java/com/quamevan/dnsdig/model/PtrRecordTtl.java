package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.PtrRecord;

import f.f0.d.Intrinsics;

public final class PtrRecordTtl implements TtlProvider {
   private final PtrRecord record;

   public PtrRecordTtl(PtrRecord dnsRecordPTR) {
      Intrinsics.e(dnsRecordPTR, "dnsRecordPTR");
      this.record = dnsRecordPTR;
   }

   /**
    * Only the type's priority counts: priority 5 gives 5000.
    */
   @Override
   public int getTtl() {
      return this.record.getDnsRecordType().getPriority() * 1000;
   }

   public final PtrRecord getRecord() {
      return this.record;
   }
}
