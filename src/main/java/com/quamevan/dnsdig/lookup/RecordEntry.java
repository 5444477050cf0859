/*
 * Pairs a dnsjava Record with the RecordSection it belongs to, as an unchanging value whose
 * equality and hash cover both parts.
 */
package com.quamevan.dnsdig.lookup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xbill.DNS.Record;

import kotlin.jvm.internal.Intrinsics;

public final class RecordEntry {
    @NotNull
    private final Record record;
    @NotNull
    private final RecordSection section;

    public RecordEntry(@NotNull Record record, @NotNull RecordSection answerSection) {
        Intrinsics.checkNotNullParameter(record, "record");
        Intrinsics.checkNotNullParameter(answerSection, "answerSection");
        this.record = record;
        this.section = answerSection;
    }

    @NotNull
    public final RecordSection getSection() {
        return this.section;
    }

    @NotNull
    public final Record getRecord() {
        return this.record;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once; otherwise another RecordEntry is equal only when
        // both record and section are equal, and any other type or null gives false.
        if (this != other) {
            if (other instanceof RecordEntry) {
                RecordEntry that = (RecordEntry)other;
                return Intrinsics.areEqual(this.record, that.record)
                        && Intrinsics.areEqual(this.section, that.section);
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as record hash times 31 plus section hash, so entries that are
        // equal under equals always hash alike.
        int result = this.record != null ? this.record.hashCode() : 0;
        result = result * 31 + (this.section != null ? this.section.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "AnswerWithSection(record=" + this.record + ", answerSection=" + this.section + ")";
    }
}
