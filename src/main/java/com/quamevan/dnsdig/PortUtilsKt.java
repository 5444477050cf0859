/*
 * Checks whether text parses as a decimal integer within the port range 1 to 65535.
 */
package com.quamevan.dnsdig;

import kotlin.jvm.internal.Intrinsics;

public final class PortUtilsKt {
    public static final boolean isValidPort(String text) {
        Intrinsics.checkNotNullParameter(text, "text");

        // Text that is empty, not numeric or too big for an int, such as "99999999999", throws and
        // yields false; "0" and "65536" parse but fail the range check.
        try {
            int portNumber = Integer.parseInt(text);
            if (portNumber < 1 || portNumber > 65535) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
    }
}
