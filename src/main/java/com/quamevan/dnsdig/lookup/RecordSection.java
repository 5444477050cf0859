/*
 * Labels which message section a record came from: answer, authority or additional.
 */
package com.quamevan.dnsdig.lookup;

public enum RecordSection {
    ANSWER_SECTION,
    AUTHORITY_SECTION,
    ADDITIONAL_SECTION
}
