/*
 * Stand-in for the app's real REST server, which is not available. Small and in memory: each
 * start() reads a fresh copy of stubs/server/data.json (system property "esign.stub.data"
 * overrides the path) and listens on the loopback address only. Every endpoint is
 * POST /<group>/<name> with a JSON object body whose keys are UpperCamel ("Acc", "UserID", ...);
 * answers are JSON with lowerCamel keys equal to the app's model fields plus success/code/message.
 * A refusal is HTTP 400 {"success":false,"code":N,"message":"..."}. SMS codes are "sent" by
 * appending "<phone> <code>" to target/sms-outbox.log (system property "esign.stub.outbox") and
 * are readable in memory through lastSms(phone).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    /** data.json, as read by Gson. */
    static class Data {
        List<Employee> employees = new ArrayList<>();
        String serviceAgreement;
        String authorisation;
        List<Contract> contracts = new ArrayList<>();
    }

    static class Employee {
        String id, idNum, name, tel, mail, password;
        boolean activated, verified, telVerified, loadCardID, agreement;
    }

    static class Contract {
        String cid, userId, docName;
        int status, others;
        String time;            // "yyyy-MM-dd HH:mm", newest first on the home page
        transient byte[] signImg;
    }

    /** A "no" from the server: HTTP 400 (or 404) with code and message. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http, code;

        Refusal(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    private record Sms(String code, long expires) { }

    static final long SMS_VALIDITY_MS = 5 * 60 * 1000;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final Data data;
    private final Path outbox;
    private final Map<String, String> tokens = new HashMap<>();       // token -> user id
    private final Map<String, Sms> codes = new HashMap<>();           // phone -> current code
    private final Map<String, String> sent = new HashMap<>();         // phone -> last code sent
    private final Set<String> cardHashes = new HashSet<>();           // "userId/side/hash" issued
    private final Map<String, Integer> requests = new HashMap<>();    // path -> requests received

    private StubServer(int port) throws IOException {
        Path file = Paths.get(System.getProperty("esign.stub.data", "stubs/server/data.json"));
        data = GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Data.class);
        outbox = Paths.get(System.getProperty("esign.stub.outbox", "target/sms-outbox.log"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server with a fresh copy of the data; port 0 = any free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last full code (prefix + 6 digits) sent to the phone, or null. */
    public synchronized String lastSms(String phone) {
        return sent.get(phone);
    }

    /** How many requests the path ("sign/getDocAtt") has received. */
    public synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("Stub server listening on " + server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject body;
            try {
                body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(400, 400, "请求格式错误");
            }
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            requests.merge(path, 1, Integer::sum);
            answer = dispatch(path, body);
        } catch (Refusal r) {
            status = r.http;
            answer = fail(r.code, r.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = fail(500, "服务器内部错误: " + e);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject dispatch(String path, JsonObject b) {
        switch (path) {
            case "user/hrAuthenticate": return hrAuthenticate(b);
            case "user/userSetFirst": return userSetFirst(b);
            case "user/sendPinAuthMsg": return sendPinAuthMsg(b);
            case "user/modifyPin": return modifyPin(b);
            case "private/getServiceCommonFile": return content(data.serviceAgreement);
            case "private/userPrivate": user(b); return content(data.authorisation);
            case "private/agreePrivate": user(b).agreement = true; return ok();
            case "private/userContractHome": return userContractHome(b);
            case "sign/getUserDocList": return getUserDocList(b);
            case "sign/getUserCert": return getUserCert(b);
            case "sign/getDocAtt": return getDocAtt(b);
            case "sign/sendMsgCode": return sendMsgCode(b);
            case "sign/signPdf": return signPdf(b);
            case "auth/checkIdCard": return checkIdCard(b);
            case "auth/loadUpIdCard": return loadUpIdCard(b);
            case "auth/faceAuth": return faceAuth(b);
            case "auth/bindTelAuth": return bindTelAuth(b);
            case "auth/sendAppVerify":
            case "auth/reBindTelSend": return sendAppVerify(b);
            case "auth/appVerifyPerson": return verifyPerson(b, false);
            case "auth/verifyPerson": return verifyPerson(b, true);
            default: throw new Refusal(404, 404, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- user/

    private JsonObject hrAuthenticate(JsonObject b) {
        Employee e = account(str(b, "Acc"));
        if (!e.activated) throw refusal(2, "账号未激活，请先首次登录");
        if (e.password == null || !e.password.equals(str(b, "Pin"))) throw refusal(4, "账号或密码错误");
        return userInfo(e);
    }

    private JsonObject userSetFirst(JsonObject b) {
        Employee e = account(str(b, "Acc"));
        if (e.activated) throw refusal(3, "该账号已激活，请直接登录");
        if (!initialPassword(e).equals(str(b, "OrgPin"))) throw refusal(4, "初始密码错误");
        e.password = newPassword(b);
        if (!blank(str(b, "Tel"))) e.tel = str(b, "Tel").trim();
        if (!blank(str(b, "Mail"))) e.mail = str(b, "Mail").trim();
        e.activated = true;
        return userInfo(e);
    }

    private JsonObject sendPinAuthMsg(JsonObject b) {
        return smsResult(sendCode(registered(str(b, "Tel")).tel));
    }

    private JsonObject modifyPin(JsonObject b) {
        String tel = str(b, "Tel");
        Employee e = registered(tel);
        checkCode(tel, str(b, "AuthCode"));
        String orgPin = str(b, "OrgPin");
        if (orgPin != null && !orgPin.equals(e.password)) throw refusal(4, "原密码错误");
        e.password = newPassword(b);
        codes.remove(tel);
        return ok();
    }

    // ---------------------------------------------------------------- private/ and sign/

    private JsonObject userContractHome(JsonObject b) {
        Employee e = user(b);
        List<Contract> mine = contractsOf(e);
        mine.sort(Comparator.comparing((Contract c) -> c.time == null ? "" : c.time).reversed());
        JsonArray recents = new JsonArray();
        int waiting = 0, waitingOthers = 0;
        for (Contract c : mine) {
            if (c.status <= 1) waiting++;
            if (c.status == 2) waitingOthers++;
            JsonObject r = new JsonObject();
            r.addProperty("cid", c.cid);
            r.addProperty("docName", c.docName);
            r.addProperty("statusCode", c.status);
            r.addProperty("status", c.status <= 1 ? 0 : c.status - 1);
            recents.add(r);
        }
        JsonObject a = ok();
        a.addProperty("watting", waiting);
        a.addProperty("wattingOthers", waitingOthers);
        a.add("recents", recents);
        return a;
    }

    private JsonObject getUserDocList(JsonObject b) {
        Employee e = user(b);
        String name = str(b, "Status");
        int min, max;
        if ("WAITING_ME_SIGN".equals(name)) { min = 0; max = 1; }
        else if ("WAITING_OTHER_SIGN".equals(name)) { min = 2; max = 2; }
        else if ("COMPLETED".equals(name)) { min = 3; max = 3; }
        else throw refusal(9, "状态错误");
        JsonArray docs = new JsonArray();
        for (Contract c : contractsOf(e)) {
            if (c.status < min || c.status > max) continue;
            JsonObject d = new JsonObject();
            d.addProperty("cid", c.cid);
            d.addProperty("docName", c.docName);
            docs.add(d);
        }
        JsonObject a = ok();
        a.add("docs", docs);
        return a;
    }

    private JsonObject getUserCert(JsonObject b) {
        Contract c = contract(user(b), str(b, "Cid"));
        JsonObject d = new JsonObject();
        d.addProperty("contractId", c.cid);
        d.addProperty("statusCode", c.status);
        JsonObject a = ok();
        a.add("data", d);
        return a;
    }

    private JsonObject getDocAtt(JsonObject b) {
        Contract c = contract(user(b), str(b, "Cid"));
        String[] words = {"waiting", "waiting for me", "waiting for others", "completed"};
        List<String> lines = new ArrayList<>();
        lines.add("Contract " + c.cid + " - status: " + words[Math.max(0, Math.min(3, c.status))]);
        if (c.signImg != null) lines.add("Signed");
        JsonObject a = ok();
        a.addProperty("dataBuff", Base64.getEncoder().encodeToString(StubPdf.onePage(lines)));
        return a;
    }

    private JsonObject sendMsgCode(JsonObject b) {
        Employee e = user(b);
        signable(e, str(b, "Cid"));
        return smsResult(sendCode(e.tel));
    }

    private JsonObject signPdf(JsonObject b) {
        Employee e = user(b);
        Contract c = signable(e, str(b, "Cid"));
        checkCode(e.tel, str(b, "AuthCode"));
        byte[] img = image(str(b, "SignImg"));
        if (img == null) throw refusal(11, "签名图片无效");
        codes.remove(e.tel);
        c.signImg = img;
        c.status = c.others > 0 ? 2 : 3;
        c.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        return ok();
    }

    // ---------------------------------------------------------------- auth/

    private JsonObject checkIdCard(JsonObject b) {
        Employee e = user(b);
        if (e.loadCardID) return fail(2203, "身份证已上传，请进行人脸识别");
        byte[] img = image(str(b, "CardImg"));
        if (img == null) return fail(2201, "身份证识别失败，请重新拍摄");
        boolean head = bool(b, "IsHead");
        String hash = sha256(img);
        cardHashes.add(e.id + "/" + head + "/" + hash);
        JsonObject a = ok();
        a.addProperty("head", head);
        if (head) {
            a.addProperty("nameFlag", true);
            a.addProperty("idNumFlag", true);
            a.addProperty("realName", e.name);
            a.addProperty("idNum", e.idNum);
        } else {
            a.addProperty("durationFlag", true);
        }
        a.addProperty("imgHash", hash);
        return a;
    }

    private JsonObject loadUpIdCard(JsonObject b) {
        Employee e = user(b);
        JsonElement h = b.get("UserImgHashs");
        JsonArray hashes = h != null && h.isJsonArray() ? h.getAsJsonArray() : new JsonArray();
        if (hashes.size() != 2
                || !cardHashes.contains(e.id + "/true/" + asString(hashes.get(0)))
                || !cardHashes.contains(e.id + "/false/" + asString(hashes.get(1)))) {
            throw refusal(2202, "身份证图片无效，请重新上传");
        }
        e.loadCardID = true;
        return ok();
    }

    private JsonObject faceAuth(JsonObject b) {
        Employee e = user(b);
        JsonObject a = ok();
        if (image(str(b, "Imgbase")) != null) {
            a.addProperty("auFlag", true);
            a.addProperty("preCode", prefix(sendCode(e.tel)));
        } else {
            a.addProperty("code", 222202);
            a.addProperty("message", "人脸识别未通过");
            a.addProperty("auFlag", false);
        }
        a.addProperty("telAuthModel", 0);
        a.addProperty("free", true);
        return a;
    }

    private JsonObject bindTelAuth(JsonObject b) {
        Employee e = user(b);
        checkIdentity(e, b);
        String tel = str(b, "TelOrMail");
        checkCode(tel, str(b, "AuthCode"));
        codes.remove(tel);
        e.tel = tel;
        e.verified = e.telVerified = true;
        JsonObject a = ok();
        a.addProperty("data", tel);
        return a;
    }

    /** sendAppVerify (the phone to verify) and reBindTelSend (a new phone): a code to any well-formed phone. */
    private JsonObject sendAppVerify(JsonObject b) {
        Employee e = user(b);
        checkIdentity(e, b);
        String tel = str(b, "Tel");
        if (tel == null || !tel.matches("1\\d{10}")) throw refusal(8, "手机号格式不正确");
        return smsResult(sendCode(tel));
    }

    /**
     * appVerifyPerson (checks the code) and verifyPerson (the operator's check that the phone is the
     * person's own, i.e. the registered one; uses the code, marks verified).
     */
    private JsonObject verifyPerson(JsonObject b, boolean commit) {
        Employee e = user(b);
        checkIdentity(e, b);
        String tel = str(b, "Tel");
        checkCode(tel, str(b, "AuthCode"));
        if (!commit) return ok();
        if (!e.tel.equals(tel)) throw refusal(13, "手机号与身份信息不符");
        codes.remove(tel);
        e.verified = e.telVerified = true;
        JsonObject a = ok();
        a.addProperty("tel", tel);
        return a;
    }

    // ---------------------------------------------------------------- helpers

    private static Refusal refusal(int code, String message) {
        return new Refusal(400, code, message);
    }

    private static JsonObject ok() {
        JsonObject a = new JsonObject();
        a.addProperty("success", true);
        a.addProperty("code", 0);
        a.addProperty("message", "");
        return a;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject a = new JsonObject();
        a.addProperty("success", false);
        a.addProperty("code", code);
        a.addProperty("message", message);
        return a;
    }

    private static JsonObject content(String text) {
        JsonObject a = ok();
        a.addProperty("content", text);
        return a;
    }

    private static JsonObject smsResult(String code) {
        JsonObject a = ok();
        a.addProperty("smsPreCode", prefix(code));
        return a;
    }

    private JsonObject userInfo(Employee e) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, e.id);
        JsonObject a = ok();
        a.addProperty("id", e.id);
        a.addProperty("token", token);
        a.addProperty("name", e.name);
        a.addProperty("idNum", e.idNum);
        a.addProperty("tel", e.tel);
        a.addProperty("mail", e.mail);
        a.addProperty("verified", e.verified);
        a.addProperty("telVerified", e.telVerified);
        a.addProperty("loadCardID", e.loadCardID);
        a.addProperty("agreement", e.agreement);
        return a;
    }

    /** The logged-in user named by UserID, whose Token must have been issued to them. */
    private Employee user(JsonObject b) {
        String id = str(b, "UserID");
        if (id == null || !id.equals(tokens.get(str(b, "Token")))) throw refusal(401, "登录已失效，请重新登录");
        for (Employee e : data.employees) if (e.id.equals(id)) return e;
        throw refusal(401, "登录已失效，请重新登录");
    }

    /** Account by ID number (any case) or phone. */
    private Employee account(String acc) {
        if (!blank(acc)) {
            for (Employee e : data.employees) {
                if (e.idNum.equalsIgnoreCase(acc.trim()) || acc.trim().equals(e.tel)) return e;
            }
        }
        throw refusal(1, "账号不存在");
    }

    /** The activated employee with that phone. */
    private Employee registered(String tel) {
        for (Employee e : data.employees) if (e.activated && e.tel.equals(tel)) return e;
        throw refusal(5, "该手机号未注册");
    }

    static String initialPassword(Employee e) {
        return e.idNum.substring(e.idNum.length() - 6).toUpperCase() + ".Pin";
    }

    private static String newPassword(JsonObject b) {
        String pin = str(b, "Pin");
        if (blank(pin)) throw refusal(12, "新密码不能为空");
        return pin;
    }

    private List<Contract> contractsOf(Employee e) {
        List<Contract> mine = new ArrayList<>();
        for (Contract c : data.contracts) if (c.userId.equals(e.id)) mine.add(c);
        return mine;
    }

    private Contract contract(Employee e, String cid) {
        for (Contract c : contractsOf(e)) if (c.cid.equalsIgnoreCase(cid == null ? "" : cid.trim())) return c;
        throw new Refusal(400, 404, "合同不存在");
    }

    private Contract signable(Employee e, String cid) {
        for (Contract c : contractsOf(e)) {
            if (c.cid.equalsIgnoreCase(cid == null ? "" : cid.trim()) && c.status <= 1) return c;
        }
        throw refusal(10, "合同当前不可签署");
    }

    private static void checkIdentity(Employee e, JsonObject b) {
        String name = str(b, "Name"), idNum = str(b, "IdNum");
        if (name == null || idNum == null || !e.name.equals(name.trim()) || !e.idNum.equalsIgnoreCase(idNum.trim())) {
            throw refusal(7, "信息与登记信息不一致");
        }
    }

    /** Issues a new code for the phone (replacing the old one) and "sends" it. */
    private String sendCode(String tel) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 3; i++) code.append(chars.charAt(RANDOM.nextInt(chars.length())));
        code.append('-').append(String.format("%06d", RANDOM.nextInt(1_000_000)));
        String full = code.toString();
        codes.put(tel, new Sms(full, System.currentTimeMillis() + SMS_VALIDITY_MS));
        sent.put(tel, full);
        try {
            if (outbox.getParent() != null) Files.createDirectories(outbox.getParent());
            Files.write(outbox, (tel + " " + full + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return full;
    }

    /** The code must be the phone's current unexpired one (it is used up by the caller). */
    private void checkCode(String tel, String authCode) {
        Sms sms = tel == null ? null : codes.get(tel);
        if (sms == null || authCode == null || System.currentTimeMillis() > sms.expires()
                || !sms.code().equalsIgnoreCase(authCode.trim())) {
            throw refusal(6, "验证码错误或已过期");
        }
    }

    private static String prefix(String code) {
        return code.substring(0, 4);
    }

    /** The bytes of a Base64 image that ImageIO can decode, else null. */
    static byte[] image(String base64) {
        if (blank(base64)) return null;
        try {
            String s = base64.trim();
            if (s.startsWith("data:")) s = s.substring(s.indexOf(',') + 1);
            byte[] bytes = Base64.getMimeDecoder().decode(s);
            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes)) != null ? bytes : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject b, String key) {
        JsonElement v = b.get(key);
        return v == null || v.isJsonNull() ? null : asString(v);
    }

    private static String asString(JsonElement v) {
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static boolean bool(JsonObject b, String key) {
        JsonElement v = b.get(key);
        return v != null && v.isJsonPrimitive() && v.getAsBoolean();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
