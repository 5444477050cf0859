package com.quamevan.dnsdig.util;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.regex.Pattern;

/**
 * Tells host names and IPv4 and IPv6 literals apart. Nothing here sends a DNS query.
 */
public final class HostClassifier {
    // Letters, digits, '-' and '_' (as in SRV names), 1 to 63 characters, no '-' at either end
    private static final Pattern LABEL = Pattern.compile("[A-Za-z0-9_]([A-Za-z0-9_-]{0,61}[A-Za-z0-9_])?");
    private static final Pattern IPV4 = Pattern.compile("(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}");
    private static final Pattern IPV6_CHARS = Pattern.compile("[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*");

    /**
     * The empty text passes, so that the callers can tell it apart with their own message.
     */
    public boolean isValid(String host) {
        return host.isEmpty() || isIpv4(host) || isIpv6(host) || isHostName(host);
    }

    public boolean isHostName(String host) {
        String name = host.endsWith(".") ? host.substring(0, host.length() - 1) : host;
        if (name.isEmpty() || name.length() > 253) {
            return false;
        }
        String[] labels = name.split("\\.", -1);
        for (String label : labels) {
            if (!LABEL.matcher(label).matches()) {
                return false;
            }
        }
        // The top-level label is never all digits, so "999.1.1.1" is no name
        return !labels[labels.length - 1].matches("\\d+");
    }

    public boolean isIpv4(String host) {
        return IPV4.matcher(host).matches();
    }

    public boolean isIpv6(String host) {
        if (!IPV6_CHARS.matcher(host).matches()) {
            return false;
        }
        try {
            // A literal with ':' is parsed, never looked up
            return InetAddress.getByName(host) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }
}
