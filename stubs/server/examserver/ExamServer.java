/*
 * Stand-in for the exam server, which can't be had here. It answers the app's three form-encoded
 * POSTs as {"res":1|0,"msg":...,"data":...}:
 *   login             account and password, checked against data/accounts.properties
 *   getPaperNoByInfo  paper_no, sent as it is or Base64-encoded; the paper's data object is the
 *                     file data/papers/<paper_no>.json
 *   submitMark        mark, zkzh, paper_no and detail for a known paper; the marks are kept
 * Start it on loopback with: java stubs/server/examserver/ExamServer.java <port> [data folder]
 */
package examserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExamServer {

    private final HttpServer server;
    private final Properties accounts = new Properties();
    private final Map<String, String> papers = new HashMap<>();
    private final List<Map<String, String>> marks = new CopyOnWriteArrayList<>();

    public ExamServer(Path data, int port) throws IOException {
        try (InputStream in = Files.newInputStream(data.resolve("accounts.properties"))) {
            accounts.load(in);
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data.resolve("papers"), "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                papers.put(name.substring(0, name.length() - ".json".length()),
                        new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The marks submitted so far, each the form fields of one submitMark. */
    public List<Map<String, String>> marks() {
        return marks;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String answer;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "login":
                String password = form.get("account") == null ? null : accounts.getProperty(form.get("account"));
                answer = password != null && password.equals(form.get("password"))
                        ? reply(1, "登录成功", "{\"account\":" + quote(form.get("account")) + "}")
                        : reply(0, "账号或密码错误", "null");
                break;
            case "getPaperNoByInfo":
                String paper = findPaper(form.get("paper_no"));
                answer = paper != null ? reply(1, "获取试卷信息成功", paper) : reply(0, "试卷不存在", "null");
                break;
            case "submitMark":
                if (findPaper(form.get("paper_no")) != null) {
                    marks.add(form);
                    answer = reply(1, "提交成功", "null");
                } else {
                    answer = reply(0, "试卷不存在", "null");
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The paper's data object, by its number as sent or else Base64-decoded; null if unknown. */
    private String findPaper(String paperNo) {
        if (paperNo == null) {
            return null;
        }
        if (papers.containsKey(paperNo)) {
            return papers.get(paperNo);
        }
        try {
            return papers.get(new String(Base64.getMimeDecoder().decode(paperNo), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String reply(int res, String msg, String data) {
        return "{\"res\":" + res + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        ExamServer server = new ExamServer(data, Integer.parseInt(args[0]));
        System.out.println("Exam server stand-in on http://127.0.0.1:" + server.port() + "/api/");
    }
}
