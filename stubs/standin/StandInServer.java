// Stand-in for the SDK's servers (outside code that can't be had here): the account and billing API
// (graph.sdk.example, sandbox.graph.sdk.example), the wallet (api.wallet.example, wallet.example), the
// game portal (api.gameportal.example), support (api.support.example), avatar images
// (mobile.portal.example) and Google's userinfo (www.googleapis.com). One in-memory server on
// ports 80 (http) and 443 (https, key from the build's keystore) of the address the hosts file gives
// those names (127.0.0.1 unless the build says otherwise), answering the paths the
// SDK calls from the data its own requests and a test's seeding calls make. Signs are not checked.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** A request the server got: host, method, path and its params (query, form or top-level JSON). */
    public static final class Request {
        public final String host;
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String host, String method, String path, Map<String, String> params, String body) {
            this.host = host;
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    /** An account. accountType: 0 registered (has a user name), 1 quick play, 2 made by a Facebook/Google login. */
    public static final class Account {
        public final String userId;
        public String username;
        public String password;
        public String phone;
        public String passport;
        public String email;
        public int accountType;
        public long balance;
        public String facebookId, facebookEmail, facebookName, facebookUserName, facebookGender;
        public String googleId, googleEmail, googleName;
        public byte[] avatar;
        public final List<Transaction> transactions = new ArrayList<Transaction>();
        public final Map<String, Device> devices = new LinkedHashMap<String, Device>();
        public final List<String> pushIds = new ArrayList<String>();
        /** The phone asked for by change_mobile, waiting for its OTP. */
        String pendingMobile;
        String pendingOtp;

        Account(String userId) {
            this.userId = userId;
        }
    }

    /** A device an account logged in from. */
    public static final class Device {
        public final String deviceId;
        public String name;
        public String loginTime;

        Device(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    /** A payment: CARD, SMS or SCOIN. An SMS one stays pending until its SMS arrives. */
    public static final class Transaction {
        public final long id;
        public final String type;
        public String name;
        public long amount;
        public String currency;
        public long time;
        public String partnerInfo;
        public boolean done;
        final Account account;

        Transaction(long id, String type, Account account) {
            this.id = id;
            this.type = type;
            this.account = account;
        }
    }

    /** A notification shown in the float panel and counted by the badge. */
    public static final class Notification {
        public final long id;
        public final String userId;
        public String type;
        public String title;
        public String summary;
        public String contents;
        public String serviceName = "";
        public String thumbnail;
        public String iconService;
        public long timeControl;
        public int amount;
        public String currency = "";
        public boolean read;
        public int clicks;

        Notification(long id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** A support ticket and its conversation. */
    public static final class Ticket {
        public final long id;
        public final String userId;
        public String type;
        public String title;
        public final List<Message> messages = new ArrayList<Message>();

        Ticket(long id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** One message of a ticket; fromUser false is the support staff's. */
    public static final class Message {
        public final long id;
        public final boolean fromUser;
        public final String text;
        public final byte[] attachment;
        public final long time;

        Message(long id, boolean fromUser, String text, byte[] attachment, long time) {
            this.id = id;
            this.fromUser = fromUser;
            this.text = text;
            this.attachment = attachment;
            this.time = time;
        }
    }

    private static final class Session {
        final Account account;
        final String deviceId;
        final String refreshToken;
        final long expires;

        Session(Account account, String deviceId, String refreshToken, long expires) {
            this.account = account;
            this.deviceId = deviceId;
            this.refreshToken = refreshToken;
            this.expires = expires;
        }
    }

    private static final class Card {
        final int type;
        final String serial;
        final String code;
        final int amount;
        boolean used;

        Card(int type, String serial, String code, int amount) {
            this.type = type;
            this.serial = serial;
            this.code = code;
            this.amount = amount;
        }
    }

    private static final class SmsOption {
        final String telco;
        final int amount;
        final String shortCode;
        final int gameCurrency;

        SmsOption(String telco, int amount, String shortCode, int gameCurrency) {
            this.telco = telco;
            this.amount = amount;
            this.shortCode = shortCode;
            this.gameCurrency = gameCurrency;
        }
    }

    private static final class GoogleUser {
        final String id, email, name;

        GoogleUser(String id, String email, String name) {
            this.id = id;
            this.email = email;
            this.name = name;
        }
    }

    private static final long DAY = 24L * 3600 * 1000;
    private static final String FIRST_USER_ID = "1000001";
    private static StandInServer instance;
    /** JSON as the SDK's parsers read it: whole numbers stay whole, nulls are written. */
    private static final Gson JSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private HttpsServer https;

    // Everything below is the server's data; reset() clears it.
    private final List<Request> requests = new ArrayList<Request>();
    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** device id → the account it logged in last (check_device logs it in again). */
    private final Map<String, Account> deviceLogins = new HashMap<String, Account>();
    /** device id → its quick-play account. */
    private final Map<String, Account> quickAccounts = new HashMap<String, Account>();
    /** "MID:user" / "DT:user" → the OTP sent by SMS for a password reset / an unlink. */
    private final Map<String, String> smsOtps = new HashMap<String, String>();
    /** keymatch → {mobile, otp} of a missed call. */
    private final Map<String, String[]> missedCalls = new HashMap<String, String[]>();
    /** phone → the last OTP it got (by SMS or missed call). */
    private final Map<String, String> lastOtps = new HashMap<String, String>();
    private final Map<Integer, String> cardTypes = new LinkedHashMap<Integer, String>();
    private final List<Card> cards = new ArrayList<Card>();
    private final List<SmsOption> smsOptions = new ArrayList<SmsOption>();
    private final Map<Long, Transaction> transactions = new HashMap<Long, Transaction>();
    private final List<Notification> notifications = new ArrayList<Notification>();
    private final List<Ticket> tickets = new ArrayList<Ticket>();
    /** user id → the Facebook ids it has invited. */
    private final Map<String, List<String>> invites = new HashMap<String, List<String>>();
    /** {DeviceId, AgencyId, ParamContent} of each install-referrer report. */
    private final List<String[]> referrers = new ArrayList<String[]>();
    private final Map<String, GoogleUser> googleTokens = new HashMap<String, GoogleUser>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> fileTypes = new HashMap<String, String>();
    private Map<String, Object> config;
    private int updateVersionCode;
    private String updateType;
    private String updateUrl;
    private long nextId;

    private StandInServer() {
        reset();
    }

    // ************************************************************
    // Life cycle
    // ************************************************************

    /** Starts the server once per JVM (daemon threads) and returns it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            // A server started by another class loader of this JVM (Robolectric makes one per
            // sandbox) holds the ports: stop it, this one takes over.
            Object other = System.getProperties().get("standin.server");
            if (other != null) {
                try {
                    other.getClass().getMethod("stop").invoke(other);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            final StandInServer server = new StandInServer();
            final Exception[] failure = new Exception[1];
            // The HTTP servers' own threads take the daemon state of the thread that starts them.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        server.open();
                    } catch (Exception e) {
                        failure[0] = e;
                    }
                }
            }, "standin-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            if (failure[0] != null) {
                throw new IllegalStateException("Stand-in server could not start: " + failure[0], failure[0]);
            }
            instance = server;
            System.getProperties().put("standin.server", server);
        }
        return instance;
    }

    /** Closes the ports. */
    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private void open() throws Exception {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        InetAddress address = InetAddress.getByName("graph.sdk.example");
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));

        String storePath = System.getProperty("javax.net.ssl.trustStore", "target/standin.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(storePath)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-https");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        https.start();
    }

    /** Forgets every account, session, payment, ticket, setting and recorded request. */
    public synchronized void reset() {
        requests.clear();
        accounts.clear();
        sessions.clear();
        deviceLogins.clear();
        quickAccounts.clear();
        smsOtps.clear();
        missedCalls.clear();
        lastOtps.clear();
        cardTypes.clear();
        cards.clear();
        smsOptions.clear();
        transactions.clear();
        notifications.clear();
        tickets.clear();
        invites.clear();
        referrers.clear();
        googleTokens.clear();
        files.clear();
        fileTypes.clear();
        config = null;
        updateVersionCode = 0;
        updateType = null;
        updateUrl = null;
        nextId = 1;
    }

    // ************************************************************
    // Seeding (a test's or a run's own data)
    // ************************************************************

    /** The app config default.aspx answers under "data" (a JSON object: checkUpdate, loginMethods, ...). */
    @SuppressWarnings("unchecked")
    public synchronized void setConfig(String json) {
        config = (Map<String, Object>) JSON.fromJson(json, Object.class);
    }

    /** A registered account (accountType 0); phone may be null. More fields can be set on the result. */
    public synchronized Account addAccount(String username, String password, String phone) {
        Account account = newAccount(0);
        account.username = username;
        account.password = password;
        account.phone = phone;
        return account;
    }

    /** The device has logged in to this account before: check_device logs it in again. */
    public synchronized void addDevice(String deviceId, String username) {
        Account account = byUsername(username);
        if (account == null) throw new IllegalArgumentException("no account " + username);
        loginDevice(account, deviceId, null);
    }

    /** Every access token given so far expires: calls made with one are answered -2. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** check_version offers this update to clients with a lower version_code. */
    public synchronized void setUpdate(int versionCode, String type, String url) {
        updateVersionCode = versionCode;
        updateType = type;
        updateUrl = url;
    }

    /** A file GET returns on any of the hosts (an APK, a picture). */
    public synchronized void addFile(String path, String contentType, byte[] content) {
        files.put(path, content);
        fileTypes.put(path, contentType);
    }

    public synchronized void addCardType(int type, String name) {
        cardTypes.put(type, name);
    }

    /** A scratch card from_card accepts once. */
    public synchronized void addCard(int type, String serial, String code, int amount) {
        cards.add(new Card(type, serial, code, amount));
    }

    /** An SMS payment option get_sms_syntax lists. */
    public synchronized void addSmsOption(String telco, int amount, String shortCode, int gameCurrency) {
        smsOptions.add(new SmsOption(telco, amount, shortCode, gameCurrency));
    }

    /** A notification for the account; its picture and service icon are served by the stand-in. */
    public synchronized Notification addNotification(String username, String type, String title, String summary,
            String contents) {
        Account account = byUsername(username);
        if (account == null) throw new IllegalArgumentException("no account " + username);
        Notification n = new Notification(nextId++, account.userId);
        n.type = type;
        n.title = title;
        n.summary = summary;
        n.contents = contents;
        n.timeControl = System.currentTimeMillis();
        n.thumbnail = "http://mobile.portal.example/image/notification/" + n.id + ".png";
        n.iconService = "http://mobile.portal.example/image/service/" + n.id + ".png";
        notifications.add(n);
        return n;
    }

    /** Google's userinfo answers this OAuth token with this profile. */
    public synchronized void addGoogleToken(String token, String id, String email, String name) {
        googleTokens.put(token, new GoogleUser(id, email, name));
    }

    /** A support ticket the account opened, with its first message. */
    public synchronized Ticket addTicket(String username, String type, String title, String message) {
        Account account = byUsername(username);
        if (account == null) throw new IllegalArgumentException("no account " + username);
        Ticket ticket = new Ticket(nextId++, account.userId);
        ticket.type = type;
        ticket.title = title;
        ticket.messages.add(new Message(nextId++, true, message, null, System.currentTimeMillis()));
        tickets.add(ticket);
        return ticket;
    }

    /** The support staff answers a ticket. */
    public synchronized void staffReply(long ticketId, String text) {
        Ticket ticket = ticket(ticketId);
        if (ticket == null) throw new IllegalArgumentException("no ticket " + ticketId);
        ticket.messages.add(new Message(nextId++, false, text, null, System.currentTimeMillis()));
    }

    /**
     * An SMS from the phone `from` to the number `to` reaches the server. "MOB OTP user" sends the OTP for
     * the phone asked for by change_mobile; "MID OTP user" the password-reset OTP and "MID DT user" the
     * unlink OTP, both to the account's phone; the syntax of get_sms_syntax pays an SMS transaction. Returns
     * the text the server sends back, or null when it answers nothing.
     */
    public synchronized String receiveSms(String from, String to, String body) {
        String[] words = body.trim().split("\\s+");
        String reply = null;
        if (words.length == 3 && "8030".equals(to)) {
            String command = (words[0] + " " + words[1]).toUpperCase(Locale.US);
            Account account = byUsername(words[2]);
            if (account == null) {
                reply = "Tài khoản " + words[2] + " không tồn tại";
            } else if ("MOB OTP".equals(command)) {
                if (account.pendingMobile != null && account.pendingMobile.equals(from)) {
                    account.pendingOtp = otp(6);
                    reply = sendOtp(from, account.pendingOtp);
                } else {
                    reply = "Số điện thoại không khớp với yêu cầu";
                }
            } else if ("MID OTP".equals(command) || "MID DT".equals(command)) {
                if (account.phone != null && account.phone.equals(from)) {
                    String code = otp(6);
                    smsOtps.put(("MID OTP".equals(command) ? "MID:" : "DT:") + account.username, code);
                    reply = sendOtp(from, code);
                } else {
                    reply = "Số điện thoại không phải của tài khoản " + account.username;
                }
            }
        } else if (words.length == 2 && "SCOIN".equalsIgnoreCase(words[0])) {
            Transaction tx = null;
            try {
                tx = transactions.get(Long.parseLong(words[1]));
            } catch (NumberFormatException e) {
                // not a transaction id
            }
            SmsOption option = null;
            for (SmsOption o : smsOptions) {
                if (o.shortCode.equals(to)) option = o;
            }
            if (tx != null && "SMS".equals(tx.type) && !tx.done && option != null) {
                tx.done = true;
                tx.amount = option.amount;
                tx.currency = "VND";
                tx.time = System.currentTimeMillis();
                tx.name = "Nạp qua SMS " + option.telco;
                tx.account.transactions.add(tx);
                reply = "Giao dịch " + tx.id + " thành công";
            } else {
                reply = "Giao dịch không hợp lệ";
            }
        }
        return reply;
    }

    // ************************************************************
    // Reading (what a test checks)
    // ************************************************************

    public synchronized List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    /** The last request to this path, or null. */
    public synchronized Request lastRequest(String path) {
        for (int k = requests.size() - 1; k >= 0; k--) {
            if (requests.get(k).path.equals(path)) return requests.get(k);
        }
        return null;
    }

    public synchronized Account account(String username) {
        return byUsername(username);
    }

    public synchronized Account accountById(String userId) {
        return byId(userId);
    }

    /** The last OTP sent to this phone, by SMS or by missed call. */
    public synchronized String lastOtp(String phone) {
        return lastOtps.get(phone);
    }

    public synchronized List<Ticket> tickets() {
        return new ArrayList<Ticket>(tickets);
    }

    public synchronized List<Notification> notifications() {
        return new ArrayList<Notification>(notifications);
    }

    public synchronized List<String> invitedFacebookIds(String userId) {
        List<String> ids = invites.get(userId);
        return ids == null ? Collections.<String>emptyList() : new ArrayList<String>(ids);
    }

    /** {DeviceId, AgencyId, ParamContent} of each install-referrer report. */
    public synchronized List<String[]> referrers() {
        return new ArrayList<String[]>(referrers);
    }

    public synchronized Transaction transaction(long id) {
        return transactions.get(id);
    }

    // ************************************************************
    // HTTP
    // ************************************************************

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') > 0) host = host.substring(0, host.indexOf(':'));
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, Object> json = null;
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.contains("json") && !body.isEmpty()) {
                json = asMap(JSON.fromJson(body, Object.class));
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            } else {
                readForm(body, params);
            }
            Object reply;
            synchronized (this) {
                requests.add(new Request(host, method, path, Collections.unmodifiableMap(params), body));
                reply = route(host, method, path, params);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof Object[]) {
                Object[] file = (Object[]) reply;
                send(exchange, file.length > 2 ? (Integer) file[2] : 200, (String) file[0], (byte[]) file[1]);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        JSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void readForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }

    /** The reply: a Map (JSON), an Object[] {content type, bytes[, HTTP code]}, or null for 404. */
    private Object route(String host, String method, String path, Map<String, String> p) {
        switch (path) {
        // Account and billing API (graph.sdk.example, sandbox.graph.sdk.example)
        case "/appconfig/default.aspx": return appConfig();
        case "/appconfig/check_version.aspx": return checkVersion(p);
        case "/accountapi/server/check_device": return checkDevice(p);
        case "/accountapi/server/login": return login(p);
        case "/accountapi/server/logout": return logout(p);
        case "/accountapi/server/get_user_info.aspx": return getUserInfo(p);
        case "/accountapi/server/get_user_info_by_name.aspx": return getUserInfoByName(p);
        case "/accountapi/server/change_mobile.aspx": return changeMobile(p);
        case "/accountapi/server/active_mobile_v2.aspx": return activeMobile(p);
        case "/accountapi/server/get_misscall.aspx": return missedCall(p);
        case "/accountapi/server/forgot_password.aspx": return forgotPassword(p);
        case "/accountapi/server/change_password_v2.aspx": return changePassword(p);
        case "/accountapi/server/change_passport.aspx": return changePassport(p);
        case "/accountapi/server/connect_facebook.aspx": return connectFacebook(p);
        case "/accountapi/server/connect_google.aspx": return connectGoogle(p);
        case "/accountapi/server/create_info_google": return googleLogin(p);
        case "/accountapi/server/create_profile.aspx": return createProfile(p);
        case "/accountapi/server/remove_connect_by_otp.aspx": return removeConnectByOtp(p);
        case "/accountapi/server/upload_avatar.aspx": return uploadAvatar(p);
        case "/accountapi/server/get_device.aspx": return getDevices(p);
        case "/billingapi/server/get_balance.aspx": return getBalance(p);
        case "/billingapi/server/from_scoin.aspx": return fromScoin(p);
        case "/billingapi/server/get_card_type.aspx": return getCardTypes(p);
        case "/billingapi/server/from_card.aspx": return fromCard(p);
        case "/billingapi/server/get_sms_syntax.aspx": return getSmsSyntax(p);
        case "/billingapi/server/from_sms.aspx": return fromSms(p);
        case "/billingapi/server/get_history.aspx": return getHistory(p);
        // Wallet (api.wallet.example)
        case "/DeviceContent.aspx": return registerPush(p);
        case "/ReportCounter.aspx": return reportCounter(p);
        case "/AppScoin/APIListInforEvent.aspx": return listNotifications(p);
        case "/Game/APIGetOldFacebook.aspx": return oldInvites(p);
        // Game portal (api.gameportal.example)
        case "/Game/APIResultInvite.aspx": return inviteResult(p);
        case "/App/APIReceiveTaskSetup.aspx": return referrer(p);
        // Support (api.support.example)
        case "/App/APICreateSupport.aspx": return createTicket(p);
        case "/App/DetailSupport.aspx": return ticketDetail(p);
        case "/App/SupportReply.aspx": return ticketReply(p);
        case "/App/SupportDelete.aspx": return ticketDelete(p);
        case "/App/ListSupport.aspx": return ticketList(p);
        // Google (www.googleapis.com)
        case "/userinfo/v2/me": return googleUserInfo(p);
        default:
        }
        if ("GET".equals(method)) {
            if (path.startsWith("/avatar/account/")) return avatar(path);
            if (path.startsWith("/image/")) return new Object[] {"image/png", Png.solid(8, colour(path))};
            if (path.startsWith("/App/Attachment/")) return attachment(path);
            if (files.containsKey(path)) return new Object[] {fileTypes.get(path), files.get(path)};
        }
        return null;
    }

    // ************************************************************
    // Replies
    // ************************************************************

    private static Map<String, Object> reply(boolean status, int errorCode, String message) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("status", status);
        r.put("error_code", errorCode);
        r.put("message", message);
        return r;
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> r = reply(true, 0, message);
        if (data != null) r.put("data", data);
        return r;
    }

    private static Map<String, Object> fail(String message) {
        return reply(false, 1, message);
    }

    private static Map<String, Object> expired() {
        return reply(false, -2, "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại");
    }

    private static Map<String, Object> status(int status) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("Status", status);
        return r;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int k = 0; k < keyValues.length; k += 2) m.put((String) keyValues[k], keyValues[k + 1]);
        return m;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    // ************************************************************
    // Accounts, sessions, devices
    // ************************************************************

    private Account newAccount(int type) {
        Account account = new Account(String.valueOf(Long.parseLong(FIRST_USER_ID) + accounts.size()));
        account.accountType = type;
        accounts.add(account);
        return account;
    }

    private Account byUsername(String username) {
        if (username == null) return null;
        for (Account a : accounts) {
            if (a.username != null && a.username.equalsIgnoreCase(username)) return a;
        }
        return null;
    }

    private Account byId(String userId) {
        if (userId == null) return null;
        for (Account a : accounts) {
            if (a.userId.equals(userId)) return a;
        }
        return null;
    }

    private Account byPhone(String phone) {
        if (phone == null) return null;
        for (Account a : accounts) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    /** The account of a live access token, or null. */
    private Account byToken(Map<String, String> p) {
        Session s = sessions.get(p.get("access_token"));
        if (s == null || s.expires < System.currentTimeMillis()) return null;
        return s.account;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    private String otp(int digits) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < digits; k++) b.append(random.nextInt(10));
        return b.toString();
    }

    private String sendOtp(String phone, String code) {
        lastOtps.put(phone, code);
        return "Ma xac thuc cua ban la " + code;
    }

    private static boolean foreign(String phone) {
        return phone != null && phone.startsWith("+") && !phone.startsWith("+84");
    }

    /** Binds the device to the account (check_device) and notes the login in its device list. */
    private void loginDevice(Account account, String deviceId, Map<String, String> p) {
        if (empty(deviceId)) return;
        deviceLogins.put(deviceId, account);
        Device device = account.devices.remove(deviceId);
        if (device == null) {
            device = new Device(deviceId);
            device.name = deviceId;
        }
        if (p != null && !empty(p.get("device_os"))) {
            device.name = p.get("device_os") + " " + (p.get("device_os_version") == null ? "" : p.get("device_os_version"))
                    + (empty(p.get("carrier")) ? "" : " (" + p.get("carrier") + ")");
        }
        device.loginTime = date(System.currentTimeMillis());
        account.devices.put(deviceId, device); // most recent last
    }

    /** Logs the account in on the device: a new session, returned in "data" as ScoinSession reads it. */
    private Map<String, Object> session(Account account, Map<String, String> p, String message) {
        loginDevice(account, p.get("device_id"), p);
        String token = token();
        Session s = new Session(account, p.get("device_id"), token(), System.currentTimeMillis() + 30 * DAY);
        sessions.put(token, s);
        return ok(message, sessionData(token, s));
    }

    private static Map<String, Object> sessionData(String token, Session s) {
        return map("access_token", token, "refresh_token", s.refreshToken, "expire_date", date(s.expires),
                "user_id", s.account.userId, "username", s.account.username == null ? "" : s.account.username,
                "account_type", s.account.accountType);
    }

    /** Without a config the request fails (HTTP 503): the SDK reads no status here, only a config. */
    private Object appConfig() {
        if (config == null) {
            return new Object[] {"application/json; charset=utf-8",
                    JSON.toJson(fail("Ứng dụng chưa được cấu hình")).getBytes(StandardCharsets.UTF_8), 503};
        }
        return ok("", config);
    }

    private Map<String, Object> checkVersion(Map<String, String> p) {
        int version;
        try {
            version = Integer.parseInt(p.get("version_code"));
        } catch (NumberFormatException e) {
            return fail("Thiếu version_code");
        }
        if (updateType == null || version >= updateVersionCode) return fail("Bạn đang dùng phiên bản mới nhất");
        Map<String, Object> r = ok("Có phiên bản mới", null);
        r.put("update", map("type", updateType, "url", updateUrl));
        return r;
    }

    private Map<String, Object> checkDevice(Map<String, String> p) {
        Account account = deviceLogins.get(p.get("device_id"));
        if (account == null) return fail("Thiết bị chưa đăng nhập tài khoản nào");
        return session(account, p, "Đăng nhập thành công");
    }

    private Map<String, Object> login(Map<String, String> p) {
        String username = trim(p.get("username"));
        String password = p.get("password");
        if (empty(username) && empty(password)) {
            // Quick play: the device's own account.
            String deviceId = p.get("device_id");
            if (empty(deviceId)) return fail("Thiếu mã thiết bị");
            Account account = quickAccounts.get(deviceId);
            if (account == null) {
                account = newAccount(1);
                quickAccounts.put(deviceId, account);
            }
            return session(account, p, "Đăng nhập thành công");
        }
        Account account = byUsername(username);
        if (account == null) account = byPhone(username);
        if ("register".equals(p.get("type"))) {
            // The register screen sends a login of the new name marked type=register: the account is made here.
            if (account != null) return fail("Tên đăng nhập đã tồn tại");
            account = addAccount(username, password, null);
            Map<String, Object> r = session(account, p, "Đăng ký thành công");
            r.put("first_login", 1);
            return r;
        }
        if (account == null || account.password == null || !account.password.equals(password)) {
            return fail("Tên đăng nhập hoặc mật khẩu không đúng");
        }
        return session(account, p, "Đăng nhập thành công");
    }

    private Map<String, Object> logout(Map<String, String> p) {
        Account account = byId(p.get("user_id"));
        String deviceId = p.get("device_id");
        if (account == null) return map("_code", "0", "message", "Tài khoản không tồn tại");
        if (deviceId != null && deviceLogins.get(deviceId) == account) deviceLogins.remove(deviceId);
        Iterator<Session> it = sessions.values().iterator();
        while (it.hasNext()) {
            Session s = it.next();
            if (s.account == account && (deviceId == null || deviceId.equals(s.deviceId))) it.remove();
        }
        return map("_code", "1", "message", "Đăng xuất thành công");
    }

    /** The profile as UserInfo reads it. */
    private static Map<String, Object> profile(Account a) {
        boolean hasFb = !empty(a.facebookId);
        boolean hasGg = !empty(a.googleId);
        return map("user_id", a.userId,
                "username", a.username == null ? "" : a.username,
                "mobile", a.phone == null ? "" : a.phone,
                "passport", a.passport == null ? "" : a.passport,
                "email", a.email == null ? "" : a.email,
                "isForeigner", foreign(a.phone),
                "needCreateAccount", a.username == null,
                "account_type", a.accountType,
                "facebookId", hasFb ? a.facebookId : "",
                "facebookEmail", hasFb && a.facebookEmail != null ? a.facebookEmail : "",
                "facebookName", hasFb && a.facebookName != null ? a.facebookName : "",
                "facebookAccount", hasFb ? (a.facebookEmail != null ? a.facebookEmail : a.facebookName) : "",
                "googleId", hasGg ? a.googleId : "",
                "googleEmail", hasGg && a.googleEmail != null ? a.googleEmail : "",
                "googleName", hasGg && a.googleName != null ? a.googleName : "",
                "googleAccount", hasGg ? (a.googleEmail != null ? a.googleEmail : a.googleName) : "");
    }

    private Map<String, Object> getUserInfo(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        return ok("", profile(account));
    }

    private Map<String, Object> getUserInfoByName(Map<String, String> p) {
        Account account = byUsername(trim(p.get("username")));
        if (account == null) return fail("Tài khoản không tồn tại");
        return ok("", map("username", account.username, "mobile", account.phone == null ? "" : account.phone,
                "isForeigner", foreign(account.phone)));
    }

    private Map<String, Object> changeMobile(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        String mobile = trim(p.get("mobile"));
        if (empty(mobile)) return fail("Vui lòng nhập số điện thoại");
        if (byPhone(mobile) != null) return fail("Số điện thoại đã tồn tại");
        account.pendingMobile = mobile;
        account.pendingOtp = otp(6);
        sendOtp(mobile, account.pendingOtp);
        return ok("Mã xác thực đã được gửi tới số điện thoại " + mobile, null);
    }

    private Map<String, Object> activeMobile(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        String otp = trim(p.get("otp"));
        String oldMobile = trim(p.get("old_mobile"));
        if (empty(otp)) return fail("Vui lòng nhập mã xác thực");
        if (oldMobile != null) {
            if (!oldMobile.equals(account.phone)) return fail("Số điện thoại hiện tại không đúng");
            if (!empty(account.passport) && !account.passport.equals(trim(p.get("passport")))) {
                return fail("Số CMND/Hộ chiếu không đúng");
            }
        } else if (account.phone != null) {
            return fail("Tài khoản đã có số điện thoại");
        }
        String newMobile;
        String keymatch = p.get("keymatch");
        if (keymatch != null) {
            String[] call = missedCalls.get(keymatch);
            if (call == null || !call[0].equals(trim(p.get("mobile"))) || !call[1].equals(otp)) {
                return fail("Mã xác thực không đúng");
            }
            newMobile = call[0];
            if (byPhone(newMobile) != null) return fail("Số điện thoại đã tồn tại");
            missedCalls.remove(keymatch);
        } else {
            if (account.pendingMobile == null || !otp.equals(account.pendingOtp)) return fail("Mã xác thực không đúng");
            newMobile = account.pendingMobile;
        }
        account.phone = newMobile;
        account.pendingMobile = null;
        account.pendingOtp = null;
        return ok("Cập nhật số điện thoại thành công", null);
    }

    private Map<String, Object> missedCall(Map<String, String> p) {
        String mobile = trim(p.get("mobile"));
        if (empty(mobile)) return fail("Vui lòng nhập số điện thoại");
        String keymatch = token();
        String code = otp(4);
        missedCalls.put(keymatch, new String[] {mobile, code});
        lastOtps.put(mobile, code);
        return ok("Bạn sẽ nhận được một cuộc gọi nhỡ, nhập 4 số cuối của số gọi đến", map("keymatch", keymatch));
    }

    /** An OTP proving the account's phone: by missed call (keymatch) or by the SMS answered under smsKey. */
    private boolean phoneProven(Account account, Map<String, String> p, String smsKey) {
        String otp = trim(p.get("otp"));
        if (empty(otp) || account.phone == null) return false;
        String keymatch = p.get("keymatch");
        if (keymatch != null) {
            String[] call = missedCalls.get(keymatch);
            if (call == null || !call[0].equals(account.phone) || !call[1].equals(otp)) return false;
            missedCalls.remove(keymatch);
            return true;
        }
        if (!otp.equals(smsOtps.get(smsKey))) return false;
        smsOtps.remove(smsKey);
        return true;
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        Account account = byUsername(trim(p.get("username")));
        if (account == null) return fail("Tài khoản không tồn tại");
        if (empty(p.get("password"))) return fail("Vui lòng nhập mật khẩu mới");
        if (!phoneProven(account, p, "MID:" + account.username)) return fail("Mã xác thực không đúng");
        account.password = p.get("password");
        return ok("Lấy lại mật khẩu thành công", null);
    }

    private Map<String, Object> changePassword(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        if (account.password == null || !account.password.equals(p.get("old_password"))) {
            return fail("Mật khẩu hiện tại không đúng");
        }
        if (empty(p.get("new_password"))) return fail("Vui lòng nhập mật khẩu mới");
        account.password = p.get("new_password");
        return ok("Đổi mật khẩu thành công", null);
    }

    private Map<String, Object> changePassport(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        String passport = trim(p.get("passport"));
        String old = trim(p.get("old_passport"));
        if (empty(passport)) return fail("Vui lòng nhập số CMND/Hộ chiếu");
        if (empty(old)) {
            if (!empty(account.passport)) return fail("Tài khoản đã có số CMND/Hộ chiếu");
        } else if (!old.equals(account.passport)) {
            return fail("Số CMND/Hộ chiếu hiện tại không đúng");
        }
        String mobile = trim(p.get("mobile"));
        if (account.phone != null && mobile != null && !account.phone.equals(mobile)) {
            return fail("Số điện thoại không đúng với tài khoản");
        }
        account.passport = passport;
        if (!empty(p.get("email"))) account.email = trim(p.get("email"));
        return ok("Cập nhật số CMND/Hộ chiếu thành công", null);
    }

    private Account byFacebook(String id) {
        for (Account a : accounts) {
            if (id.equals(a.facebookId)) return a;
        }
        return null;
    }

    private Account byGoogle(String id) {
        for (Account a : accounts) {
            if (id.equals(a.googleId)) return a;
        }
        return null;
    }

    /** With no access token it is the Facebook login; with one it links or (type=remove) unlinks. */
    private Map<String, Object> connectFacebook(Map<String, String> p) {
        String facebookId = p.get("facebookId");
        if (empty(p.get("access_token"))) {
            if (empty(facebookId)) return fail("Không lấy được tài khoản Facebook");
            Account account = byFacebook(facebookId);
            if (account == null) {
                account = newAccount(2);
                setFacebook(account, p);
            }
            return session(account, p, "Đăng nhập thành công");
        }
        Account account = byToken(p);
        if (account == null) return expired();
        if (empty(facebookId)) return fail("Không lấy được tài khoản Facebook");
        if ("remove".equals(p.get("type"))) {
            if (!facebookId.equals(account.facebookId)) return fail("Tài khoản Facebook không đúng với tài khoản đã liên kết");
            if (account.username == null) return fail("Bạn cần tạo tên đăng nhập trước khi hủy liên kết");
            account.facebookId = account.facebookEmail = account.facebookName = null;
            account.facebookUserName = account.facebookGender = null;
            return ok("Hủy liên kết Facebook thành công", null);
        }
        Account owner = byFacebook(facebookId);
        if (owner != null && owner != account) return fail("Tài khoản Facebook đã được liên kết với tài khoản khác");
        if (!empty(account.facebookId) && !facebookId.equals(account.facebookId)) {
            return fail("Tài khoản đã liên kết với một tài khoản Facebook khác");
        }
        setFacebook(account, p);
        return ok("Liên kết Facebook thành công", null);
    }

    private static void setFacebook(Account account, Map<String, String> p) {
        account.facebookId = p.get("facebookId");
        account.facebookEmail = p.get("facebookEmail");
        account.facebookName = p.get("facebookName");
        account.facebookUserName = p.get("facebookUserName");
        account.facebookGender = p.get("facebookGender");
    }

    private Map<String, Object> connectGoogle(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        String googleId = p.get("googleId");
        if (empty(googleId)) return fail("Không lấy được tài khoản Google");
        if ("remove".equals(p.get("type"))) {
            if (!googleId.equals(account.googleId)) return fail("Tài khoản Google không đúng với tài khoản đã liên kết");
            if (account.username == null) return fail("Bạn cần tạo tên đăng nhập trước khi hủy liên kết");
            account.googleId = account.googleEmail = account.googleName = null;
            return ok("Hủy liên kết Google thành công", null);
        }
        Account owner = byGoogle(googleId);
        if (owner != null && owner != account) return fail("Tài khoản Google đã được liên kết với tài khoản khác");
        if (!empty(account.googleId) && !googleId.equals(account.googleId)) {
            return fail("Tài khoản đã liên kết với một tài khoản Google khác");
        }
        account.googleId = googleId;
        account.googleEmail = p.get("googleEmail");
        account.googleName = p.get("googleName");
        return ok("Liên kết Google thành công", null);
    }

    private Map<String, Object> googleLogin(Map<String, String> p) {
        String googleId = p.get("googleId");
        if (empty(googleId)) return fail("Không lấy được tài khoản Google");
        Account account = byGoogle(googleId);
        if (account == null) {
            account = newAccount(2);
            account.googleId = googleId;
            account.googleEmail = p.get("googleEmail");
            account.googleName = p.get("googleName");
        }
        return session(account, p, "Đăng nhập thành công");
    }

    /** Gives a quick-play or Facebook/Google account a user name and password; replies with its session. */
    private Map<String, Object> createProfile(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        String username = trim(p.get("username"));
        if (empty(username) || empty(p.get("password"))) return fail("Vui lòng nhập tên đăng nhập và mật khẩu");
        if (account.username != null) return fail("Tài khoản đã có tên đăng nhập");
        if (byUsername(username) != null) return fail("Tên đăng nhập đã tồn tại");
        account.username = username;
        account.password = p.get("password");
        account.accountType = 0;
        quickAccounts.values().remove(account);
        String token = p.get("access_token");
        return ok("Tạo tài khoản thành công", sessionData(token, sessions.get(token)));
    }

    private Map<String, Object> removeConnectByOtp(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        String type = p.get("type");
        boolean facebook = "facebook".equalsIgnoreCase(type);
        if (!facebook && !"google".equalsIgnoreCase(type)) return fail("Loại liên kết không hợp lệ");
        if (empty(facebook ? account.facebookId : account.googleId)) return fail("Tài khoản chưa liên kết");
        if (account.username == null) return fail("Bạn cần tạo tên đăng nhập trước khi hủy liên kết");
        if (!phoneProven(account, p, "DT:" + account.username)) return fail("Mã xác thực không đúng");
        if (facebook) {
            account.facebookId = account.facebookEmail = account.facebookName = null;
            account.facebookUserName = account.facebookGender = null;
        } else {
            account.googleId = account.googleEmail = account.googleName = null;
        }
        return ok("Hủy liên kết thành công", null);
    }

    private static String avatarPath(String userId) {
        long id = Long.parseLong(userId);
        return "/avatar/account/" + id / 1000000 + "/" + id / 1000 + "/" + id + "/" + id + ".png.200.200.cache";
    }

    private Map<String, Object> uploadAvatar(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        byte[] image = decode(p.get("ibase64"));
        if (image == null || image.length == 0) return fail("Ảnh không hợp lệ");
        account.avatar = image;
        return ok("http://mobile.portal.example" + avatarPath(account.userId), null);
    }

    private Object avatar(String path) {
        String[] parts = path.split("/");
        String file = parts[parts.length - 1];
        Account account = byId(file.indexOf('.') > 0 ? file.substring(0, file.indexOf('.')) : file);
        if (account == null || !path.equals(avatarPath(account.userId))) return null;
        byte[] image = account.avatar != null ? account.avatar : Png.solid(8, colour(account.userId));
        return new Object[] {imageType(image), image};
    }

    /** The type of an uploaded picture, from its first bytes. */
    private static String imageType(byte[] image) {
        if (image.length > 3 && (image[0] & 0xff) == 0x89 && image[1] == 'P') return "image/png";
        if (image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    private static int colour(String seed) {
        return 0x404040 | (seed.hashCode() & 0xBFBFBF);
    }

    private Map<String, Object> getDevices(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        if (account.devices.isEmpty()) return fail("Chưa có thiết bị nào");
        List<Object> list = new ArrayList<Object>();
        List<Device> devices = new ArrayList<Device>(account.devices.values());
        Collections.reverse(devices);
        for (Device d : devices) list.add(map("device_id", d.deviceId, "device_name", d.name, "login_time", d.loginTime));
        return ok("", list);
    }

    // ************************************************************
    // Billing
    // ************************************************************

    private Transaction newTransaction(String type, Account account) {
        Transaction tx = new Transaction(nextId++, type, account);
        tx.time = System.currentTimeMillis();
        transactions.put(tx.id, tx);
        return tx;
    }

    /** A finished payment as ScoinTransResult reads it. */
    private static Map<String, Object> transResult(Transaction tx, String message) {
        return ok(message, map("amount", tx.amount, "time", date(tx.time), "type", tx.type, "transaction_id", tx.id,
                "currency", tx.currency));
    }

    private Map<String, Object> getBalance(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        return ok("", map("TotalScoin", String.valueOf(account.balance)));
    }

    private Map<String, Object> fromScoin(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        long amount;
        try {
            amount = Long.parseLong(trim(p.get("amount")));
        } catch (NumberFormatException e) {
            return fail("Số Scoin không hợp lệ");
        }
        if (amount <= 0) return fail("Số Scoin không hợp lệ");
        if (account.balance < amount) return fail("Số dư Scoin không đủ");
        account.balance -= amount;
        Transaction tx = newTransaction("SCOIN", account);
        tx.amount = amount;
        tx.currency = "SCOIN";
        tx.name = "Thanh toán bằng Scoin";
        tx.partnerInfo = p.get("partner_info");
        tx.done = true;
        account.transactions.add(tx);
        return transResult(tx, "Giao dịch thành công");
    }

    private Map<String, Object> getCardTypes(Map<String, String> p) {
        if (byToken(p) == null) return expired();
        if (cardTypes.isEmpty()) return fail("Chưa có loại thẻ nào");
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<Integer, String> e : cardTypes.entrySet()) {
            list.add(map("card_type", e.getKey(), "card_name", e.getValue()));
        }
        return ok("", list);
    }

    private Map<String, Object> fromCard(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        int type;
        try {
            type = Integer.parseInt(trim(p.get("card_type")));
        } catch (NumberFormatException e) {
            return fail("Vui lòng chọn loại thẻ");
        }
        if (!cardTypes.containsKey(type)) return fail("Vui lòng chọn loại thẻ");
        for (Card card : cards) {
            if (card.type == type && card.serial.equals(trim(p.get("card_serial"))) && card.code.equals(trim(p.get("card_code")))) {
                if (card.used) return fail("Thẻ đã được sử dụng");
                card.used = true;
                Transaction tx = newTransaction("CARD", account);
                tx.amount = card.amount;
                tx.currency = "VND";
                tx.name = "Nạp thẻ " + cardTypes.get(type);
                tx.partnerInfo = p.get("partner_info");
                tx.done = true;
                account.transactions.add(tx);
                return transResult(tx, "Nạp thẻ thành công");
            }
        }
        return fail("Mã thẻ hoặc số seri không đúng");
    }

    private Map<String, Object> getSmsSyntax(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        if (smsOptions.isEmpty()) return fail("Chưa có hình thức nạp qua SMS");
        Transaction tx = newTransaction("SMS", account);
        tx.partnerInfo = p.get("partner_info");
        Map<String, List<Object>> byTelco = new LinkedHashMap<String, List<Object>>();
        for (SmsOption o : smsOptions) {
            if (!byTelco.containsKey(o.telco)) byTelco.put(o.telco, new ArrayList<Object>());
            byTelco.get(o.telco).add(map("amount", o.amount, "currency", "VND", "short_code", o.shortCode,
                    "syntax", "SCOIN " + tx.id, "game_currency", o.gameCurrency));
        }
        List<Object> options = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> e : byTelco.entrySet()) options.add(map("telco", e.getKey(), "option", e.getValue()));
        return ok("", map("transaction_id", tx.id, "options", options));
    }

    private Map<String, Object> fromSms(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        Transaction tx = null;
        try {
            tx = transactions.get(Long.parseLong(trim(p.get("transaction_id"))));
        } catch (NumberFormatException e) {
            // no such transaction
        }
        if (tx == null || tx.account != account || !"SMS".equals(tx.type)) return reply(false, -3, "Giao dịch không tồn tại");
        if (!tx.done) return reply(false, -12, "Giao dịch đang chờ tin nhắn SMS");
        return transResult(tx, "Giao dịch thành công");
    }

    private Map<String, Object> getHistory(Map<String, String> p) {
        Account account = byToken(p);
        if (account == null) return expired();
        if (account.transactions.isEmpty()) return fail("Chưa có giao dịch nào");
        List<Object> list = new ArrayList<Object>();
        for (int k = account.transactions.size() - 1; k >= 0; k--) {
            Transaction tx = account.transactions.get(k);
            list.add(map("transaction_id", tx.id, "name", tx.name, "time", tx.time, "amount", tx.amount,
                    "currency", tx.currency, "type", tx.type));
        }
        return ok("", list);
    }

    // ************************************************************
    // Wallet and game portal
    // ************************************************************

    private Map<String, Object> registerPush(Map<String, String> p) {
        Account account = byId(p.get("account_id"));
        if (account == null || empty(p.get("register_id"))) return fail("Tài khoản hoặc mã thiết bị không hợp lệ");
        if (!account.pushIds.contains(p.get("register_id"))) account.pushIds.add(p.get("register_id"));
        return ok("", null);
    }

    private Map<String, Object> reportCounter(Map<String, String> p) {
        for (Notification n : notifications) {
            if (String.valueOf(n.id).equals(p.get("id"))) {
                if ("CLICK".equals(p.get("type"))) {
                    n.clicks++;
                    n.read = true;
                }
                Map<String, Object> r = status(1);
                r.put("error_code", 0);
                return r;
            }
        }
        Map<String, Object> r = status(0);
        r.put("error_code", 1);
        return r;
    }

    private Map<String, Object> listNotifications(Map<String, String> p) {
        Account account = byId(p.get("AccountId"));
        if (account == null) {
            Map<String, Object> r = status(0);
            r.put("Data", new ArrayList<Object>());
            return r;
        }
        List<Object> list = new ArrayList<Object>();
        for (int k = notifications.size() - 1; k >= 0; k--) {
            Notification n = notifications.get(k);
            if (!n.userId.equals(account.userId)) continue;
            list.add(map("Id", String.valueOf(n.id), "Thumbnail", n.thumbnail, "Title", n.title, "Summary", n.summary,
                    "Contents", n.contents, "ServiceName", n.serviceName, "IconService", n.iconService,
                    "TimeControl", n.timeControl, "IsRead", n.read ? 1 : 0, "Type", n.type, "Amount", n.amount,
                    "Currency", n.currency));
        }
        Map<String, Object> r = status(1);
        r.put("Data", list);
        return r;
    }

    private Map<String, Object> oldInvites(Map<String, String> p) {
        if (byId(p.get("AccountId")) == null) return status(0);
        Map<String, Object> r = status(1);
        r.put("Data", invitedFacebookIds(p.get("AccountId")));
        return r;
    }

    private Map<String, Object> inviteResult(Map<String, String> p) {
        Account account = byId(p.get("AccountId"));
        if (account == null || empty(p.get("FacebookSend"))) return status(0);
        List<String> ids = invites.get(account.userId);
        if (ids == null) invites.put(account.userId, ids = new ArrayList<String>());
        for (String id : p.get("FacebookSend").split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) ids.add(id.trim());
        }
        return status(1);
    }

    private Map<String, Object> referrer(Map<String, String> p) {
        if (empty(p.get("DeviceId")) || empty(p.get("ParamContent"))) return status(0);
        referrers.add(new String[] {p.get("DeviceId"), p.get("AgencyId"), p.get("ParamContent")});
        return status(1);
    }

    // ************************************************************
    // Support
    // ************************************************************

    private Ticket ticket(long id) {
        for (Ticket t : tickets) {
            if (t.id == id) return t;
        }
        return null;
    }

    /** The ticket if it belongs to the account named by the user id. */
    private Ticket ownTicket(String id, String accountId) {
        try {
            Ticket t = ticket(Long.parseLong(trim(id)));
            return t != null && t.userId.equals(accountId) ? t : null;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static byte[] decode(String base64) {
        if (empty(base64)) return null;
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Map<String, Object> createTicket(Map<String, String> p) {
        Account account = byId(p.get("accountid"));
        if (account == null || empty(p.get("title")) || empty(p.get("message"))) return status(0);
        Ticket ticket = new Ticket(nextId++, account.userId);
        ticket.type = p.get("type");
        ticket.title = p.get("title");
        ticket.messages.add(new Message(nextId++, true, p.get("message"), decode(p.get("attachfile")),
                System.currentTimeMillis()));
        tickets.add(ticket);
        Map<String, Object> r = status(1);
        r.put("Id", ticket.id);
        return r;
    }

    /** The account's tickets, newest first, with their last message and whether staff has answered. */
    private Map<String, Object> ticketList(Map<String, String> p) {
        Account account = byId(p.get("AccountId"));
        if (account == null) return status(0);
        List<Object> list = new ArrayList<Object>();
        for (int k = tickets.size() - 1; k >= 0; k--) {
            Ticket t = tickets.get(k);
            if (!t.userId.equals(account.userId)) continue;
            Message last = t.messages.get(t.messages.size() - 1);
            list.add(map("Id", String.valueOf(t.id), "Title", t.title, "Message", last.text,
                    "StatusText", last.fromUser ? "Đang chờ trả lời" : "Đã trả lời",
                    "PathFile", last.attachment == null ? "" : "https://api.support.example/App/Attachment/" + last.id + ".png"));
        }
        Map<String, Object> r = status(1);
        r.put("Data", list);
        return r;
    }

    private Map<String, Object> ticketDetail(Map<String, String> p) {
        Ticket ticket = ownTicket(p.get("Id"), p.get("AccountId"));
        if (ticket == null) return status(0);
        List<Object> list = new ArrayList<Object>();
        for (Message m : ticket.messages) {
            list.add(map("Id", String.valueOf(m.id),
                    "PathFile", m.attachment == null ? "" : "https://api.support.example/App/Attachment/" + m.id + ".png",
                    "Title", ticket.title, "Message", m.text, "DateTimeFormat", date(m.time),
                    "UserActive", m.fromUser ? "Unknow" : "Hỗ trợ viên"));
        }
        Map<String, Object> r = status(1);
        r.put("Data", list);
        return r;
    }

    private Map<String, Object> ticketReply(Map<String, String> p) {
        Ticket ticket = ownTicket(p.get("RequestId"), p.get("AccountId"));
        if (ticket == null || empty(p.get("Message"))) return status(0);
        ticket.messages.add(new Message(nextId++, true, p.get("Message"), decode(p.get("AttachFile")),
                System.currentTimeMillis()));
        return status(1);
    }

    private Map<String, Object> ticketDelete(Map<String, String> p) {
        Ticket ticket = ownTicket(p.get("Id"), p.get("AccountId"));
        if (ticket == null) return status(0);
        tickets.remove(ticket);
        return status(1);
    }

    private Object attachment(String path) {
        String name = path.substring("/App/Attachment/".length()).replace(".png", "");
        for (Ticket t : tickets) {
            for (Message m : t.messages) {
                if (String.valueOf(m.id).equals(name) && m.attachment != null) return new Object[] {imageType(m.attachment), m.attachment};
            }
        }
        return null;
    }

    // ************************************************************
    // Google
    // ************************************************************

    private Object googleUserInfo(Map<String, String> p) {
        // The token is read only from an access_token parameter (query, form or JSON body).
        // Google's userinfo also accepts it in an Authorization: Bearer header, but that header is
        // ignored here, so a request that sends the token that way gets the 401 below.
        GoogleUser user = googleTokens.get(p.get("access_token"));
        if (user == null) {
            String error = JSON.toJson(map("error", map("code", 401, "message", "Invalid Credentials")));
            return new Object[] {"application/json; charset=utf-8", error.getBytes(StandardCharsets.UTF_8), 401};
        }
        // verified_email is always true here, whereas Google reports for each account whether its
        // address is verified.
        return map("id", user.id, "email", user.email, "verified_email", true, "name", user.name);
    }
}
