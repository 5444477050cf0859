/*
 * Contract shared by the record wrappers: one integer key used to order them.
 */
package com.quamevan.dnsdig.model;

public interface TtlProvider {
   int getSortKey();
}
