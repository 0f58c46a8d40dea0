/*
 * Stand-in for the app's back end, which can't be had here: a small working server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver and Gson) holding its state in memory. It answers the JSON
 * requests of HttpConfig.SERVLET_URL and USER_SERVLET_URL (/rest and /user), the resource server
 * (/res/), and the update check and package (/update/). The SMS gateway is not rebuilt: a text
 * "sent" to a number is printed and kept for lastSms.
 */
package com.prisatec.vrtts.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisatec.vrtts.config.HttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final String[] PROFILE_FIELDS = {"userName", "sex", "email", "major", "schoolHospital", "photoUrl"};

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonArray cases;
    private final int latestVersionCode;
    private final String updateMsg;
    private final byte[] apk;

    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> authCodeExpiry = new ConcurrentHashMap<>();
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Map<String, Exam> exams = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger requestCount = new AtomicInteger();

    private static class Exam {
        final JsonObject robotCase;
        final Set<JsonObject> answered = new HashSet<>();
        final JsonArray results = new JsonArray();
        int totalScore;

        Exam(JsonObject robotCase) {
            this.robotCase = robotCase;
        }
    }

    /**
     * Starts on a free port. The update check offers latestVersionCode with updateMsg, and
     * yiyoapk/vrtts.apk serves apk (404 when it is null).
     */
    public StubServer(int latestVersionCode, String updateMsg, byte[] apk) throws IOException {
        this.latestVersionCode = latestVersionCode;
        this.updateMsg = updateMsg;
        this.apk = apk;
        InputStream data = StubServer.class.getResourceAsStream("/robot_cases.json");
        cases = gson.fromJson(new InputStreamReader(data, StandardCharsets.UTF_8), JsonArray.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        HttpHandler requests = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestCount.incrementAndGet();
                JsonObject request = gson.fromJson(new String(read(exchange), StandardCharsets.UTF_8), JsonObject.class);
                send(exchange, 200, gson.toJson(answer(request)).getBytes(StandardCharsets.UTF_8));
            }
        };
        http.createContext("/rest", requests);
        http.createContext("/user", requests);
        http.createContext("/res/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                resource(exchange);
            }
        });
        http.createContext("/update/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                update(exchange);
            }
        });
        http.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /**
     * Points the app at this server.
     */
    public void pointApp() {
        HttpConfig.SERVLET_URL = url("/rest");
        HttpConfig.USER_SERVLET_URL = url("/user");
        HttpConfig.UPDATE_URL = url("/update/");
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * An account made here, as registration makes it.
     */
    public void addUser(String loginName, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("loginName", loginName);
        user.addProperty("userName", "");
        user.addProperty("sex", 0);
        user.addProperty("email", "");
        user.addProperty("major", "");
        user.addProperty("schoolHospital", "");
        user.addProperty("photoUrl", "");
        user.addProperty("userType", 2);
        users.put(loginName, user);
        passwords.put(loginName, password);
    }

    public JsonObject getUser(String loginName) {
        return users.get(loginName);
    }

    /**
     * The last text "sent" to the number: an auth code or a new password.
     */
    public String lastSms(String mobile) {
        return sms.get(mobile);
    }

    /**
     * How many JSON requests it has had.
     */
    public int getRequestCount() {
        return requestCount.get();
    }

    public byte[] getFile(String path) {
        return files.get(path);
    }

    private void sendSms(String mobile, String text) {
        System.out.println("SMS to " + mobile + ": " + text);
        sms.put(mobile, text);
    }

    private JsonObject answer(JsonObject req) {
        String type = str(req, "type");
        String loginName = str(req, "loginName");
        switch (type) {
            case "ECG_AUTH_CODE_REQ": {
                String code = String.format("%04d", random.nextInt(10000));
                authCodes.put(str(req, "mobile"), code);
                authCodeExpiry.put(str(req, "mobile"), System.currentTimeMillis() + req.get("invalidTime").getAsLong() * 1000);
                sendSms(str(req, "mobile"), code);
                return ok();
            }
            case "ECG_USER_REGISTER_REQ": {
                String mobile = str(req, "mobile");
                Long expiry = authCodeExpiry.get(mobile);
                if (expiry == null || expiry < System.currentTimeMillis() || !authCodes.get(mobile).equals(str(req, "authCode"))) {
                    return error(1, "验证码错误或已过期");
                }
                if (users.containsKey(mobile)) {
                    return error(2, "该手机号已注册");
                }
                authCodeExpiry.remove(mobile);
                addUser(mobile, str(req, "password"));
                return ok();
            }
            case "ECG_LOGIN_REQ": {
                if (!users.containsKey(loginName)) {
                    return error(3, "用户不存在");
                }
                if (!passwords.get(loginName).equals(str(req, "password"))) {
                    return error(4, "密码错误");
                }
                JsonObject answer = ok();
                answer.addProperty("loginName", loginName);
                answer.addProperty("sessionId", UUID.randomUUID().toString());
                answer.addProperty("resourceServer", url("/res/"));
                return answer;
            }
            case "ECG_GET_USERINFO_DETAIL_REQ": {
                if (!users.containsKey(loginName)) {
                    return error(3, "用户不存在");
                }
                JsonObject answer = users.get(loginName).deepCopy();
                answer.addProperty("errorCode", 0);
                return answer;
            }
            case "ECG_COMPLETE_USERINFO_REQ": {
                if (!users.containsKey(loginName)) {
                    return error(3, "用户不存在");
                }
                for (String field : PROFILE_FIELDS) {
                    if (req.has(field)) {
                        users.get(loginName).add(field, req.get(field));
                    }
                }
                return ok();
            }
            case "ECG_UPDATE_PASSWORD_REQ": {
                if (!users.containsKey(loginName) || !passwords.get(loginName).equals(str(req, "password"))) {
                    return error(4, "原密码错误");
                }
                passwords.put(loginName, str(req, "newPassword"));
                return ok();
            }
            case "ECG_RETRIEVE_PASSWORD_REQ": {
                if (!users.containsKey(loginName)) {
                    return error(3, "用户不存在");
                }
                String password = String.format("%06d", random.nextInt(1000000));
                passwords.put(loginName, password);
                sendSms(loginName, password);
                return ok();
            }
            case "GET_ROBOT_CASE_REQ": {
                JsonArray list = new JsonArray();
                for (JsonElement element : cases) {
                    JsonObject robotCase = element.getAsJsonObject().deepCopy();
                    robotCase.remove("stages");
                    list.add(robotCase);
                }
                JsonObject answer = ok();
                answer.add("robotCaseList", list);
                return answer;
            }
            case "START_USER_CASEQUESTION_TEST_REQ": {
                JsonObject robotCase = findCase(req.get("caseID").getAsInt());
                if (robotCase == null) {
                    return error(5, "病例不存在");
                }
                String examID = UUID.randomUUID().toString();
                exams.put(examID, new Exam(robotCase));
                JsonObject answer = ok();
                answer.addProperty("examID", examID);
                return answer;
            }
            case "GET_USER_CASEQUESTION_REPLY_REQ": {
                Exam exam = exams.get(str(req, "examID"));
                if (exam == null) {
                    return error(6, "测试不存在或已结束");
                }
                String question = str(req, "questionContent");
                JsonObject entry = findEntry(exam.robotCase, req.get("stageID").getAsString(), question);
                int points = entry != null && exam.answered.add(entry) ? entry.get("points").getAsInt() : 0;
                exam.totalScore += points;
                JsonObject result = new JsonObject();
                result.addProperty("questionContent", question);
                result.addProperty("score", points);
                exam.results.add(result);
                JsonObject answer = ok();
                answer.addProperty("replyContent", entry != null ? entry.get("reply").getAsString() : "对不起，我没听明白您的问题");
                return answer;
            }
            case "STOP_USER_CASEQUESTION_TEST_REQ": {
                Exam exam = exams.remove(str(req, "examID"));
                if (exam == null) {
                    return error(6, "测试不存在或已结束");
                }
                JsonObject answer = ok();
                answer.addProperty("totalScore", exam.totalScore);
                answer.add("userCaseQuestionList", exam.results);
                return answer;
            }
            default:
                return error(99, "未知的请求：" + type);
        }
    }

    private JsonObject findCase(int caseID) {
        for (JsonElement element : cases) {
            if (element.getAsJsonObject().get("caseID").getAsInt() == caseID) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The first of the stage's entries with a keyword that the question contains.
     */
    private JsonObject findEntry(JsonObject robotCase, String stageID, String question) {
        JsonArray entries = robotCase.getAsJsonObject("stages").getAsJsonArray(stageID);
        if (entries != null) {
            for (JsonElement element : entries) {
                for (JsonElement keyword : element.getAsJsonObject().getAsJsonArray("keywords")) {
                    if (question.contains(keyword.getAsString())) {
                        return element.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /**
     * POST photo/<loginName>/ stores the uploaded file there and makes it the account's photoUrl;
     * GET serves a stored file.
     */
    private void resource(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            byte[] file = files.get(path);
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        Matcher photo = Pattern.compile("^/res/photo/([^/]+)/$").matcher(path);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!photo.matches() || !users.containsKey(photo.group(1)) || contentType == null || !contentType.contains("boundary=")) {
            send(exchange, 400, new byte[0]);
            return;
        }
        byte[] body = read(exchange);
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        int headerStart = indexOf(body, boundary, 0) + boundary.length;
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headerStart);
        Matcher filename = Pattern.compile("filename=\"([^\"/]+)\"")
                .matcher(new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8));
        if (!filename.find()) {
            send(exchange, 400, new byte[0]);
            return;
        }
        int dataEnd = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), headerEnd + 4);
        String filePath = path + filename.group(1);
        files.put(filePath, Arrays.copyOfRange(body, headerEnd + 4, dataEnd));
        users.get(photo.group(1)).addProperty("photoUrl", url(filePath));
        send(exchange, 200, gson.toJson(ok()).getBytes(StandardCharsets.UTF_8));
    }

    private void update(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/update/yiyoapk/vrtts.apk")) {
            send(exchange, apk == null ? 404 : 200, apk == null ? new byte[0] : apk);
            return;
        }
        Matcher versionCode = Pattern.compile("versionCode=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        if (!path.equals("/update/check") || !versionCode.find()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("hasNewVersion", Integer.parseInt(versionCode.group(1)) < latestVersionCode);
        answer.addProperty("updateMsg", updateMsg);
        answer.addProperty("apkUrl", url("/update/yiyoapk/vrtts.apk"));
        send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject req, String name) {
        return req.has(name) && !req.get(name).isJsonNull() ? req.get(name).getAsString() : "";
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        return answer;
    }

    private static JsonObject error(int errorCode, String value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", errorCode);
        answer.addProperty("value", value);
        return answer;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
