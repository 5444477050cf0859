/*
 * Lists DNS resource record types, each tied to a display name, a numeric type code, a flag for
 * commonly shown types and a sort position. Lookups go through the single Companion instance:
 * fromCode maps a code to a name, falling back to OTHER, and fromName maps a name back to a
 * constant. Common types carry sort positions 1 to 120 while all others start at 1001, so an
 * ascending sort puts every common type ahead of the rest.
 */
package com.quamevan.dnsdig.lookup;

public enum DnsType {
    /**
     * ANY has sort position 1, so it sorts ahead of SOA at 10 and NS at 20.
     */
    ANY("ANY", 255, true, 1),
    A("A", 1, true, 40),
    NS("NS", 2, true, 20),
    CNAME("CNAME", 5, true, 60),
    SOA("SOA", 6, true, 10),
    PTR("PTR", 12, true, 90),
    MX("MX", 15, true, 30),
    TXT("TXT", 16, true, 70),
    AAAA("AAAA", 28, true, 50),

    MD("MD", 3, false, 1001),
    MF("MF", 4, false, 1002),
    MG("MG", 8, false, 1003),
    MB("MB", 7, false, 1004),
    MR("MR", 9, false, 1005),
    NULL("NULL", 10, false, 1006),
    WKS("WKS", 11, false, 1007),
    HINFO("HINFO", 13, false, 1008),
    MINFO("MINFO", 14, false, 1009),
    RP("RP", 17, true, 120),
    AFSDB("AFSDB", 18, false, 1011),
    X25("X25", 19, false, 1012),
    ISDN("ISDN", 20, false, 1013),
    RT("RT", 21, false, 1014),
    NSAP("NSAP", 22, false, 1015),
    NSAP_PTR("NSAP_PTR", 23, false, 1016),
    SIG("SIG", 24, false, 1017),
    KEY("KEY", 25, false, 1018),
    PX("PX", 26, false, 1019),
    GPOS("GPOS", 27, false, 1020),
    LOC("LOC", 29, true, 110),
    NXT("NXT", 30, false, 1022),
    EID("EID", 31, false, 1023),
    NIMLOC("NIMLOC", 32, false, 1024),
    SRV("SRV", 33, true, 100),
    ATMA("ATMA", 34, false, 1026),
    NAPTR("NAPTR", 35, false, 1027),
    KX("KX", 36, false, 1028),
    CERT("CERT", 37, false, 1029),
    A6("A6", 38, false, 1031),
    DNAME("DNAME", 39, false, 1032),
    OPT("OPT", 41, false, 1033),
    APL("APL", 42, false, 1034),
    DS("DS", 43, false, 1035),
    SSHFP("SSHFP", 44, false, 1036),
    IPSECKEY("IPSECKEY", 45, false, 1037),
    RRSIG("RRSIG", 46, false, 1038),
    NSEC("NSEC", 47, false, 1039),
    DNSKEY("DNSKEY", 48, false, 1040),
    DHCID("DHCID", 49, false, 1041),
    NSEC3("NSEC3", 50, false, 1042),
    NSEC3PARAM("NSEC3PARAM", 51, false, 1043),
    TLSA("TLSA", 52, false, 1044),
    SMIMEA("SMIMEA", 53, false, 1045),
    OPENPGPKEY("OPENPGPKEY", 61, false, 1046),
    SPF("SPF", 99, false, 1047),

    TKEY("TKEY", 249, false, 1048),
    TSIG("TSIG", 250, false, 1049),
    IXFR("IXFR", 251, false, 1050),
    AXFR("AXFR", 252, false, 1051),
    MAILB("MAILB", 253, false, 1052),
    MAILA("MAILA", 254, false, 1053),

    URI("URI", 256, false, 1054),
    CAA("CAA", 257, false, 1055);

    /**
     * Single shared helper instance: the static fromName below delegates to it, and callers reach
     * fromCode through it.
     */
    public static final Companion Companion = new Companion();
    private final String name;
    private final int code; // IANA RR TYPE code
    /**
     * Returned by isCommonType; it is true exactly for the types given a sort position of 120 or
     * less.
     */
    private final boolean standard;
    private final int order;

    DnsType(String name, int code, boolean standard, int order) {
        this.name = name;
        this.code = code;
        this.standard = standard;
        this.order = order;
    }

    public final boolean isCommonType() {
        return standard;
    }

    public final String getTypeName() {
        return name;
    }

    public final int getTypeCode() {
        return code;
    }

    public final int getSortOrder() {
        return order;
    }

    /**
     * Static shortcut that delegates to Companion.fromName, with the same null result on a miss.
     */
    public static DnsType fromName(String dnsAsString) {
        return Companion.fromName(dnsAsString);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Scans the constants in declaration order and takes the first one with a matching code.
         * Codes are unique, so that is the only match. An unlisted code such as 40 returns OTHER
         * rather than null, so the caller always gets a printable name.
         */
        public final String fromCode(int code) {
            DnsType result = null;
            for (DnsType type : DnsType.values()) {
                if (type.getTypeCode() == code) {
                    result = type;
                    break;
                }
            }
            if (result != null && result.getTypeName() != null) {
                return result.getTypeName();
            }
            return "OTHER";
        }

        /**
         * Uses an exact, case-sensitive match on the display name, so "mx" finds nothing. Unknown
         * or null input returns null instead of throwing, because equals(null) is false for every
         * name.
         */
        public final DnsType fromName(String dnsAsString) {
            for (DnsType type : DnsType.values()) {
                if (type.getTypeName().equals(dnsAsString)) {
                    return type;
                }
            }
            return null;
        }
    }
}
