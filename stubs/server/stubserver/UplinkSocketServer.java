/*
 * Stand-in for the game's chat uplink (the WebSocket service behind login's chat.uplink_info), part
 * of the game-server stand-in (GameServerStub). A plain RFC 6455 server on 127.0.0.1: it accepts
 * ws://127.0.0.1:<port>/websocket, answers the client's {"type":"subscribe"} with
 * {"type":"subscribed","payload":[channel keys]} (the war's and the player's guild's), tells the open connections the same
 * when the client subscribes over HTTP (uplink.uplink subscribe), ignores heartbeats, and passes any other text
 * message on to the other connections it holds (a chat line, loqui.message, is handed to the stand-in to keep).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

class UplinkSocketServer {

    private static final String ACCEPT_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    /** Chat channel keys handed out on subscribe; the client files a key containing "battle" as its war chat. */
    static final String[] CHANNEL_KEYS = {"battle_1"};
    /** The channel keys of a subscribe: CHANNEL_KEYS and the player's guild's (KinghillHandler.channelKeys). */
    private final java.util.function.Supplier<String[]> channelKeys;
    /** Takes the payload of each chat line passed on (ChatHandler keeps it). */
    private final java.util.function.Consumer<JsonNode> carried;

    private final ObjectMapper mapper;
    private final ServerSocket serverSocket;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    UplinkSocketServer(ObjectMapper mapper, java.util.function.Supplier<String[]> channelKeys,
            java.util.function.Consumer<JsonNode> carried) throws IOException {
        this.mapper = mapper;
        this.channelKeys = channelKeys;
        this.carried = carried;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "stubserver-uplink");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    void dropConnections() {
        for (Connection c : connections) {
            c.close();
        }
    }

    /** Sends a text message to every connection except {@code except}. */
    void broadcast(String text, Connection except) {
        for (Connection c : connections) {
            if (c != except) {
                c.sendText(text);
            }
        }
    }

    /** Tells every connection its channel keys as a subscribe's answer does (the client subscribed over HTTP, as after making a guild). */
    void subscribed() {
        broadcast(subscribedMessage(), null);
    }

    private String subscribedMessage() {
        StringBuilder channels = new StringBuilder("[");
        String[] keys = channelKeys.get();
        for (int i = 0; i < keys.length; i++) {
            channels.append(i > 0 ? "," : "").append('"').append(keys[i]).append('"');
        }
        return "{\"type\":\"subscribed\",\"payload\":" + channels + "]}";
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                Connection c = new Connection(s);
                Thread t = new Thread(c::run, "stubserver-uplink-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    final class Connection {
        private final Socket socket;
        private OutputStream out;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                InputStream in = socket.getInputStream();
                out = socket.getOutputStream();
                if (!handshake(in)) {
                    return;
                }
                connections.add(this);
                readFrames(in);
            } catch (IOException e) {
                // connection dropped
            } finally {
                connections.remove(this);
                close();
            }
        }

        /** Reads the HTTP upgrade request and answers 101 with Sec-WebSocket-Accept. */
        private boolean handshake(InputStream in) throws IOException {
            String requestLine = readLine(in);
            String key = null;
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.US).equals("sec-websocket-key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            String[] parts = requestLine.split(" ");
            // Only the Sec-WebSocket-Key header and the path are checked here. The Upgrade,
            // Connection and Sec-WebSocket-Version headers are never read, so this stub answers
            // 101 to a request that RFC 6455 has a server refuse.
            if (key == null || parts.length < 2 || !parts[1].startsWith("/websocket")) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return false;
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(
                        MessageDigest.getInstance("SHA-1").digest((key + ACCEPT_GUID).getBytes(StandardCharsets.US_ASCII)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            String response = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n";
            synchronized (this) {
                out.write(response.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            return true;
        }

        private void readFrames(InputStream in) throws IOException {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            int messageOpcode = 0;
            while (true) {
                int b0 = readByte(in);
                int b1 = readByte(in);
                boolean fin = (b0 & 0x80) != 0;
                // The three RSV bits of b0 are never looked at. RFC 6455 has the connection fail
                // when one of them is set without a negotiated extension.
                int opcode = b0 & 0x0F;
                // A frame without the mask bit is read as is. RFC 6455 has a server close the
                // connection when a client frame is unmasked.
                boolean masked = (b1 & 0x80) != 0;
                long len = b1 & 0x7F;
                if (len == 126) {
                    len = (readByte(in) << 8) | readByte(in);
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | readByte(in);
                    }
                }
                byte[] mask = new byte[4];
                if (masked) {
                    readFully(in, mask);
                }
                byte[] payload = new byte[(int) len];
                readFully(in, payload);
                if (masked) {
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i & 3];
                    }
                }
                switch (opcode) {
                    case 0x8: // close: echo it and stop
                        sendFrame(0x8, payload);
                        return;
                    case 0x9: // ping
                        sendFrame(0xA, payload);
                        break;
                    case 0xA: // pong
                        break;
                    default: // text, binary or continuation
                        if (opcode != 0) {
                            messageOpcode = opcode;
                            message.reset();
                        }
                        message.write(payload);
                        if (fin) {
                            if (messageOpcode == 0x1) {
                                onText(new String(message.toByteArray(), StandardCharsets.UTF_8));
                            }
                            message.reset();
                        }
                }
            }
        }

        private void onText(String text) {
            JsonNode msg;
            try {
                msg = mapper.readTree(text);
            } catch (IOException e) {
                return;
            }
            String type = msg.path("type").asText();
            if ("subscribe".equals(type)) {
                sendText(subscribedMessage());
            } else if (!"heartbeat".equals(type)) {
                if ("loqui.message".equals(type)) {
                    carried.accept(msg.path("payload"));
                }
                broadcast(text, this);
            }
        }

        void sendText(String text) {
            try {
                sendFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        /** Server frames are sent unmasked, in one final frame. */
        private synchronized void sendFrame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream(payload.length + 10);
            f.write(0x80 | opcode);
            if (payload.length < 126) {
                f.write(payload.length);
            } else if (payload.length < 65536) {
                f.write(126);
                f.write(payload.length >>> 8);
                f.write(payload.length & 0xFF);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) {
                    f.write((int) (((long) payload.length >>> (8 * i)) & 0xFF));
                }
            }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private static void readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        if (c < 0 && sb.length() == 0) {
            throw new EOFException();
        }
        return sb.toString();
    }
}
