/*
 * Holds one DNS server's host name, display nickname, port, and TCP and local flags, and builds
 * the label shown for it. The shorter constructors pass a bit mask to the mask constructor, which
 * swaps in defaults before the main constructor runs. An empty or null nickname is then replaced
 * by the host name.
 */
package com.quamevan.dnsdig.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DnsServer {
    @NotNull
    private final String name;
    @Nullable
    private String nickname;
    private final int port;
    private final boolean tcp;
    private final boolean local;

    public DnsServer(@NotNull String name, @Nullable String nickname, int port, boolean tcp, boolean local) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.nickname = nickname;
        this.port = port;
        this.tcp = tcp;
        this.local = local;
        // After this the nickname is empty only when the host name is empty, and nothing changes
        // it later, so getServerFullName reaches its "Empty nickname" branch only for an empty
        // host name.
        if (this.nickname == null || this.nickname.length() == 0) {
            this.nickname = name;
        }
    }

    public DnsServer(String name) {
        // Mask 30 sets bits 2, 4, 8 and 16: the nickname becomes "" and then the host name, the
        // port is 53, and tcp and local are false.
        this(name, null, 0, false, false, 30, null);
    }

    public DnsServer(String name, String nickname) {
        // Mask 28 keeps the given nickname and defaults the port to 53 and tcp and local to false.
        this(name, nickname, 0, false, false, 28, null);
    }

    public DnsServer(String name, String nickname, int port, boolean tcp) {
        // Mask 16 defaults only local, to false.
        this(name, nickname, port, tcp, false, 16, null);
    }

    // Fills in defaults for the arguments whose bits are set in the mask
    public DnsServer(String name, String nickname, int port, boolean tcp, boolean local, int mask, DefaultConstructorMarker marker) {
        this(name,
                (mask & 2) != 0 ? "" : nickname,
                (mask & 4) != 0 ? 53 : port,
                (mask & 8) != 0 ? false : tcp,
                (mask & 16) != 0 ? false : local);
    }

    @NotNull
    public final String getHostName() {
        return this.name;
    }

    @Nullable
    public final String getNickname() {
        return this.nickname;
    }

    public final int getPort() {
        return this.port;
    }

    /**
     * The port is appended only when it is not 53, and local is not shown. For example, nickname
     * "ns1", port 5353 and tcp give "ns1:5353 [TCP]".
     */
    @NotNull
    public final String getServerFullName() {
        String displayName;
        if (this.nickname == null || this.nickname.length() == 0) {
            displayName = "Empty nickname";
        } else {
            displayName = this.nickname;
            Intrinsics.checkNotNull(displayName);
            if (this.port != 53) {
                displayName += ":" + this.port;
            }

            if (this.tcp) {
                displayName += " [TCP]";
            }
        }

        return displayName;
    }

    public final boolean getUseTcp() {
        return this.tcp;
    }

    public final boolean isLocal() {
        return this.local;
    }
}
