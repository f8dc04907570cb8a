// Stand-in for the app's server, which can't be had here: a small working replacement that answers
// the three form POSTs the app sends (url_launch, url_save_user, url_user_day in strings.xml).
// It keeps its users in memory. Run with the JDK alone:
//     java stubs/server/BirdServer.java [port] [messages file]
// The messages file holds one message a line, numbered from 1; a launch reply carries the newest.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BirdServer {

    /** Users by IMEI: name, birth date, device details and country. */
    static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    static final List<String> messages = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        if (args.length > 1) {
            for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    messages.add(line.trim());
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/launch", ex -> answer(ex, launch(form(ex))));
        server.createContext("/save_user", ex -> answer(ex, saveUser(form(ex))));
        server.createContext("/user_day", ex -> answer(ex, "<userday></userday>"));
        server.start();
        System.out.println("BirdServer on port " + port + ", " + messages.size() + " message(s)");
    }

    /** A device that is not yet synced sends its user; the reply carries the newest message. */
    static String launch(Map<String, String> form) {
        if (form.containsKey("uname") && form.containsKey("bdate")) {
            keep(form);
        }
        StringBuilder xml = new StringBuilder("<launch>");
        if (!messages.isEmpty()) {
            xml.append("<msg><text>").append(escape(messages.get(messages.size() - 1)))
                    .append("</text><msg_id>").append(messages.size()).append("</msg_id></msg>");
        }
        return xml.append("</launch>").toString();
    }

    static String saveUser(Map<String, String> form) {
        String status = "invalid";
        if ("uupdate".equals(form.get("code")) && !form.getOrDefault("uname", "").isEmpty()
                && !form.getOrDefault("bdate", "").isEmpty()) {
            keep(form);
            status = "save";
        }
        return "<response><status>" + status + "</status></response>";
    }

    static void keep(Map<String, String> form) {
        users.put(form.getOrDefault("IMEI", ""), form);
        System.out.println("user " + form.get("IMEI") + ": " + form.get("uname") + ", " + form.get("bdate"));
    }

    /** The form fields of a POST (UrlEncodedFormEntity sends ISO-8859-1). */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, StandardCharsets.ISO_8859_1),
                        URLDecoder.decode(value, StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    static void answer(HttpExchange ex, String xml) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
