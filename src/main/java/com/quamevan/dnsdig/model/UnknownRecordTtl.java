/*
 * Wraps one PlaceholderRecord; its key is the type's sort order times 1000.
 */
package com.quamevan.dnsdig.model;

import com.quamevan.dnsdig.lookup.PlaceholderRecord;

public final class UnknownRecordTtl implements TtlProvider {
   private final PlaceholderRecord record;

   public UnknownRecordTtl(PlaceholderRecord record) {
      // There is no null check here, so a null record fails only when getSortKey dereferences it.
      this.record = record;
   }

   @Override
   public int getSortKey() {
      return this.record.getDnsRecordType().getSortOrder() * 1000;
   }

   public final PlaceholderRecord getRecord() {
      return this.record;
   }
}
