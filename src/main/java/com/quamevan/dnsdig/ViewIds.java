package com.quamevan.dnsdig;

/**
 * Resource ids that AaaaRecordAdapter looks up in the item_dns_record_aaaa row layout.
 */
public final class ViewIds {
    public static final int aaaaHostnameTextViewId = R.id.textViewAAAAHostname;
    public static final int aaaaPointsToTextViewId = R.id.textViewAAAAPointsTo;
    public static final int aaaaSectionTextViewId = R.id.textViewAAAASection;
    public static final int aaaaTtlTextViewId = R.id.textViewAAAATTL;
    public static final int aaaaTypeTextViewId = R.id.textViewAAAATypeId;

    public static final int aaaaCopyButtonId = R.id.buttonImageCopyAAAA;
    public static final int aaaaShareButtonId = R.id.buttonImageShareAAAA;
}
