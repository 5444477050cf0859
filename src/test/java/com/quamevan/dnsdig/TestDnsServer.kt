package com.quamevan.dnsdig

import org.xbill.DNS.Flags
import org.xbill.DNS.Master
import org.xbill.DNS.Message
import org.xbill.DNS.Rcode
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread

/**
 * A small DNS server on 127.0.0.1 for the tests: it answers over UDP from the records of
 * example.test.zone, with the zone's NS in the authority section and their addresses in the
 * additional section. With [answerAny] false it answers ANY with no records; with [silent] it
 * never answers.
 */
class TestDnsServer(private val answerAny: Boolean = true, private val silent: Boolean = false) : AutoCloseable {
    /**
     * Port 0 lets the system choose a free port, so tests must read [port] after construction.
     */
    private val socket = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
    val port: Int get() = socket.localPort
    /**
     * generateSequence stops at the first null, which nextRecord returns at the end of the zone.
     */
    private val records: List<Record> = Master(javaClass.getResourceAsStream("/example.test.zone")).let { master ->
        generateSequence { master.nextRecord() }.toList()
    }

    init {
        thread(isDaemon = true) {
            // One buffer is reused for every packet; the copyOf(packet.length) below trims each
            // query to its real size.
            val buffer = ByteArray(512)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(packet)
                } catch (e: Exception) {
                    break
                }
                if (silent) continue
                // toWire(512) caps the reply at the classic 512 byte UDP size.
                val reply = answer(Message(packet.data.copyOf(packet.length))).toWire(512)
                socket.send(DatagramPacket(reply, reply.size, packet.socketAddress))
            }
        }
    }

    private fun answer(query: Message): Message {
        val question = query.question
        // Reusing the query's id lets the client match the reply to its query.
        val reply = Message(query.header.id)
        reply.header.setFlag(Flags.QR.toInt())
        reply.header.setFlag(Flags.AA.toInt())
        if (query.header.getFlag(Flags.RD.toInt())) reply.header.setFlag(Flags.RD.toInt())
        reply.addRecord(question, Section.QUESTION)
        val atName = records.filter { it.name == question.name }
        // NXDOMAIN only when no record has the name; a known name without the asked type gets an
        // empty NOERROR answer.
        if (atName.isEmpty()) {
            reply.header.rcode = Rcode.NXDOMAIN
            return reply
        }
        val answers = when (question.type) {
            Type.ANY -> if (answerAny) atName else emptyList()
            else -> atName.filter { it.type == question.type || it.type == Type.CNAME }
        }
        answers.forEach { reply.addRecord(it, Section.ANSWER) }
        // Authority and additional sections are filled only when there are answers, using every NS
        // in the zone.
        if (answers.isNotEmpty()) {
            val ns = records.filter { it.type == Type.NS }
            ns.forEach { reply.addRecord(it, Section.AUTHORITY) }
            // For each NS, adds the A records whose name is the NS target.
            ns.forEach { nsRecord ->
                records.filter { it.type == Type.A && it.name == nsRecord.additionalName }
                    .forEach { reply.addRecord(it, Section.ADDITIONAL) }
            }
        }
        return reply
    }

    override fun close() = socket.close()
}
