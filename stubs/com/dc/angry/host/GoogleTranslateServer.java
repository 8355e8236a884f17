/* Stand-in for Google's translate endpoint, on 127.0.0.1: it answers in the endpoint's format with a
 * text computed from the asked one; no real translation is made. */
package com.dc.angry.host;

import com.alibaba.fastjson.JSONArray;
import com.dc.angry.plugin_t_translate.translator.google.GoogleTranslator;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GoogleTranslateServer {
    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1 and points the translator's setting at it. */
    public GoogleTranslateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate_a/single", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            // [[[translated, original]], null, source language]
            JSONArray sentence = new JSONArray();
            sentence.add(translate(query.get("q"), query.get("tl")));
            sentence.add(query.get("q"));
            JSONArray sentences = new JSONArray();
            sentences.add(sentence);
            JSONArray answer = new JSONArray();
            answer.add(sentences);
            answer.add(null);
            answer.add(query.get("sl"));
            byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(GoogleTranslator.URL_SETTING,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/single");
    }

    /** The text with its words in reverse order, tagged with the target language. */
    static String translate(String text, String to) {
        String[] words = text.split(" ");
        StringBuilder sb = new StringBuilder("[" + to + "]");
        for (int i = words.length - 1; i >= 0; i--) {
            sb.append(' ').append(words[i]);
        }
        return sb.toString();
    }

    public void stop() {
        server.stop(0);
    }
}
