/*
 * Stand-in for the game's backend, the WebSocket server the app reaches at
 * wss://ws.service.example:8000/fslapi (not available). It is a plain local double that lets the
 * app's own code run, not a rebuild: it speaks the WireMessage envelope that the app's bgservice
 * and apiservice use, keeps accounts and sessions in memory, and answers every other request from
 * records (the *.json seed files beside this file, or handed in by a test) or from the per-area
 * answer classes beside it. It keeps every request it gets, per messageType, for tests to read.
 */
package com.dorroria.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Records: a JSON object mapping a messageType to the content (a JSON object) answered to it.
 * "register" holds the profile template of new accounts ("{now}" = creation time in epoch ms).
 * "{port}" in any answer becomes this server's port, "{httpport}" the port of its HTTP server,
 * which serves the uploaded images (keepImage) at /images/&lt;fileName&gt;. "customer_service" names
 * the account ({name, password}) made at the start with the register record's CSID as its id.
 * "get_dailyprize" is today's prize: each user gets it once a day, credited to the account, then
 * errCode "800" (also while it has no record). Types with no record answer "{}". login, register,
 * forget_password and update_user are answered from the accounts.
 */
public class StandInServer {
    /** Every *.json file here is a seed file, loaded in name order. */
    public static final String SEED_DIR = "stubs/com/dorroria/standin";
    /** errCode of a login with an unknown name or a wrong password, and of a taken name. */
    public static final String ERR_REJECTED = "305";
    public static final ObjectMapper M = new ObjectMapper();

    /** Answers one message type from the store: the content to send, or Refused with an errCode. */
    public interface Answer {
        JsonNode answer(StandInServer server, ObjectNode user, ObjectNode request) throws Refused;
    }

    /** An error answer: its message is the errCode sent. */
    public static class Refused extends Exception {
        public Refused(String errCode) { super(errCode); }
    }

    private final Map<String, Answer> answers = new HashMap<>();

    private final Map<String, JsonNode> records = new HashMap<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, ObjectNode> accounts = new HashMap<>(); // by name
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, ObjectNode> sessions = new HashMap<>(); // sessionId -> account
    private final Map<Long, WebSocket> sockets = new HashMap<>(); // userId -> bound socket
    private final Map<String, byte[]> images = new HashMap<>(); // fileName -> uploaded image
    private final Set<String> prizesTaken = new HashSet<>(); // "userId date"
    private long nextId = 1000;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-timer");
        t.setDaemon(true);
        return t;
    });
    private final WebSocketServer ws;
    private final HttpServer http;

    /** Loads the seed files (relative to the working directory) if present. */
    public StandInServer(int port) throws IOException {
        this(port, null);
    }

    /** Loads the seed files if present, then the records of {@code seedJson} (same format) over them. */
    public StandInServer(int port, String seedJson) throws IOException {
        Path dir = Paths.get(SEED_DIR);
        if (Files.isDirectory(dir)) {
            try (java.util.stream.Stream<Path> files = Files.list(dir)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                    load(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                }
            }
        }
        if (seedJson != null) load(seedJson);
        JsonNode cs = records.get("customer_service");
        if (cs != null) {
            addAccount(cs.path("name").asText(), cs.path("password").asText(), "X", Long.parseLong(config(records.get("register"), "CSID")));
        }
        AccountAnswers.install(this);
        LearningAnswers.install(this);
        ChallengeAnswers.install(this);
        GiftShopAnswers.install(this);
        ProfileAnswers.install(this);
        ParentAnswers.install(this);
        ChatAnswers.install(this);
        ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            @Override public void onStart() { started.countDown(); }
            @Override public void onOpen(WebSocket conn, ClientHandshake hs) {
                if (!hs.getResourceDescriptor().startsWith("/fslapi")) conn.close(1008, "path");
            }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                synchronized (StandInServer.this) { sockets.values().remove(conn); }
            }
            @Override public void onMessage(WebSocket conn, String text) {
                try {
                    handle(conn, text);
                } catch (IOException | RuntimeException e) {
                    System.err.println("StandInServer: " + e + " on " + text.substring(0, Math.min(200, text.length())));
                }
            }
            @Override public void onError(WebSocket conn, Exception e) {
                if (conn == null) { startError = e; started.countDown(); }
            }
        };
        ws.setReuseAddr(true);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/images/", x -> {
            byte[] image;
            synchronized (this) { image = images.get(x.getRequestURI().getPath().substring("/images/".length())); }
            x.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            if (image != null) x.getResponseBody().write(image);
            x.close();
        });
    }

    public void start() throws Exception {
        ws.start();
        http.start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("server did not start");
        if (startError != null) throw startError;
    }

    public void stop() throws InterruptedException {
        timer.shutdownNow();
        http.stop(0);
        ws.stop(1000);
    }

    public int port() { return ws.getPort(); }

    public String url() { return "ws://127.0.0.1:" + port() + "/fslapi"; }

    /** Sets (or with null removes) the record answered to {@code messageType}. */
    public synchronized void seed(String messageType, String contentJson) throws IOException {
        if (contentJson == null) records.remove(messageType);
        else records.put(messageType, M.readTree(contentJson));
    }

    /** Content strings of every request of that type so far, oldest first. */
    public synchronized List<String> received(String messageType) {
        List<String> l = received.get(messageType);
        return l == null ? new ArrayList<String>() : new ArrayList<>(l);
    }

    /** Creates an account without logging it in; returns its user id. */
    public synchronized long addAccount(String name, String password, String grade) throws IOException {
        return addAccount(name, password, grade, nextId++);
    }

    private long addAccount(String name, String password, String grade, long id) throws IOException {
        ObjectNode tmpl = records.containsKey("register") ? (ObjectNode) records.get("register") : M.createObjectNode();
        ObjectNode u = (ObjectNode) M.readTree(tmpl.toString().replace("\"{now}\"", String.valueOf(System.currentTimeMillis())));
        u.put("id", id).put("name", name).put("grade", grade).put("wId", id).put("referCode", "R" + id);
        if (u.get("wallet") instanceof ObjectNode) ((ObjectNode) u.get("wallet")).put("id", id);
        accounts.put(name, u);
        passwords.put(name, password);
        return id;
    }

    /** The live profile (UserDTO tree) of an account, or null; changes show in later answers. */
    public synchronized ObjectNode account(String name) { return accounts.get(name); }

    /** The live profile of the account with that user id, or null. */
    public synchronized ObjectNode account(long id) {
        for (ObjectNode a : accounts.values()) if (a.get("id").asLong() == id) return a;
        return null;
    }

    /** A value of the configuration (vfConfigs) an account got from the register record, or null. */
    public static String config(JsonNode account, String name) {
        for (JsonNode c : account.path("vfConfigs")) if (c.path("name").asText().equals(name)) return c.path("value").asText();
        return null;
    }

    /** Adds {@code amount} (negative: takes it) to a wallet field ("gold", "silver", "pAward"); see walletChanged. */
    public synchronized void addToWallet(ObjectNode account, String field, long amount) {
        ObjectNode wallet = (ObjectNode) account.get("wallet");
        wallet.put(field, wallet.path(field).asLong() + amount);
        walletChanged(account);
    }

    /** Pushes wallet_update with the account's wallet, after the reply, to it and to the parents linked to it. */
    public synchronized void walletChanged(ObjectNode account) {
        for (ObjectNode a : accounts.values()) {
            if (a == account || a.path("childId").asLong(-1) == account.get("id").asLong()) {
                pushLater(a.get("id").asLong(), "wallet_update", account.get("wallet").deepCopy());
            }
        }
    }

    /**
     * Takes the cost of an activity started with a coin type (1 gold, else silver) as the
     * account's configuration gives it ({@code activity} + "GOLD" / "SILVER", e.g. STLSILVER).
     */
    public synchronized void pay(ObjectNode account, String activity, int coinType) throws Refused {
        String coin = coinType == 1 ? "gold" : "silver";
        long cost = Long.parseLong(config(account, activity + coin.toUpperCase()));
        if (account.path("wallet").path(coin).asLong() < cost) throw new Refused(GiftShopAnswers.ERR_FEW_COINS);
        addToWallet(account, coin, -cost);
    }

    /** Keeps an uploaded image (base64) for the HTTP server. */
    public synchronized void keepImage(String fileName, String base64) {
        images.put(fileName, Base64.getMimeDecoder().decode(base64));
    }

    /** Sends a push (empty messageId) to the user's bound socket; false if it has none open. */
    public synchronized boolean push(long userId, String messageType, String contentJson) throws IOException {
        WebSocket conn = sockets.get(userId);
        if (conn == null || !conn.isOpen()) return false;
        send(conn, "", messageType, "", M.readTree(contentJson), (ObjectNode) conn.getAttachment());
        return true;
    }

    /** Sends a push after the reply being answered now (the server lock is held until it is sent); pushes keep their order. */
    public void pushLater(long userId, String messageType, JsonNode content) {
        timer.execute(() -> {
            try { push(userId, messageType, content.toString()); } catch (IOException ignored) { }
        });
    }

    /** Runs {@code task} on the same thread as the pushes, {@code seconds} from now. */
    public void schedule(Runnable task, int seconds) { timer.schedule(task, seconds, TimeUnit.SECONDS); }

    /** Registers the answer for a message type that the records alone can't give. */
    public synchronized void answer(String messageType, Answer answer) { answers.put(messageType, answer); }

    /** The seeded record of a message type, or null. */
    public synchronized JsonNode record(String messageType) { return records.get(messageType); }

    private synchronized void load(String json) throws IOException {
        for (Map.Entry<String, JsonNode> e : M.readTree(json).properties()) records.put(e.getKey(), e.getValue());
    }

    private synchronized void handle(WebSocket conn, String text) throws IOException {
        JsonNode in = M.readTree(text);
        String type = in.path("messageType").asText("");
        JsonNode c = in.path("content");
        String raw = c.isTextual() ? c.asText() : c.isMissingNode() || c.isNull() ? "{}" : c.toString();
        List<String> kept = received.get(type);
        if (kept == null) received.put(type, kept = new ArrayList<>());
        kept.add(raw);
        JsonNode req;
        try { req = M.readTree(raw); } catch (IOException e) { req = null; }
        if (req == null || !req.isObject()) req = M.createObjectNode();

        ObjectNode user = sessions.get(in.path("sessionId").asText(""));
        if (user != null) bind(conn, user);
        String err = "";
        JsonNode out = records.get(type);
        switch (type) {
            case "register": {
                String name = req.path("userName").asText("");
                if (name.isEmpty() || accounts.containsKey(name)) { err = ERR_REJECTED; break; }
                addAccount(name, req.path("password").asText(""), req.path("grade").asText("P4"));
                out = user = login(conn, name);
                break;
            }
            case "login": {
                String name = req.path("name").asText("");
                if (!accounts.containsKey(name) || !passwords.get(name).equals(req.path("password").asText(null))) {
                    err = ERR_REJECTED;
                    break;
                }
                user = login(conn, name);
                ObjectNode dto = M.createObjectNode();
                dto.set("userDTO", user);
                // A parent account ("childId", set when a learner registers it) gets its learner too.
                dto.set("childDTO", user.hasNonNull("childId") ? account(user.get("childId").asLong()) : null);
                dto.put("dailyPrize", !records.containsKey("get_dailyprize") || prizesTaken.contains(user.get("id") + " " + LocalDate.now()));
                out = dto;
                break;
            }
            case "forget_password": {
                ObjectNode a = accounts.get(req.path("userName").asText(""));
                boolean known = a != null && a.path("email").asText().trim().equalsIgnoreCase(req.path("email").asText("").trim());
                out = M.createObjectNode().put("status", known ? 1 : -1);
                break;
            }
            case "update_user":
                if (user == null) { err = ERR_REJECTED; break; }
                for (String f : new String[]{"email", "grade", "school", "phone", "address", "slogan"}) {
                    if (req.hasNonNull(f)) user.set(f, req.get(f));
                }
                if (!req.path("password").asText("").isEmpty()) passwords.put(user.get("name").asText(), req.get("password").asText());
                out = user;
                break;
            case "get_dailyprize":
                if (out == null || user == null || !prizesTaken.add(user.get("id") + " " + LocalDate.now())) { err = "800"; break; }
                // Category 2: coins (type 1 gold, else silver); category 3: tools (type = toolId).
                for (JsonNode p : out.path("prizes")) {
                    if (p.path("category").asInt() == 2) addToWallet(user, p.path("type").asInt() == 1 ? "gold" : "silver", p.path("amount").asLong());
                    if (p.path("category").asInt() == 3) {
                        user.withArray("toolTxns").addObject().put("toolId", p.path("type").asLong()).put("amount", p.path("amount").asLong())
                                .put("createDT", System.currentTimeMillis());
                        pushLater(user.get("id").asLong(), "tool_update", M.createObjectNode().put("userId", user.get("id").asLong())
                                .set("toolTxns", user.get("toolTxns").deepCopy()));
                    }
                }
                break;
            default: {
                Answer a = answers.get(type);
                if (a == null) break;
                try { out = a.answer(this, user, (ObjectNode) req); } catch (Refused r) { err = r.getMessage(); }
            }
        }
        send(conn, in.path("messageId").asText(""), type, err, err.isEmpty() && out != null ? out : M.createObjectNode(), user);
    }

    private ObjectNode login(WebSocket conn, String name) {
        ObjectNode u = accounts.get(name);
        String sid = UUID.randomUUID().toString();
        u.put("sessionId", sid);
        sessions.put(sid, u);
        bind(conn, u);
        return u;
    }

    private void bind(WebSocket conn, ObjectNode user) {
        conn.setAttachment(user);
        sockets.put(user.get("id").asLong(), conn);
    }

    /** A fresh envelope per recipient; content goes out as a JSON string. */
    private void send(WebSocket conn, String id, String type, String err, JsonNode content, ObjectNode user) {
        ObjectNode m = M.createObjectNode();
        m.put("messageId", id).put("messageType", type);
        m.put("sessionId", user == null ? "" : user.path("sessionId").asText(""));
        if (user == null) m.putNull("userId"); else m.set("userId", user.get("id"));
        m.put("vfId", "").put("errCode", err).put("content", content.toString().replace("{port}", String.valueOf(port()))
                .replace("{httpport}", String.valueOf(http.getAddress().getPort())));
        conn.send(m.toString());
    }

    /** Starts on the port given as first argument (default 8000) until the process ends. */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try { s.stop(); } catch (InterruptedException ignored) { }
        }));
        System.out.println("StandInServer listening on " + s.url());
    }
}
