/*
 * Runs DNS queries through dnsjava against a chosen server and keeps the outcome in static fields
 * shared by the single INSTANCE. search stores the server settings, resets earlier results, sends
 * one query per requested type, and gathers the answer, authority and additional records of each
 * reply. It then turns every record into a DnsRecord model and a matching TtlProvider display row,
 * and finally sorts both lists. Failures are not thrown to the caller; they become a LookupStatus
 * and a message. Every getter reads state left by the most recent search, because each call
 * overwrites the shared fields.
 */
package com.quamevan.dnsdig.lookup;

import com.quamevan.dnsdig.data.DnsServer;
import com.quamevan.dnsdig.util.HostClassifier;
import com.quamevan.dnsdig.model.AaaaRecordTtl;
import com.quamevan.dnsdig.model.ARecordTtl;
import com.quamevan.dnsdig.model.GenericRecordTtl;
import com.quamevan.dnsdig.model.LocRecordTtl;
import com.quamevan.dnsdig.model.MxRecordTtl;
import com.quamevan.dnsdig.model.NsRecordTtl;
import com.quamevan.dnsdig.model.PtrRecordTtl;
import com.quamevan.dnsdig.model.RpRecordTtl;
import com.quamevan.dnsdig.model.SoaRecordTtl;
import com.quamevan.dnsdig.model.SrvRecordTtl;
import com.quamevan.dnsdig.model.TtlProvider;
import com.quamevan.dnsdig.model.TxtRecordTtl;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.CNAMERecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.LOCRecord;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.Message;
import org.xbill.DNS.NSRecord;
import org.xbill.DNS.Name;
import org.xbill.DNS.PTRRecord;
import org.xbill.DNS.RPRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.SOARecord;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.Section;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.Type;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import timber.log.Timber;

/**
 * A DNS lookup is a class which performs the actual look up and caches the response.
 * The results of the lookup are cached and made accessible through various methods.
 * Information about DNS server that was used for the lookup is also available.
 *
 * To perform a DNS lookup call the <code>search</code> method.
 *
 */
public final class DnsLookup {

    /**
     * Reply of the last query sent. When several types are queried, each pass of the loop
     * overwrites it, so only the reply for the last type remains. setResponse can also replace it.
     */
    private static DnsResponse response;
    private static String serverHost = "";
    private static int serverPort = 53;
    private static boolean useTcp = false;
    private static String hostName = "";
    /**
     * Model records from every reply of the last search. The finally block replaces this with a
     * sorted copy, so a list obtained earlier from getAnswers is not updated by later searches.
     */
    private static ArrayList<DnsRecord> results = new ArrayList<>();
    /**
     * One display row per entry in results, built in the same pass and re-sorted separately with
     * its own comparator.
     */
    private static List<TtlProvider> displayRows = new ArrayList<>();
    private static String errorMessage = "";
    /**
     * Stays UNKNOWN_ERROR until a search runs, because search sets NO_ERROR only just before it
     * starts querying.
     */
    private static LookupStatus errorCode = LookupStatus.UNKNOWN_ERROR;
    private static String serverIp = "";
    /**
     * Both timing fields start at class-load time, so getQueryTime returns a timestamp rather than
     * a duration until the first reply has arrived.
     */
    private static long queryStartTime = System.currentTimeMillis();
    private static long elapsedTime = System.currentTimeMillis();
    private static Runnable listener;

    /**
     * Sole instance; the private constructor prevents others, so all callers share the static
     * state below.
     */
    public static final DnsLookup INSTANCE = new DnsLookup();

    private DnsLookup() {
    }

    /**
     * Clears the lists in place, which also empties any list reference a caller got from
     * getRecords or getAnswers before the next sort replaces it. The status goes back to
     * UNKNOWN_ERROR; search sets NO_ERROR right after calling this.
     */
    public final void clearResults() {
        results.clear();
        errorCode = LookupStatus.UNKNOWN_ERROR;
        errorMessage = "";
        displayRows.clear();
    }

    /**
     * Returns the DNS response from the server.
     *
     * @return {@link DnsResponse}
     */
    public final DnsResponse getResponse() {
        return response;
    }

    public final List<TtlProvider> getRecords() {
        // Returns the live list; the next search swaps in a new sorted list rather than changing
        // this one after sorting.
        return displayRows;
    }

    public final String formatFooter(String footerTemplate) {
        return footerTemplate;
    }

    public final String formatHeader(String headerTemplate) {
        // Placeholders are filled positionally with host name, server host, server IP and query
        // date, so a template such as "%s via %s (%s) at %s" gives the queried host first and the
        // date last.
        return String.format(headerTemplate, hostName, serverHost, serverIp, getQueryDate());
    }

    /**
     * Returns all the DNS records found by this lookup as an ArrayList of DnsRecords.
     * DnsRecord is a base class which is then extended to represent the different type of records.
     *
     * @return ArrayList&lt;DnsRecord&gt;
     */
    public final ArrayList<DnsRecord> getAnswers() {
        return results;
    }

    /**
     * Returns the error code of the lookup.
     *
     * @return {@link LookupStatus}
     */
    public final LookupStatus getStatus() {
        return errorCode;
    }

    /**
     * Returns the error message if the error code is anything other then <code>NO_ERROR</code>.
     *
     * @return String
     */
    public final String getErrorDescription() {
        return errorMessage;
    }

    /**
     * Returns the elapsed time in milliseconds.
     *
     * @return long
     */
    public final long getQueryTime() {
        return elapsedTime;
    }

    /**
     * Returns the IP of the server which was used to perform the lookup.
     *
     * @return String
     */
    public final String getServerIp() {
        return serverIp;
    }

    /**
     * Returns the date and time of the DNS query which was performed.
     *
     * @return String
     */
    public final String getQueryDate() {
        // Date part follows the device's default locale in short form, while the time part is
        // always 24-hour, e.g. a query at 14:05:09 ends in " 14:05:09".
        DateFormat df1 = DateFormat.getDateInstance(DateFormat.SHORT);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        return df1.format(new Date(queryStartTime)) + " " + sdf.format(new Date(queryStartTime));
    }

    /**
     * Performs DNS search
     *
     * @param dnsServer server the queries are sent to
     * @param host      host name to look up
     * @param types     codes of the DNS record types to query
     */
    public final void search(DnsServer dnsServer, String host, List<Integer> types) {
        // Server settings and host are stored before anything can fail, so formatHeader and the
        // getters describe this search even when it ends in an error.
        serverHost = dnsServer.getHostName();
        serverPort = dnsServer.getPort();
        useTcp = dnsServer.getUseTcp();
        hostName = host;
        // Name used for reverse lookups. The PTR branch may replace it with a dotted IPv4 string,
        // and the value persists for later loop passes and is stored in PtrRecord models.
        String hostNameValue = host;
        clearResults();
        errorCode = LookupStatus.NO_ERROR;
        errorMessage = "";
        queryStartTime = System.currentTimeMillis();
        try {
            SimpleResolver resolver = new SimpleResolver();
            // Bytes of the resolved server address; for IPv4 there are four. Each is read
            // unsigned, so a byte of -64 prints as 192.
            byte[] serverBytes = InetAddress.getByName(serverHost).getAddress();
            StringBuilder sb = new StringBuilder();
            sb.append(Byte.toUnsignedInt(serverBytes[0]));
            sb.append(".");
            sb.append(Byte.toUnsignedInt(serverBytes[1]));
            sb.append(".");
            sb.append(Byte.toUnsignedInt(serverBytes[2]));
            sb.append(".");
            sb.append(Byte.toUnsignedInt(serverBytes[3]));
            // The dotted string built above is used only for a 4-byte address; any other length,
            // such as a 16-byte IPv6 address, is formatted by getHostAddress instead.
            serverIp = serverBytes.length == 4 ? sb.toString() : InetAddress.getByAddress(serverBytes).getHostAddress();
            // The server host is resolved a second time here for the resolver itself.
            resolver.setAddress(InetAddress.getByName(serverHost));
            if (serverPort == 53) {
                resolver.setPort(53);
            } else {
                resolver.setPort(serverPort);
            }
            // TCP is switched on only when the server entry asks for it; otherwise the resolver
            // keeps its default transport.
            if (useTcp) {
                resolver.setTCP(true);
            }

            Timber.d("---> Search with " + serverHost + ":" + serverPort + "[" + useTcp + "]");

            // The trailing dot makes the name absolute, so dnsjava does not treat it as relative
            // to an origin.
            Name hostNameQuery = Name.fromString(host + ".");
            ArrayList<RecordEntry> recordsList = new ArrayList<>();
            // Queries are sent one type at a time. An exception in any pass jumps to the catch
            // block before the conversion loop runs, so results stay empty even if earlier types
            // had already replied.
            Iterator<Integer> it = types.iterator();
            while (it.hasNext()) {
                int dnsType = it.next();
                Name name = hostNameQuery;
                // Type code 12 is PTR. The query name becomes the reverse-lookup name of an
                // address instead of the host itself, for this type only.
                if (dnsType == Type.PTR) {
                    // PTR queries need an IP, so a host name is resolved first
                    boolean hostIsName = new HostClassifier().isHostName(host);
                    // Only a host that is a name and not an IPv4 or IPv6 literal is resolved;
                    // literals go to ReverseMap as typed.
                    boolean hostIsIp = new HostClassifier().isIpv4(host) || new HostClassifier().isIpv6(host);

                    if (hostIsName && !hostIsIp) {
                        try {
                            // If resolution fails, hostNameValue keeps the typed host and
                            // ReverseMap receives that text.
                            InetAddress hostAddress = InetAddress.getByName(host);
                            byte[] addressBytes = hostAddress.getAddress();

                            // Builds a dotted-decimal string from the first four address bytes,
                            // reading each byte unsigned.
                            hostNameValue = Byte.toUnsignedInt(addressBytes[0]) + "." +
                                    Byte.toUnsignedInt(addressBytes[1]) + "." +
                                    Byte.toUnsignedInt(addressBytes[2]) + "." +
                                    Byte.toUnsignedInt(addressBytes[3]);
                            Timber.d("---> host name " + host + " convert to " + hostNameValue);
                        } catch (Exception e2) {
                            Timber.d("---> Can't convert host to IP. Leave as is.");
                        }
                    }
                    name = ReverseMap.fromAddress(hostNameValue);
                }
                // Every query uses class IN.
                Message query = Message.newQuery(Record.newRecord(name, dnsType, DClass.IN));
                Message reply = resolver.send(query);
                response = new DnsResponse(reply);
                // Measured from the single start time after each reply, so with several types it
                // covers all queries up to the last reply.
                elapsedTime = System.currentTimeMillis() - queryStartTime;
                // Records are appended in section order (answer, authority, additional), each
                // tagged with its section. This is the order the rows keep before sorting.
                Record[] sectionArray = reply.getSectionArray(Section.ANSWER);
                Collection<RecordEntry> answerSection = new ArrayList<>(sectionArray.length);
                for (Record record : sectionArray) {
                    answerSection.add(new RecordEntry(record, RecordSection.ANSWER_SECTION));
                }
                recordsList.addAll(answerSection);
                Record[] sectionArray2 = reply.getSectionArray(Section.AUTHORITY);
                Collection<RecordEntry> authoritySection = new ArrayList<>(sectionArray2.length);
                for (Record record : sectionArray2) {
                    authoritySection.add(new RecordEntry(record, RecordSection.AUTHORITY_SECTION));
                }
                recordsList.addAll(authoritySection);
                Record[] sectionArray3 = reply.getSectionArray(Section.ADDITIONAL);
                Collection<RecordEntry> additionalSection = new ArrayList<>(sectionArray3.length);
                for (Record record : sectionArray3) {
                    additionalSection.add(new RecordEntry(record, RecordSection.ADDITIONAL_SECTION));
                }
                recordsList.addAll(additionalSection);
            }
            // Each record is matched against the types below in order. Every model receives the
            // queried host rather than the record's own owner name, plus its section, its rdata
            // text and its TTL.
            Iterator<RecordEntry> iterator = recordsList.iterator();
            // Turn every received record into a result and a display row
            while (iterator.hasNext()) {
                RecordEntry element = iterator.next();
                Record entry = element.getRecord();
                if (entry instanceof ARecord) {
                    AddressRecord record = new AddressRecord(host,
                            element.getSection(), ((ARecord) entry).getAddress().getHostAddress(), DnsType.A, entry.rdataToString(), ((ARecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new ARecordTtl(record));
                } else if (entry instanceof AAAARecord) {
                    HostAddressRecord record = new HostAddressRecord(host,
                            element.getSection(), ((AAAARecord) entry).getAddress().getHostAddress(), DnsType.AAAA, entry.rdataToString(), ((AAAARecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new AaaaRecordTtl(record));
                } else if (entry instanceof NSRecord) {
                    NsRecord record = new NsRecord(host,
                            element.getSection(), ((NSRecord) entry).getTarget().toString(), DnsType.NS, entry.rdataToString(), ((NSRecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new NsRecordTtl(record));
                } else if (entry instanceof MXRecord) {
                    MxRecord record = new MxRecord(host,
                            element.getSection(), ((MXRecord) entry).getTarget().toString(), ((MXRecord) entry).getPriority(), DnsType.MX, entry.rdataToString(), ((MXRecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new MxRecordTtl(record));
                } else if (entry instanceof PTRRecord) {
                    // The PTR model also keeps hostNameValue, the address actually used for the
                    // reverse query.
                    PtrRecord record = new PtrRecord(host,
                            element.getSection(), hostNameValue, ((PTRRecord) entry).getTarget().toString(), DnsType.PTR, entry.rdataToString(), ((PTRRecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new PtrRecordTtl(record));
                } else if (entry instanceof SOARecord) {
                    SoaRecord record = new SoaRecord(host,
                            element.getSection(), ((SOARecord) entry).getHost().toString(), DnsType.SOA, ((SOARecord) entry).getAdmin().toString(), ((SOARecord) entry).getSerial(), ((SOARecord) entry).getRefresh(), ((SOARecord) entry).getRetry(), ((SOARecord) entry).getExpire(), ((SOARecord) entry).getMinimum(), entry.rdataToString(), ((SOARecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new SoaRecordTtl(record));
                } else if (entry instanceof TXTRecord) {
                    TxtRecord record = new TxtRecord(host,
                            element.getSection(), ((TXTRecord) entry).getStrings().toString(), DnsType.TXT, entry.rdataToString(), ((TXTRecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new TxtRecordTtl(record));
                } else if (entry instanceof CNAMERecord) {
                    // A CNAME is stored as a TxtRecord tagged DnsType.CNAME and shown with a
                    // TXT-style row, using the alias value as its text.
                    TxtRecord record = new TxtRecord(host,
                            element.getSection(), ((CNAMERecord) entry).getAlias().toString(), DnsType.CNAME, entry.rdataToString(), ((CNAMERecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new TxtRecordTtl(record));
                } else if (entry instanceof SRVRecord) {
                    SrvRecord record = new SrvRecord(host,
                            element.getSection(), DnsType.SRV, ((SRVRecord) entry).getPriority(), ((SRVRecord) entry).getWeight(), ((SRVRecord) entry).getPort(), ((SRVRecord) entry).getTarget().toString(), entry.rdataToString(), ((SRVRecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new SrvRecordTtl(record));
                } else if (entry instanceof LOCRecord) {
                    LocRecord record = new LocRecord(host,
                            element.getSection(), DnsType.LOC, ((LOCRecord) entry).getLatitude(), ((LOCRecord) entry).getLongitude(), ((LOCRecord) entry).getAltitude(), ((LOCRecord) entry).getSize(), ((LOCRecord) entry).getHPrecision(), ((LOCRecord) entry).getVPrecision(), entry.rdataToString(), ((LOCRecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new LocRecordTtl(record));
                } else if (entry instanceof RPRecord) {
                    RpRecord record = new RpRecord(host,
                            element.getSection(), DnsType.RP, ((RPRecord) entry).getMailbox().toString(), ((RPRecord) entry).getTextDomain().toString(), entry.rdataToString(), ((RPRecord) entry).getTTL());
                    results.add(record);
                    displayRows.add(new RpRecordTtl(record));
                } else {
                    // Any type not matched above becomes a generic record tagged DnsType.ANY,
                    // keeping the numeric type code from the record itself.
                    DnsRecord record = new DnsRecord(host,
                            element.getSection(), DnsType.ANY, entry.getType(), entry.rdataToString(), entry.getTTL());
                    results.add(record);
                    displayRows.add(new GenericRecordTtl(record));
                }
            }
        } catch (Exception e) {
            // Exceptions from resolving, sending or converting all end here, and search returns
            // normally with the status set.
            Timber.d(">>>>>>> INET EXCEPTION = " + e.getMessage() + " => " + e.getStackTrace());
            // PortUnreachableException and ConnectException are subclasses of SocketException, so
            // they must be tested before the SocketException branch or they would be reported as
            // SOCKET_EXCEPTION.
            if (e instanceof PortUnreachableException) {
                errorCode = LookupStatus.PORT_UNREACHABLE;
                // String.valueOf turns a null exception message into the text "null" rather than
                // leaving the field null.
                errorMessage = String.valueOf(e.getMessage());
            } else if (e instanceof UnknownHostException) {
                errorCode = LookupStatus.UNKNOWN_HOST;
                errorMessage = String.valueOf(e.getMessage());
            } else if (e instanceof ConnectException) {
                errorCode = LookupStatus.NO_NETWORK_CONNECTION;
                errorMessage = String.valueOf(e.getMessage());
            } else if (e instanceof SocketTimeoutException) {
                errorCode = LookupStatus.SOCKET_TIMEOUT;
                errorMessage = String.valueOf(e.getMessage());
            } else if (e instanceof SocketException) {
                errorCode = LookupStatus.SOCKET_EXCEPTION;
                errorMessage = String.valueOf(e.getMessage());
            } else {
                errorCode = LookupStatus.UNKNOWN_ERROR;
                // With no specific mapping, the message is only the exception's class name, e.g.
                // "IOException".
                errorMessage = e.getClass().getSimpleName();
            }
        } finally {
            // Sort the records
            results = new ArrayList<>(CollectionsKt.sortedWith(results, new ByRecordType()));
            // Sort the display data as well
            displayRows = new ArrayList<>(CollectionsKt.sortedWith(displayRows, new ByDisplayOrder()));
        }
    }

    public final void setListener(Runnable lookupListener) {
        listener = lookupListener;
    }

    /**
     * The stored response is returned by getResponse until the next reply in a search overwrites
     * it.
     */
    public final void setResponse(DnsResponse dnsResponse) {
        response = dnsResponse;
    }

    /** Orders records ascending by the sort order of their record type. */
    private static final class ByRecordType implements Comparator<DnsRecord> {
        @Override
        public int compare(DnsRecord left, DnsRecord right) {
            // Records with equal type sort order are left in their existing relative order,
            // because Kotlin's sortedWith is stable, so section order survives among them.
            return ComparisonsKt.compareValues(left.getDnsRecordType().getSortOrder(), right.getDnsRecordType().getSortOrder());
        }
    }

    /** Orders display rows ascending by their sort order. */
    private static final class ByDisplayOrder implements Comparator<TtlProvider> {
        @Override
        public int compare(TtlProvider left, TtlProvider right) {
            // Rows are ordered by their sort key; ties keep the order in which rows were added.
            return ComparisonsKt.compareValues(left.getSortKey(), right.getSortKey());
        }
    }
}
