/*
 * Copies the header of a dnsjava Message into plain fields at construction and turns the numeric
 * opcode and rcode into their DNS mnemonic names for display. The flag getters return the stored
 * booleans, and getRecordNum returns the record total fixed in the constructor.
 */
package com.quamevan.dnsdig.lookup;

import org.jetbrains.annotations.NotNull;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Section;

import kotlin.jvm.internal.Intrinsics;

// Class to store dnsjava header data
public final class DnsResponse {
    private boolean qr;
    private boolean aa;
    private boolean tc;

    private boolean rd;
    private boolean ra;
    private boolean ad;
    private boolean cd;
    /**
     * Raw numeric codes, converted to names only on request by getOpCode and getStatus.
     */
    private int opcode;
    private int rcode;
    private int id;

    // Count of all records in a lookup
    private int recordCount;

    public DnsResponse(@NotNull Message msg) {
        Intrinsics.checkNotNullParameter(msg, "message");
        // Header values are read once here; no method changes them afterwards.
        opcode = msg.getHeader().getOpcode();
        id = msg.getHeader().getID();
        rcode = msg.getHeader().getRcode();

        // Each flag is read by its dnsjava Flags constant and kept as a boolean for the matching
        // is getter.
        qr = msg.getHeader().getFlag(Flags.QR);
        aa = msg.getHeader().getFlag(Flags.AA);
        tc = msg.getHeader().getFlag(Flags.TC);
        rd = msg.getHeader().getFlag(Flags.RD);
        ra = msg.getHeader().getFlag(Flags.RA);
        ad = msg.getHeader().getFlag(Flags.AD);
        cd = msg.getHeader().getFlag(Flags.CD);

        // The question section is not counted; for example 2 answer, 1 authority and 3 additional
        // records give 6.
        recordCount = msg.getSectionArray(Section.ANSWER).length;
        recordCount += msg.getSectionArray(Section.AUTHORITY).length;
        recordCount += msg.getSectionArray(Section.ADDITIONAL).length;
    }

    @NotNull
    public final String getId() {
        // The id is returned as decimal text for display.
        return String.valueOf(id);
    }

    @NotNull
    public final String getOpCode() {
        String opcodeName;
        // Opcode 3 and any value above 5 fall to UNASSIGNED, since only 0, 1, 2, 4 and 5 have
        // names here.
        switch(opcode) {
            case 0:
                opcodeName = "QUERY";
                break;
            case 1:
                opcodeName = "IQUERY";
                break;
            case 2:
                opcodeName = "STATUS";
                break;
            case 4:
                opcodeName = "NOTIFY";
                break;
            case 5:
                opcodeName = "UPDATE";
                break;
            default:
                opcodeName = "UNASSIGNED";
                break;
        }

        return opcodeName;
    }

    @NotNull
    public final String getStatus() {
        String rcodeName;
        // Codes 0 to 10 are named in the switch cases, and the default branch handles every other
        // value.
        switch(rcode) {
            case 0:
                rcodeName = "NOERROR";
                break;
            case 1:
                rcodeName = "FORMERROR";
                break;
            case 2:
                rcodeName = "SERVFAIL";
                break;
            case 3:
                rcodeName = "NXDOMAIN";
                break;
            case 4:
                rcodeName = "NOTIMPL";
                break;
            case 5:
                rcodeName = "REFUSED";
                break;
            case 6:
                rcodeName = "YXDOMAIN";
                break;
            case 7:
                rcodeName = "YXRRSET";
                break;
            case 8:
                rcodeName = "NXRRSET";
                break;
            case 9:
                rcodeName = "NOTAUTH";
                break;
            case 10:
                rcodeName = "NOTZONE";
                break;
            default:
                // 11 to 15 give UNASSIGNED, 16 to 23 get their own names, and anything else,
                // negative values included, gives UNKNOWN; for example rcode 18 yields BADTIME.
                if (11 <= rcode && 15 >= rcode) {
                    rcodeName = "UNASSIGNED";
                } else if (rcode == 16) {
                    rcodeName = "BADVERS";
                } else if (rcode == 17) {
                    rcodeName = "BADKEY";
                } else if (rcode == 18) {
                    rcodeName = "BADTIME";
                } else if (rcode == 19) {
                    rcodeName = "BADMODE";
                } else if (rcode == 20) {
                    rcodeName = "BADNAME";
                } else if (rcode == 21) {
                    rcodeName = "BADALG";
                } else if (rcode == 22) {
                    rcodeName = "BADTRUNC";
                } else if (rcode == 23) {
                    rcodeName = "BADCOOKIE";
                } else {
                    rcodeName = "UNKNOWN";
                }
        }

        return rcodeName;
    }

    public final boolean isAa() {
        return aa;
    }

    public final boolean isAd() {
        return ad;
    }

    public final boolean isCd() {
        return cd;
    }

    public final boolean isQr() {
        return qr;
    }

    public final boolean isRa() {
        return ra;
    }

    public final boolean isRd() {
        return rd;
    }

    public final boolean isTc() {
        return tc;
    }

    /**
     * Sum of the answer, authority and additional record counts taken in the constructor.
     */
    public final int getRecordNum() {
        return recordCount;
    }
}
