/*
 * Stand-in for the game's server (the game server, its CDN and its chat uplink), for runs and tests
 * on this machine only. It answers the requests the client sends at start and in play, in the
 * shapes the client's parsers read (see the client's ServerTimeConfigListener, DatabaseDownloader,
 * CommandQueue, ServerResponse, CommandResponse, LoginResult, Player, UplinkManager). It keeps the
 * player of its login answer for the run and adds each command's player_delta to it; it computes
 * no game rules of its own.
 *
 * Endpoints (all on 127.0.0.1, port returned by start()):
 *   POST /app/index.php/config?kt=0                       server time, static data version, CDN root
 *   POST /app/index.php/json_gateway?svc=BatchController.call (or .authenticate_device; a service called
 *                                                         by itself, e.g. svc=accounts.accounts.<method>,
 *                                                         gets its handler's answer alone)
 *   POST /app/index.php/logger/log_simple_message        200 {}
 *   GET  /app/index.php/postbacks/<name>?<query>         200 {}, kept (postbacks())
 *   GET  /servers                                         the developer server picker's list: this
 *                                                         server, under each address it answers on
 *   GET  /cdn/sqlite/<version>/RpgPlusProvider.db         the static database, built at start from
 *                                                         src/main/assets/db/RpgPlusProvider.sql
 *   GET  /cdn/images/maps/<area>.xml                      the area's tile map, laid out from the static
 *                                                         database (404 for an unknown area)
 *   GET  /cdn/<other path>                                placeholder image (colour from the path) /
 *                                                         empty XML, JSON or zip / 404
 *   ws://127.0.0.1:<uplink port>/websocket                chat uplink (UplinkSocketServer), its port
 *                                                         given to the client in the login answer's
 *                                                         chat.uplink_info.stream
 * The client reaches it through ServerConfig.getServerUrl() = "http://127.0.0.1:<port>/app": either
 * R.bool.use_local_server = true with R.string.local_server_url naming that URL (start with
 * -Dstubserver.port=<its port>), or R.bool.enable_server_picker = true and, before the start,
 * RPGPlusApplication.getServerConfig().serverUrlOverride = that URL. CDN and uplink addresses
 * follow from the answers. Run by hand: java -cp <test class path> stubserver.GameServerStub
 * from the project root.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class GameServerStub {

    /** Static data version handed out by the config answer; the CDN serves the database under it. */
    public static final String STATIC_DATA_VERSION = "mw_20261216_1";
    /** The static data version on offer now: STATIC_DATA_VERSION until a test publishes a newer one. */
    volatile String staticDataVersion = STATIC_DATA_VERSION;
    /** Name of the start area in the static database. */
    public static final String START_AREA = "Hometown";
    /** Cells of margin around what stands in a PVE area's map, and the side of its flooring tiles. */
    static final int MAP_MARGIN = 8;
    static final int MAP_FLOORING = 4;
    /** The hood map's size in expansion blocks per side, and a block's size in grid cells. */
    static final int EXPANSION_BLOCKS = 16;
    static final int BLOCK_CELLS = 14;
    /** Salt the client appends to shared_game_properties before hashing it (LoginResult). */
    static final String SHARED_PROPERTIES_SALT = "SALT_PLACEHOLDER_" + "0000000000000000";
    /** Salt prefix the client puts before the player fields it hashes (PlayerMd5Generator). */
    static final String PLAYER_HASH_PREFIX = "some-" + "salt-" + "7171717171717171-" + "abcde";

    private static GameServerStub running;
    /** The commands (service:method) a test has the stand-in refuse, as a server answers a command it won't do. */
    private static final java.util.Set<String> refused = java.util.concurrent.ConcurrentHashMap.newKeySet();

    final ObjectMapper mapper = new ObjectMapper();
    final JsonNodeFactory nodes = JsonNodeFactory.instance;
    private final HttpServer http;
    private final ExecutorService executor;
    final UplinkSocketServer uplink;
    private final Path dataDir;
    private final Path databaseFile;
    private final int port;
    private final String sessionId = UUID.randomUUID().toString();
    private final String uplinkToken = UUID.randomUUID().toString();
    private final AtomicLong chatMessageIds = new AtomicLong();
    /** The player of the login answer, kept for the run; guarded by this. */
    ObjectNode player;
    /** The player's item quantities by item id, as the commands' player_item_quantity_deltas change them. */
    final ObjectNode playerItems = nodes.objectNode();
    /** The items a batch's commands changed, sent back as changed_player_items. */
    ObjectNode changedItems;
    /** The player's buildings and props: the start area's at the first login, then as the commands change them; guarded by this. */
    ArrayNode playerBuildings = nodes.arrayNode();
    ArrayNode playerProps = nodes.arrayNode();
    /** Whether a login answer has given the player its start area's buildings and props; guarded by this. */
    private boolean hoodGiven;
    /** The highest sequence number of the commands since the last login; guarded by this. */
    private int lastSequence = -1;
    /** The answers since the last login by sequence number: a command sent again gets its answer again; guarded by this. */
    private final Map<Integer, ObjectNode> answered = new HashMap<>();
    /** The time of the command being answered in ms: its transaction_time (the client's clock), or the stand-in's when earlier; guarded by this. */
    long commandTime;
    /** Seconds the stand-in's clock runs ahead, not yet told to the client (letClockRunAhead); guarded by this. */
    private long clockAhead;

    private GameServerStub(Path sqlFile) throws IOException, SQLException {
        dataDir = Files.createTempDirectory("stubserver");
        databaseFile = dataDir.resolve("RpgPlusProvider.db");
        buildDatabase(sqlFile, databaseFile);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        uplink = new UplinkSocketServer(mapper, () -> KinghillHandler.channelKeys(this), line -> {
            synchronized (this) {
                ((ChatHandler) handler("chat.chat")).keep(line);
            }
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("stubserver.port", 0)), 0);
        port = http.getAddress().getPort();
        http.createContext("/app/index.php/config", this::handleConfig);
        http.createContext("/app/index.php/json_gateway", this::handleGateway);
        http.createContext("/app/index.php/logger/log_simple_message", this::handleLog);
        http.createContext("/app/index.php/postbacks/", this::handlePostback);
        http.createContext("/servers", this::handleServerList);
        http.createContext("/cdn/", this::handleCdn);
        http.createContext("/", ex -> send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
        http.setExecutor(executor);
        http.start();
        player = newPlayer();
    }

    /**
     * Starts the stand-in on 127.0.0.1 and returns its HTTP port: a free one, or the one the system
     * property stubserver.port names (e.g. 8080, to match a fixed local_server_url). The static database is built
     * from the SQL file named by the system property stubserver.sql, else
     * src/main/assets/db/RpgPlusProvider.sql below the working directory. A second call returns
     * the running server's port.
     */
    public static synchronized int start() throws IOException, SQLException {
        if (running == null) {
            running = new GameServerStub(findSqlFile());
        }
        return running.port;
    }

    /** Drops the uplink's connections, as a lost network would; the uplink takes new ones. */
    public static synchronized void dropUplinkConnections() {
        if (running != null) {
            running.uplink.dropConnections();
        }
    }

    /** Stops the running stand-in, if any, and deletes its temporary database. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running.uplink.close();
            try {
                Files.deleteIfExists(running.databaseFile);
                Files.deleteIfExists(running.dataDir);
            } catch (IOException ignored) {
                // a temp file left behind does no harm
            }
            running = null;
        }
        refused.clear();
    }

    /** A newer static data version is on offer from now on (the same database under the next version's name); returns it. */
    public static synchronized String publishStaticData() {
        String[] parts = running.staticDataVersion.split("_");
        running.staticDataVersion = parts[0] + "_" + parts[1] + "_" + (Integer.parseInt(parts[2]) + 1);
        return running.staticDataVersion;
    }

    /**
     * The stand-in's clock runs the given time ahead of the client's (a test's own call): the next batch of commands is
     * answered SERVER_TIME_SYNC with the difference in seconds as its time_warp, and its commands are not done.
     */
    public static void letClockRunAhead(java.time.Duration time) {
        synchronized (running) {
            running.clockAhead = time.getSeconds();
        }
    }

    /** From now on each service:method command is answered as failed, with the reason named from its request. */
    public static void refuse(String serviceAndMethod) {
        refused.add(serviceAndMethod);
    }

    public static void main(String[] args) throws Exception {
        int p = start();
        System.out.println("game server stand-in: http://127.0.0.1:" + p + "/app (local_server_url), CDN http://127.0.0.1:" + p
                + "/cdn/, uplink ws://127.0.0.1:" + running.uplink.getPort() + "/websocket");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- static database

    private static Path findSqlFile() throws IOException {
        String named = System.getProperty("stubserver.sql");
        Path p = named != null ? Paths.get(named) : Paths.get("src", "main", "assets", "db", "RpgPlusProvider.sql");
        if (!Files.isRegularFile(p)) {
            throw new IOException("static database SQL not found: " + p.toAbsolutePath());
        }
        return p;
    }

    /** Runs the SQL file's statements (separated by ';' at a line end) into a new SQLite file. */
    private static void buildDatabase(Path sqlFile, Path dbFile) throws IOException, SQLException {
        String sql = new String(Files.readAllBytes(sqlFile), StandardCharsets.UTF_8);
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dbFile.toAbsolutePath());
             Statement st = c.createStatement()) {
            c.setAutoCommit(false);
            StringBuilder stmt = new StringBuilder();
            for (String line : sql.split("\n")) {
                if (stmt.length() == 0 && (line.trim().isEmpty() || line.trim().startsWith("--"))) {
                    continue;
                }
                stmt.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    st.execute(stmt.toString());
                    stmt.setLength(0);
                }
            }
            c.commit();
        }
    }

    Connection openDatabase() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + databaseFile.toAbsolutePath());
    }

    // ---------------------------------------------------------------- HTTP handlers

    private void handleConfig(HttpExchange ex) throws IOException {
        readBody(ex);
        ObjectNode config = nodes.objectNode();
        config.put("server_time", System.currentTimeMillis() / 1000L);
        config.put("static_data_version", staticDataVersion);
        config.put("cdn_url", cdnUrl());
        config.put("get_cerod_database", false);
        sendJson(ex, config);
    }

    private void handleLog(HttpExchange ex) throws IOException {
        readBody(ex);
        sendJson(ex, nodes.objectNode());
    }

    /** The install postbacks received (each one's query), for the run. */
    private final java.util.List<String> postbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    private void handlePostback(HttpExchange ex) throws IOException {
        readBody(ex);
        postbacks.add(ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getQuery());
        sendJson(ex, nodes.objectNode());
    }

    /** The install postbacks the running stand-in received: path and decoded query of each. */
    public static synchronized java.util.List<String> postbacks() {
        return running.postbacks;
    }

    /** The server picker's list (the client's ServerInfo): this server by its loopback address and by name, with its code's deploy. */
    private void handleServerList(HttpExchange ex) throws IOException {
        readBody(ex);
        ArrayNode servers = nodes.arrayNode();
        String[] hosts = { "127.0.0.1", "localhost" };
        for (int i = 0; i < hosts.length; i++) {
            ObjectNode server = servers.addObject();
            server.put("id", i + 1);
            server.put("name", "stub-local-" + (i + 1));
            server.put("server", "http://" + hosts[i] + ":" + port + "/app");
            server.put("ip_address", "127.0.0.1");
            server.put("owner", "stand-in");
            server.putObject("code_deploy").put("timestamp", "2026-12-16 09:30:00").put("git_branch", "main").put("git_commit", "0123456789");
        }
        sendJson(ex, servers);
    }

    private void handleCdn(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/cdn/".length());
        if (path.equals("sqlite/" + staticDataVersion + "/RpgPlusProvider.db")) {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(databaseFile));
            return;
        }
        String lower = path.toLowerCase();
        if (path.startsWith("images/maps/") && lower.endsWith(".xml")) {
            byte[] map = mapXml(path.substring("images/maps/".length(), path.length() - ".xml".length()));
            if (map != null) {
                send(ex, 200, "text/xml", map);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } else if (lower.endsWith(".png") || path.matches("/*images/binaryanimations/[^./]+")) {
            // (the alliance city store's slots ask for their price's picture by the currency's bare cache key)
            send(ex, 200, "image/png", placeholderImage(path, "png"));
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            send(ex, 200, "image/jpeg", placeholderImage(path, "jpg"));
        } else if (lower.endsWith(".xml")) {
            send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data/>\n".getBytes(StandardCharsets.UTF_8));
        } else if (lower.endsWith(".json")) {
            send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if (lower.endsWith(".zip")) {
            // an area's animation archive: an empty zip
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            new java.util.zip.ZipOutputStream(zip).close();
            send(ex, 200, "application/zip", zip.toByteArray());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * An area's tile map (images/maps/<area name without spaces>.xml, read by the client's
     * MapTileLoader), laid out from the static database: a square grid holding the area's buildings
     * (with their job spots) and props plus a margin of MAP_MARGIN cells, floored with
     * MAP_FLOORING-cell tiles named after the area's subtype, the avatar on the first building's job
     * spot (else the middle), the background named after the subtype and the grid's corners as its
     * grid points. Null when the database has no such area.
     */
    private byte[] mapXml(String areaName) throws IOException {
        try (Connection c = openDatabase()) {
            String subtype;
            try (PreparedStatement st = c.prepareStatement("SELECT area_subtype FROM area WHERE replace(name, ' ', '') = ?")) {
                st.setString(1, areaName);
                try (ResultSet rs = st.executeQuery()) {
                    if (!rs.next()) {
                        return null;
                    }
                    subtype = rs.getString(1) == null || rs.getString(1).isEmpty() ? areaName.toLowerCase() : rs.getString(1);
                }
            }
            int extent = 0;
            int avatarX = -1;
            int avatarY = -1;
            try (PreparedStatement st = c.prepareStatement("SELECT ab.iso_x, ab.iso_y, b.iso_width, b.iso_length, ab.job_x, ab.job_y"
                    + " FROM area_building ab JOIN building b ON b.id = ab.building_id JOIN area a ON a.id = ab.area_id"
                    + " WHERE replace(a.name, ' ', '') = ? ORDER BY ab.id")) {
                st.setString(1, areaName);
                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {
                        extent = Math.max(extent, Math.max(rs.getInt(1) + rs.getInt(3), rs.getInt(2) + rs.getInt(4)));
                        extent = Math.max(extent, Math.max(rs.getInt(5), rs.getInt(6)) + 1);
                        if (avatarX < 0) {
                            avatarX = rs.getInt(5);
                            avatarY = rs.getInt(6);
                        }
                    }
                }
            }
            try (PreparedStatement st = c.prepareStatement("SELECT ap.iso_x, ap.iso_y, p.iso_width, p.iso_length"
                    + " FROM area_prop ap JOIN prop p ON p.id = ap.prop_id JOIN area a ON a.id = ap.area_id WHERE replace(a.name, ' ', '') = ?")) {
                st.setString(1, areaName);
                try (ResultSet rs = st.executeQuery()) {
                    while (rs.next()) {
                        extent = Math.max(extent, Math.max(rs.getInt(1) + rs.getInt(3), rs.getInt(2) + rs.getInt(4)));
                    }
                }
            }
            int size = (extent + MAP_MARGIN + MAP_FLOORING - 1) / MAP_FLOORING * MAP_FLOORING;
            if (avatarX < 0) {
                avatarX = size / 2;
                avatarY = size / 2;
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            xml.append("<Map width=\"").append(size).append("\" height=\"").append(size).append("\" background=\"").append(subtype).append("\">\n");
            xml.append("  <Avatar x=\"").append(avatarX).append("\" y=\"").append(avatarY).append("\"/>\n");
            for (int y = 0; y < size; y += MAP_FLOORING) {
                for (int x = 0; x < size; x += MAP_FLOORING) {
                    xml.append("  <Flooring type=\"").append(subtype).append('_').append(MAP_FLOORING).append('x').append(MAP_FLOORING)
                            .append("\" x=\"").append(x).append("\" y=\"").append(y).append("\"/>\n");
                }
            }
            xml.append("  <GridPoint x=\"0\" y=\"0\"/>\n  <GridPoint x=\"").append(size).append("\" y=\"").append(size).append("\"/>\n</Map>\n");
            return xml.toString().getBytes(StandardCharsets.UTF_8);
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    /**
     * A solid-colour image, so that asset downloads find something to decode. Its colour comes from
     * the path, so that each piece of art is told apart in the start picture; it is 256 square, so
     * that the six by four background images a static area's ground draws cover the 480x320 view
     * at the camera's zoom of 0.5.
     */
    private static byte[] placeholderImage(String path, String format) throws IOException {
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffffff) / (float) 0xffffff, 0.55f, 0.8f));
        g.fillRect(0, 0, 256, 256);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /**
     * json_gateway: BatchController.call sends [session, [command...], token, downloadables, stats],
     * BatchController.authenticate_device [udid, [command...], {device info}]; both carry the
     * commands second. Each command gets its own answer entry.
     */
    private void handleGateway(HttpExchange ex) throws IOException {
        byte[] body = readBody(ex);
        JsonNode request;
        try {
            request = mapper.readTree(body);
        } catch (IOException e) {
            request = null;
        }
        // a service called by itself (json_gateway?svc=accounts.accounts.<method>, the request its params): its handler's answer alone
        String svc = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery().replaceFirst("^.*svc=", "");
        if (!svc.isEmpty() && !svc.startsWith("BatchController.") && svc.lastIndexOf('.') > 0) {
            ServiceHandler direct;
            JsonNode answer;
            synchronized (this) {
                direct = handler(svc.substring(0, svc.lastIndexOf('.')));
                answer = direct == null ? nodes.objectNode() : direct.answer(this, svc.substring(svc.lastIndexOf('.') + 1), request);
            }
            sendJson(ex, answer);
            return;
        }
        JsonNode commands = request != null && request.isArray() ? request.get(1) : null;
        ArrayNode responses = nodes.arrayNode();
        ObjectNode metadataPlayer;
        ObjectNode changed;
        long warp = 0;
        synchronized (this) {
            changedItems = nodes.objectNode();
            if (commands != null && commands.size() > 0) {
                warp = clockAhead;
                clockAhead = 0;
            }
            if (warp == 0 && commands != null && commands.isArray()) {
                for (JsonNode cmd : commands) {
                    responses.add(answer(cmd));
                }
            }
            metadataPlayer = player.deepCopy();
            changed = changedItems;
        }
        ObjectNode reply = nodes.objectNode();
        reply.put("status", "OK");
        reply.put("AUTH_STATUS", "");
        reply.put("message", "");
        reply.putObject("session").put("session_id", sessionId);
        ObjectNode metadata = reply.putObject("metadata");
        metadata.set("player", metadataPlayer);
        metadata.set("changed_player_items", changed);
        synchronized (this) {
            for (ServiceHandler h : handlers.values()) {
                if (h != null) {
                    h.addToMetadata(this, metadata);
                }
            }
        }
        // the client applies the bonuses, the raid boss token pool and update and the resources only with a player
        // whose hash is new: the hash covers them too
        metadata.put("player_hash", md5Hex(playerHash(metadataPlayer) + metadata.path("player_bonus_map") + metadata.path("player_permanent_bonus_map")
                + metadata.path("player_random_number_pool") + metadata.path("raid_boss_update") + metadata.path("player_resources")));
        reply.set("responses", responses);
        if (warp != 0) {
            reply.put("status", "SERVER_TIME_SYNC");
            reply.putObject("time_warp").put("server_time_delta", warp);
        }
        sendJson(ex, reply);
    }

    /** One answer entry: success, service, method, status before return_value, as the client prefers. */
    private ObjectNode answer(JsonNode cmd) {
        String service = cmd.path("service").asText();
        String method = cmd.path("method").asText();
        int sequenceNum = cmd.path("sequence_num").asInt();
        boolean refuse = refused.contains(service + ":" + method);
        // the client sends a command again when it has no answer for it yet: its sequence number
        // was seen, and it gets its first answer again (its delta and its handler's change are not made twice)
        boolean repeat = !service.equals("start.game") && sequenceNum <= lastSequence;
        lastSequence = service.equals("start.game") ? sequenceNum : Math.max(lastSequence, sequenceNum);
        if (service.equals("start.game")) {
            answered.clear();
        } else if (repeat && answered.containsKey(sequenceNum)) {
            return answered.get(sequenceNum);
        }
        commandTime = Math.min(cmd.path("transaction_time").asLong(Long.MAX_VALUE / 1000) * 1000, System.currentTimeMillis());
        if (!refuse && !repeat) {
            applyPlayerDelta(cmd.get("player_delta"));
            if (method.equals("perform_and_buy_reqs_client_blob") && cmd.path("player_delta").path("energy").asLong() == 0) {
                payJob(cmd.path("params").path(0));
            }
        }
        int next = sequenceNum + 1;
        if (next > player.path("server_sequence_num").asInt()) {
            player.put("server_sequence_num", next);
        }
        ObjectNode entry = nodes.objectNode();
        entry.put("success", true);
        entry.put("service", service);
        entry.put("method", method);
        entry.put("status", "OK");
        entry.put("sequence_num", sequenceNum);
        if (refuse) {
            entry.put("success", false);
            entry.put("status", "ERROR");
            entry.putObject("return_value").put("reason", service + ":" + method + " " + cmd.path("params") + " refused");
            return entry;
        }
        JsonNode value;
        try {
            value = returnValue(service, method, cmd.get("params"));
            // a return value saying "success": false (a refused command, with its "reason") fails the command
            entry.put("success", value.path("success").asBoolean(true));
        } catch (CommandFailed failed) {
            entry.put("success", false);
            value = failed.returnValue;
        }
        entry.set("return_value", value);
        for (ServiceHandler h : handlers.values().toArray(new ServiceHandler[0])) {
            if (h != null && !repeat) {
                h.seeCommand(this, service, method, cmd.get("params"));
            }
        }
        answered.put(sequenceNum, entry);
        return entry;
    }

    /** Thrown by a handler for a command that fails: the answer has success false and this return value. */
    static class CommandFailed extends RuntimeException {
        final JsonNode returnValue;

        CommandFailed(String reason) {
            super(reason);
            returnValue = JsonNodeFactory.instance.objectNode().put("reason", reason);
        }
    }

    /** The return value of the type the client reads for service:method (TypeReferenceRegistry). */
    private JsonNode returnValue(String service, String method, JsonNode params) {
        switch (service + ":" + method) {
            case "start.game:load":
                return loginResult();
            case "uplink.uplink:subscribe":
                ObjectNode subscribe = nodes.objectNode();
                subscribe.set("uplink_info", uplinkInfo());
                uplink.subscribed(); // a client already connected (after making a guild) doesn't subscribe on the uplink again: told there
                return subscribe;
            case "chat.chat:publish_message":
                publishChatMessage(params);
                return nodes.objectNode();
            case "playerdata.playerdata:load_player_bosses":
                return nodes.arrayNode();
            case "jobs.jobs:perform_and_buy_reqs_client_blob":
                return jobResult(params != null ? params.path(0) : null);
            case "buildings.buildings:sell":
                return sell(playerBuildings, params);
            case "props.props:sell":
                return sell(playerProps, params);
            default:
                ServiceHandler handler = handler(service);
                return handler != null ? handler.answer(this, method, params) : nodes.objectNode();
        }
    }

    /**
     * A service's answers, each in a class of its own beside this one: the service's name before its
     * first dot, capitalized, + "Handler" (guilds.guilds -> stubserver.GuildsHandler). One instance a
     * run keeps that service's state; it is called with this server locked.
     */
    interface ServiceHandler {
        JsonNode answer(GameServerStub server, String method, JsonNode params);

        /** Adds what the service puts into the login answer (start.game load). */
        default void addToLogin(GameServerStub server, ObjectNode login) {
        }

        /** Sees every command answered (any service), after its answer, e.g. to count what it does. */
        default void seeCommand(GameServerStub server, String service, String method, JsonNode params) {
        }

        /** Adds keys to every reply's metadata (after the batch's commands). */
        default void addToMetadata(GameServerStub server, ObjectNode metadata) {
        }
    }

    private final Map<String, ServiceHandler> handlers = new HashMap<>();

    ServiceHandler handler(String service) {
        String name = service.contains(".") ? service.substring(0, service.indexOf('.')) : service;
        name = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Handler";
        if (!handlers.containsKey(name)) {
            ServiceHandler h = null;
            try {
                h = (ServiceHandler) Class.forName("stubserver." + name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                // no handler: the service is answered with an empty object
            }
            handlers.put(name, h);
        }
        return handlers.get(name);
    }

    /** Every handler class beside this one, for the login answer. */
    private void addHandlersToLogin(ObjectNode login) {
        try {
            Path dir = Paths.get(GameServerStub.class.getResource("GameServerStub.class").toURI()).getParent();
            try (java.util.stream.Stream<Path> files = Files.list(dir)) {
                for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                    String n = f.getFileName().toString();
                    if (n.endsWith("Handler.class") && !n.contains("$")) {
                        ServiceHandler h = handler(n.substring(0, n.length() - "Handler.class".length()).toLowerCase());
                        if (h != null) {
                            h.addToLogin(this, login);
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("stand-in handlers unreadable", e);
        }
    }

    /**
     * Sells the player's building or prop whose id is the first parameter: it leaves the player's
     * list and its sell price (sell_money_cost, half its money cost) is added to the player's money.
     */
    private ObjectNode sell(ArrayNode owned, JsonNode params) {
        ObjectNode response = nodes.objectNode();
        int id = params != null ? params.path(0).asInt() : 0;
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i).path("id").asInt() == id) {
                long earned = owned.get(i).path("sell_money_cost").asLong();
                owned.remove(i);
                player.put("money", player.path("money").asLong() + earned);
                response.put("success", true);
                response.put("money_earned", earned);
                return response;
            }
        }
        response.put("success", false);
        return response;
    }

    /** A job's JobPerformResponse: the payouts and loot the client's job parameters name. */
    private ObjectNode jobResult(JsonNode job) {
        ObjectNode response = nodes.objectNode();
        response.put("success", true);
        ObjectNode result = response.putObject("result");
        result.put("success", true);
        if (job == null || !job.isObject()) {
            return response;
        }
        result.put("job_id", job.path("job_id").asInt());
        result.put("money_payout", job.path("money_reward").asInt());
        result.put("experience_payout", job.path("experience_reward").asInt());
        Iterator<String> loot = job.path("item_rewards").fieldNames();
        result.put("job_loot_item_id", loot.hasNext() ? Integer.parseInt(loot.next()) : 0);
        result.set("dropped_item_key", job.get("pick_up_item_key"));
        return response;
    }

    /**
     * A job command without its delta (the client's synchronous job logic, for a job that completes a goal): the
     * player pays the static job row's energy and gets its experience and the money the answer names (money_payout,
     * the client's roll in the row's range); what the job needs beyond what the player holds is bought at the item's
     * money cost (perform_and_buy_reqs), as the client's delta would have bought it.
     */
    private void payJob(JsonNode job) {
        try (Connection c = openDatabase();
             PreparedStatement st = c.prepareStatement("SELECT energy_required, exp_payout FROM job WHERE id = ?");
             PreparedStatement reqs = c.prepareStatement("SELECT r.item_id, r.quantity, i.money_cost FROM job_req r JOIN item i ON i.id = r.item_id WHERE r.job_id = ?")) {
            st.setInt(1, job.path("job_id").asInt());
            try (ResultSet r = st.executeQuery()) {
                if (r.next()) {
                    player.put("last_update_energy_value", player.path("last_update_energy_value").asLong() - r.getLong(1));
                    player.put("experience", player.path("experience").asLong() + r.getLong(2));
                    player.put("money", player.path("money").asLong() + job.path("money_reward").asLong());
                }
            }
            reqs.setInt(1, job.path("job_id").asInt());
            try (ResultSet r = reqs.executeQuery()) {
                while (r.next()) {
                    long missing = r.getLong(2) - playerItems.path(r.getString(1)).asLong();
                    if (missing > 0) {
                        player.put("money", player.path("money").asLong() - missing * r.getLong(3));
                        changeItemQuantity(r.getString(1), missing);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
    }

    /** Client delta names (LocalPlayerChanges) and the player fields they change. */
    private static final String[][] DELTA_FIELDS = {
            {"gold", "gold"}, {"money", "money"}, {"protectedMoney", "protected_money"}, {"respect", "respect"},
            {"mafia", "clan_size"}, {"energy", "last_update_energy_value"}, {"stamina", "last_update_stamina_value"},
            {"experience", "experience"}, {"level", "level"}, {"maxEnergy", "max_energy"}, {"maxStamina", "max_stamina"},
            {"defense", "defense"}, {"attack", "attack"}, {"skillPoints", "skill_points"},
    };

    /** Changes the player's quantity of an item by that much and tells the client (changed_items). */
    void changeItemQuantity(String id, long by) {
        long quantity = playerItems.path(id).asLong() + by;
        playerItems.put(id, quantity);
        ObjectNode item = changedItems.putObject(id);
        item.put("id", Integer.parseInt(id));
        item.put("item_id", Integer.parseInt(id));
        item.put("player_id", player.path("id").asText());
        item.put("quantity", quantity);
    }

    private void applyPlayerDelta(JsonNode delta) {
        if (delta == null || !delta.isObject()) {
            return;
        }
        Iterator<String> ids = delta.path("player_item_quantity_deltas").fieldNames();
        while (ids.hasNext()) {
            String id = ids.next();
            changeItemQuantity(id, delta.path("player_item_quantity_deltas").path(id).asLong());
        }
        for (String[] f : DELTA_FIELDS) {
            JsonNode d = delta.get(f[0]);
            if (d != null && d.isNumber() && d.asLong() != 0) {
                player.put(f[1], player.path(f[1]).asLong() + d.asLong());
            }
        }
    }

    /**
     * Sends a chat message published over HTTP to every uplink connection as loqui.message (ChatHandler keeps it); a line for a channel that
     * the player isn't subscribed to (as a key the client doesn't hold yet) is refused with NOT_SUBSCRIBED.
     */
    private void publishChatMessage(JsonNode params) {
        if (params == null || !params.isArray() || params.size() < 2) {
            return;
        }
        if (!java.util.Arrays.asList(KinghillHandler.channelKeys(this)).contains(params.get(0).asText())) {
            throw new CommandFailed("NOT_SUBSCRIBED");
        }
        ObjectNode message = nodes.objectNode();
        message.put("id", Long.toString(chatMessageIds.incrementAndGet()));
        message.put("channel", params.get(0).asText());
        message.put("body", params.get(1).asText());
        message.put("created_at", System.currentTimeMillis() / 1000L);
        ObjectNode sender = message.putObject("sender");
        sender.put("id", player.path("id").asText());
        sender.put("name", player.path("username").asText());
        ObjectNode guild = GuildsHandler.guildOf(this);
        sender.putObject("metadata").put("guild_id", guild != null ? guild.path("summary").path("id").asText() : null);
        message.putArray("tags");
        ObjectNode event = nodes.objectNode();
        event.put("type", "loqui.message");
        event.set("payload", message);
        ((ChatHandler) handler("chat.chat")).keep(message);
        uplink.broadcast(event.toString(), null);
    }

    // ---------------------------------------------------------------- login answer

    private String cdnUrl() {
        return "http://127.0.0.1:" + port + "/cdn/";
    }

    private ObjectNode uplinkInfo() {
        ObjectNode info = nodes.objectNode();
        info.put("id", player.path("id").asText());
        ObjectNode stream = info.putObject("stream");
        stream.put("hostname", "127.0.0.1");
        stream.put("port", uplink.getPort());
        info.put("token", uplinkToken);
        info.put("hub", "game");
        return info;
    }

    private static String formatTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** A building time as the client's ServerClock parses it: "yyyy-MM-dd HH:mm:ss" in America/Los_Angeles. */
    static String clientDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        return f.format(new Date(millis));
    }

    private ObjectNode newPlayer() {
        String now = formatTime(System.currentTimeMillis());
        ObjectNode p = nodes.objectNode();
        p.put("_explicitType", "player.Player");
        p.put("id", "1");
        p.put("player_id", "1");
        p.put("username", "Player 1");
        p.put("town_name", "Player 1");
        p.put("outfit_base_cache_key", "male"); // an avatar of the default body and hair, as every player has
        p.put("invite_code", "100000001");
        p.put("time_created", clientDate(System.currentTimeMillis()));
        p.put("character_class_id", 1);
        p.put("level", 1);
        p.put("experience", 0);
        p.put("money", 5000);
        p.put("gold", 50);
        p.put("respect", 0);
        p.put("steel", 0);
        p.put("protected_money", 0);
        p.put("bank_level", 1);
        p.put("bank_balance", 0);
        p.put("skill_points", 0);
        p.put("attack", 1);
        p.put("defense", 1);
        p.put("clan_size", 1);
        p.put("max_energy", 20);
        p.put("last_update_energy_value", 20);
        p.put("last_update_energy_time", now);
        p.put("max_stamina", 10);
        p.put("last_update_stamina_value", 10);
        p.put("last_update_stamina_time", now);
        p.put("max_health", 110);
        p.put("last_update_health_value", 110);
        p.put("last_update_health_time", now);
        p.put("battle_points", 0);
        p.put("is_tutorial_complete", true);
        p.put("is_banned", false);
        p.put("is_test_account", false);
        p.put("num_game_loads", 1);
        p.put("number_buildings_owned", 1);
        p.put("server_sequence_num", 1);
        p.put("stamina_cost_to_fight", 1);
        return p;
    }

    /**
     * The player hash as the client's PlayerMd5Generator.doesPlayerMD5Match computes it from the
     * parsed player (last_game_load_time is never sent, so it counts as "null").
     */
    String playerHash(JsonNode p) {
        StringBuilder s = new StringBuilder(PLAYER_HASH_PREFIX);
        s.append(',').append(p.path("max_energy").asLong());
        s.append(',').append(p.path("last_update_energy_value").asLong());
        s.append(',').append(textOrNull(p, "last_update_energy_time"));
        s.append(',').append(p.path("max_stamina").asLong());
        s.append(',').append(p.path("last_update_stamina_value").asLong());
        s.append(',').append(textOrNull(p, "last_update_stamina_time"));
        s.append(',').append(p.path("money").asLong());
        s.append(',').append(p.path("respect").asLong());
        s.append(',').append(p.path("gold").asLong());
        s.append(',').append(p.path("protected_money").asLong());
        s.append(',').append(p.path("bank_level").asInt());
        s.append(',').append(p.path("skill_points").asLong());
        s.append(',').append(p.path("level").asInt());
        s.append(',').append(p.path("attack").asLong());
        s.append(',').append(p.path("defense").asLong());
        s.append(',').append(p.path("is_tutorial_complete").asBoolean() ? "1" : "0");
        s.append(',').append(p.path("is_banned").asBoolean() ? "1" : "0");
        s.append(',').append(p.path("is_test_account").asBoolean() ? "1" : "0");
        s.append(',').append(p.path("clan_size").asInt());
        s.append(',').append("null");
        s.append(',').append(p.path("server_sequence_num").asInt());
        s.append(',').append(p.path("id").asText(""));
        s.append(',').append(p.path("battle_points").asLong());
        s.append(',').append(p.path("max_health").asLong());
        s.append(',').append(p.path("last_update_health_value").asLong());
        s.append(',').append(textOrNull(p, "last_update_health_time"));
        return md5Hex(s.toString());
    }

    private static String textOrNull(JsonNode p, String field) {
        JsonNode v = p.get(field);
        return v == null || v.isNull() ? "null" : v.asText();
    }

    /** Lower-case, zero-padded hex MD5, as the client's Md5Generator writes it. */
    static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            String hex = new BigInteger(1, d).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The share of its money cost that a hill unit recycles for (shared property fl_cash_recycle_value). */
    static final double FL_CASH_RECYCLE_VALUE = 0.5;

    /** Server properties the client reads from shared_game_properties (SharedGameProperty). */
    private String sharedGameProperties() {
        ObjectNode s = nodes.objectNode();
        s.put("fl_cash_recycle_value", FL_CASH_RECYCLE_VALUE);
        s.put("server_sync_time_seconds", 60);
        s.put("energy_regeneration_amount", 1);
        s.put("energy_regeneration_time_secs", 180);
        s.put("stamina_regeneration_amount", 1);
        s.put("stamina_regeneration_time_secs", 120);
        s.put("health_regeneration_amount", 1);
        s.put("health_regeneration_time_secs", 60.0);
        s.put("health_regeneration_time_secs_initial", 60.0);
        s.put("store_building_lookahead", 3);
        s.put("store_item_lookahead", 3);
        s.put("num_points_given_at_level_up", 5);
        s.put("jobs_item_consume_mult", 1.0);
        s.put("bank_upgrade_gold_cost_per_hour", 1);
        s.put("expansion_gold_cost_per_hour", 1.0);
        s.put("area_mastery_job_exp_percent_add", 10);
        s.put("area_mastery_job_money_percent_add", 10);
        s.put("guild_name_max_length", 25);
        s.put("guild_description_max_length", 18);
        s.put("mafia_max_size", 500);
        s.put("mafia_min_cap", 1);
        s.put("mafia_neighbor_level_cap_scale", 1);
        s.put("name_change_cost", 10);
        s.put("vip_cost", 20);
        s.put("vip_duration", 86400);
        s.put("user_sale_title", "");
        s.put("user_sale_discount", 0);
        s.put("pvp_units_per_ally", 1);
        s.put("uplink_heartbeat_time", 30);
        s.put("uplink_retry_interval", 10);
        s.put("max_uplink_connection_retries", 5);
        s.put("koth_polling_interval", 30);
        s.put("kinghill_battle_complete_time_min", 5);
        s.put("kinghill_battle_complete_time_max", 10);
        s.put("kinghill_heat_map_max_multiplier", 2);
        s.put("kinghill_participation_min_deploys", KinghillHandler.PARTICIPATION_MIN_DEPLOYS);
        s.put("wd_event_dialog_refresh_time", 60);
        s.put("wd_victory_bonus_percent", 10);
        s.put("num_battle_for_wd_reward", 1);
        s.put("tiered_pack_starter_notification_time", 0);
        s.put("hr_max_chain", 3);
        s.put("hr_stamina_attack", 1);
        s.put("hr_stamina_revenge", 1);
        s.put("hr_stamina_alt_revenge", 1);
        s.put("apple_store_url", cdnUrl() + "store.html");
        s.put("referral_url", cdnUrl() + "referral.html");
        s.put("hr_event_help_page_url", cdnUrl() + "hr_event_help.html");
        s.put("hr_battle_help_page_url", cdnUrl() + "hr_battle_help.html");
        s.put("enable_android_video_offers", false);
        s.put("enable_android_offer_wall", false);
        s.put("enable_wd_hotspots", false);
        s.put("hide_guild_goal_tab", false);
        s.put("raidboss_tokens_bulk_cost", 10);
        s.put("num_raidboss_tokens_to_be_sold_with_health", RaidbossHandler.TOKENS_WITH_HEALTH);
        s.putObject("health_type").put("raid_boss", "raid_boss_health").put("epic_boss", EpicbossesHandler.HEALTH_ITEM_TYPE)
                .put("hardcore_boss", EpicbossesHandler.HEALTH_ITEM_TYPE)
                .put("wd", WorlddominationHandler.HEALTH_ITEM_TYPE);
        return s.toString();
    }

    /** The start.game/load answer, in the shape LoginResult parses. */
    private ObjectNode loginResult() {
        ObjectNode r = nodes.objectNode();
        String shared = sharedGameProperties();
        r.put("shared_game_properties", shared);
        r.put("shared_game_properties_md5", md5Hex(shared + SHARED_PROPERTIES_SALT));
        r.put("cdn_url", cdnUrl());
        r.put("static_data_to_load", staticDataVersion);
        r.put("target_fps", 30);
        r.putObject("account").put("country_code", "US");
        r.set("player", player.deepCopy());
        ObjectNode map = r.putObject("player_map");
        map.put("initial_map_id", 1);
        map.putArray("expansions");
        r.putArray("player_equipment");
        r.putArray("player_hero_equip");
        r.putArray("player_outfit_unlock");
        r.putArray("player_area_mastery");
        r.putArray("neighbors");
        r.putArray("requesters");
        r.putObject("newspaper").putArray("feed");
        // the client reads these keys of startup_popups without checking for them
        ObjectNode popups = r.putObject("startup_popups");
        popups.putArray("world_domination");
        popups.putArray("world_domination_gvg_war_result");
        popups.putArray("kinghill_war_result");
        popups.put("limited_edition_items", 0);
        popups.putObject("king_hill");
        popups.putObject("daily_group_rank_event_detail");
        r.put("bank_upgrade_finished", false);
        r.putObject("chat").set("uplink_info", uplinkInfo());
        try (Connection c = openDatabase()) {
            ArrayNode buildings = hoodGiven ? playerBuildings.deepCopy() : startBuildings(c);
            r.set("player_buildings", buildings);
            ArrayNode props = hoodGiven ? playerProps.deepCopy() : startProps(c);
            r.set("player_props", props);
            // the stand-in keeps each one's sell price; the client's answer doesn't carry it
            playerBuildings = buildings.deepCopy();
            playerProps = props.deepCopy();
            hoodGiven = true;
            for (ArrayNode list : new ArrayNode[] {buildings, props}) {
                for (JsonNode o : list) {
                    ((ObjectNode) o).remove("sell_money_cost");
                }
            }
            map.set("expansion_map", expansionMap(buildings, props));
            r.set("player_outfit", startOutfit(c));
            r.set("outfits_male", freeOutfits(c, "male"));
            r.set("outfits_female", freeOutfits(c, "female"));
            r.set("current_bank", bank(c, 1));
            r.set("next_bank", bank(c, 2));
        } catch (SQLException e) {
            throw new IllegalStateException("static database unreadable", e);
        }
        addHandlersToLogin(r);
        return r;
    }

    /** The start area's buildings (area_building), plus a money building when none is among them. */
    private ArrayNode startBuildings(Connection c) throws SQLException {
        ArrayNode list = nodes.arrayNode();
        long now = System.currentTimeMillis();
        boolean hasMoneyBuilding = false;
        String sql = "SELECT ab.building_id, b.name, b.output_type, b.max_health, ab.iso_x, ab.iso_y, ab.iso_direction "
                + "FROM area_building ab JOIN area a ON a.id = ab.area_id JOIN building b ON b.id = ab.building_id "
                + "WHERE a.name = ? ORDER BY ab.id";
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, START_AREA);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    hasMoneyBuilding |= "money".equals(rs.getString(3));
                    list.add(playerBuilding(list.size() + 1, rs.getInt(1), rs.getString(2), rs.getInt(4),
                            rs.getInt(5), rs.getInt(6), rs.getString(7), now));
                }
            }
        }
        if (!hasMoneyBuilding) {
            String money = "SELECT id, name, max_health FROM building WHERE output_type = ? ORDER BY id LIMIT 1";
            try (PreparedStatement ps = c.prepareStatement(money)) {
                ps.setString(1, "money");
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        list.add(playerBuilding(list.size() + 1, rs.getInt(1), rs.getString(2), rs.getInt(3), 12, 12, "SE", now));
                    }
                }
            }
        }
        // what a rank-1 building yields (the client's GeneratedPlayerBuildingValues): its static output and hours
        try (PreparedStatement ps = c.prepareStatement("SELECT base_hours_to_output, base_output_qty, money_cost FROM building WHERE id = ?")) {
            for (JsonNode b : list) {
                ps.setInt(1, b.path("building_id").asInt());
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        ObjectNode values = ((ObjectNode) b).putObject("generated_player_building_values");
                        values.put("hours_to_output", rs.getFloat(1));
                        values.put("full_harvest_quantity", rs.getLong(2));
                        values.put("actual_harvest_quantity", rs.getLong(2));
                        values.put("sell_money_cost", rs.getLong(3) / 2);
                        ((ObjectNode) b).put("sell_money_cost", rs.getLong(3) / 2);
                    }
                }
            }
        }
        return list;
    }

    /** The start area's props (area_prop) as the player's props (the client's PlayerProp). */
    private ArrayNode startProps(Connection c) throws SQLException {
        ArrayNode list = nodes.arrayNode();
        String sql = "SELECT ap.prop_id, p.name, ap.iso_x, ap.iso_y, ap.iso_direction, p.money_cost "
                + "FROM area_prop ap JOIN area a ON a.id = ap.area_id JOIN prop p ON p.id = ap.prop_id "
                + "WHERE a.name = ? ORDER BY ap.id";
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, START_AREA);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ObjectNode p = list.addObject();
                    p.put("id", list.size());
                    p.put("prop_id", rs.getInt(1));
                    p.put("name", rs.getString(2));
                    p.put("iso_x", rs.getInt(3));
                    p.put("iso_y", rs.getInt(4));
                    p.put("iso_direction", rs.getString(5));
                    p.put("sell_money_cost", rs.getLong(6) / 2);
                }
            }
        }
        return list;
    }

    /**
     * The hood's expansion blocks (EXPANSION_BLOCKS x EXPANSION_BLOCKS, rows of columns, each block
     * BLOCK_CELLS cells wide): 3 for the blocks the player's buildings and props stand on, 2 for the
     * blocks next to them (expandable), 0 for the rest.
     */
    ArrayNode expansionMap(ArrayNode... placed) {
        int[][] blocks = new int[EXPANSION_BLOCKS][EXPANSION_BLOCKS];
        for (ArrayNode list : placed) {
            for (JsonNode b : list) {
                blocks[Math.min(b.path("iso_y").asInt() / BLOCK_CELLS, EXPANSION_BLOCKS - 1)]
                        [Math.min(b.path("iso_x").asInt() / BLOCK_CELLS, EXPANSION_BLOCKS - 1)] = 3;
            }
        }
        ArrayNode rows = nodes.arrayNode();
        for (int row = 0; row < EXPANSION_BLOCKS; row++) {
            ArrayNode columns = rows.addArray();
            for (int column = 0; column < EXPANSION_BLOCKS; column++) {
                boolean nextToOwned = (row > 0 && blocks[row - 1][column] == 3) || (column > 0 && blocks[row][column - 1] == 3)
                        || (row + 1 < EXPANSION_BLOCKS && blocks[row + 1][column] == 3)
                        || (column + 1 < EXPANSION_BLOCKS && blocks[row][column + 1] == 3);
                columns.add(blocks[row][column] == 3 ? 3 : nextToOwned ? 2 : 0);
            }
        }
        return rows;
    }

    private ObjectNode playerBuilding(int id, int buildingId, String name, int maxHealth, int isoX, int isoY, String dir, long now) {
        ObjectNode b = nodes.objectNode();
        b.put("id", id);
        b.put("building_id", buildingId);
        b.put("name", name);
        b.put("upgrade_rank", 1);
        b.put("time_last_construction_started", clientDate(now - 3600_000L));
        b.put("time_last_production_started", clientDate(now - 60_000L));
        b.put("quantity_looted_since_last_production", 0);
        b.put("is_sold", false);
        b.put("is_finished", true);
        b.put("lootable_quantity", 0);
        b.put("player_id", player.path("id").asText());
        b.put("iso_direction", dir);
        b.put("iso_x", isoX);
        b.put("iso_y", isoY);
        b.put("max_health", maxHealth);
        b.put("current_health", maxHealth);
        return b;
    }

    /** A male outfit from the first outfit_option of each part. */
    private ObjectNode startOutfit(Connection c) throws SQLException {
        ObjectNode o = nodes.objectNode();
        o.put("player_id", player.path("id").asText());
        o.put("gender", "male");
        String sql = "SELECT name FROM outfit_option WHERE type = ? AND gender = ? ORDER BY display_order, id LIMIT 1";
        for (String part : new String[] {"body", "hair", "top", "bottom"}) {
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                ps.setString(1, part);
                ps.setString(2, "male");
                try (ResultSet rs = ps.executeQuery()) {
                    o.put(part, rs.next() ? rs.getString(1) : "");
                }
            }
        }
        return o;
    }

    /**
     * The avatar chooser's outfits of a gender: one outfit a free top (outfit_option), each its hair, body, top and
     * bottom option names and the name of its avatar picture.
     */
    private ArrayNode freeOutfits(Connection c, String gender) throws SQLException {
        ArrayNode outfits = nodes.arrayNode();
        String sql = "SELECT name FROM outfit_option WHERE type = ? AND gender = ? AND money_cost = 0 AND gold_cost = 0"
                + " AND respect_cost = 0 ORDER BY display_order, id";
        Map<String, List<String>> names = new HashMap<>();
        for (String part : new String[] {"hair", "body", "top", "bottom"}) {
            List<String> list = new ArrayList<>();
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                ps.setString(1, part);
                ps.setString(2, gender);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        list.add(rs.getString(1));
                    }
                }
            }
            if (list.isEmpty()) {
                return outfits;
            }
            names.put(part, list);
        }
        for (int i = 0; i < names.get("top").size(); i++) {
            ArrayNode outfit = outfits.addArray();
            outfit.add(names.get("hair").get(0)).add(names.get("body").get(0)).add(names.get("top").get(i)).add(names.get("bottom").get(0));
            outfit.add("avatar_" + gender + "_" + (i + 1));
        }
        return outfits;
    }

    private ObjectNode bank(Connection c, int level) throws SQLException {
        ObjectNode b = nodes.objectNode();
        try (PreparedStatement ps = c.prepareStatement("SELECT capacity, minutes_to_complete, money_cost FROM bank WHERE level = ?")) {
            ps.setInt(1, level);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    b.put("capacity", rs.getLong(1));
                    b.put("minutes_to_complete", rs.getInt(2));
                    b.put("money_cost", rs.getLong(3));
                }
            }
        }
        return b;
    }

    // ---------------------------------------------------------------- plumbing

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void sendJson(HttpExchange ex, JsonNode body) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", mapper.writeValueAsBytes(body));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }
}
