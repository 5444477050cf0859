/*
 * Holds a location answer: coordinates, altitude, size and two precision values next to the shared
 * record fields. Latitude and longitude stay raw doubles and are turned into text by GeoFormat
 * only when they are read or rendered.
 */
package com.quamevan.dnsdig.lookup;

import com.quamevan.dnsdig.util.GeoFormat;

public final class LocRecord extends DnsRecord {

    private final String name;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final double size;
    private final double horizontalPrecision;
    private final double verticalPrecision;

    public LocRecord(String hostname, RecordSection answerSection, DnsType dnsRecordType,
                     double latitude, double longitude, double altitude,
                     double size, double horizontalPrecision, double verticalPrecision,
                     String recordAsText, long ttl) {
        super(hostname, answerSection, dnsRecordType, recordAsText, ttl);
        // name repeats the host passed to super, and it is the copy that render and getName use.
        this.name = hostname;

        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;

        this.size = size;
        this.horizontalPrecision = horizontalPrecision;
        this.verticalPrecision = verticalPrecision;
    }

    @Override
    public String render(String header, String bodyTemplate, String footer) {
        // Ten template arguments in order: name, latitude text, longitude text, then altitude,
        // size, horizontal and vertical precision as strings, then TTL as a boxed Long,
        // formatTtl() text and raw text.
        return header + String.format(bodyTemplate, this.name, this.getLatitudeText(), this.getLongitudeText(), String.valueOf(this.altitude),
                String.valueOf(this.size), String.valueOf(this.horizontalPrecision), String.valueOf(this.verticalPrecision), this.getTtl(), this.formatTtl(),
                this.getRecordAsText()) + footer;
    }

    public final double getAltitude() {
        return altitude;
    }

    public final String getLatitudeText() {
        // Passes N and S as the hemisphere letters; the longitude getter below passes E and W
        // instead.
        return GeoFormat.formatCoordinate(this.latitude, 'N', 'S');
    }

    public final String getLongitudeText() {
        return GeoFormat.formatCoordinate(this.longitude, 'E', 'W');
    }

    public final String getName() {
        return name;
    }

    public final double getSize() {
        return size;
    }

    public final double getHorizontalPrecision() {
        return horizontalPrecision;
    }

    public final double getVerticalPrecision() {
        return verticalPrecision;
    }
}
