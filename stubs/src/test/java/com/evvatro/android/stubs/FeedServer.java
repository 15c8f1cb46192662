/*
 * Stand-in for the feed server the app downloads its feed and images from, which isn't
 * available here. For the tests and the start only; not part of the app.
 */
package com.evvatro.android.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

/**
 * Serves a folder (the sample feed is stubs/feed) over HTTP on the loopback address only. Each
 * answer carries an ETag (a hash of the body) and Last-Modified (the file's time); a request whose
 * If-None-Match names that ETag, or, without one, whose If-Modified-Since is not older than the
 * file, gets 304 and no body. Query strings are ignored; a missing file gets 404.
 * <p>
 * Since the port is only known at run time, "${BASE}" in .json files is replaced by the
 * server's base URL, http://localhost:PORT, as they are served.
 * <p>
 * In a test: {@code FeedServer server = new FeedServer(new File("stubs/feed"), 0);} then
 * {@code server.url("feed.json")} is the feed URL; {@code server.stop()} when done.
 */
public class FeedServer {
    private final File root;
    private final HttpServer server;

    /**
     * Starts serving root; port 0 picks a free one.
     */
    public FeedServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://localhost:PORT, what "${BASE}" stands for. */
    public String getBaseUrl() {
        return "http://localhost:" + getPort();
    }

    /** The URL of a file under the folder, such as "feed.json". */
    public String url(String path) {
        return getBaseUrl() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json"))
            body = new String(body, StandardCharsets.UTF_8).replace("${BASE}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"";
        // HTTP dates have whole seconds.
        long modified = file.lastModified() / 1000 * 1000;
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type
                : file.getName().endsWith(".json") ? "application/json" : "application/octet-stream");
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                ZonedDateTime.ofInstant(Instant.ofEpochMilli(modified), ZoneOffset.UTC)));

        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        String ifModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        // Only an If-None-Match equal to the ETag exactly gives 304 here. HTTP differs: a list of
        // ETags, the weak W/ form of the tag, or "*" also matches.
        boolean notModified = ifNoneMatch != null ? ifNoneMatch.equals(etag)
                : ifModifiedSince != null && ZonedDateTime.parse(ifModifiedSince,
                        DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() >= modified;
        if (notModified) {
            exchange.sendResponseHeaders(304, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * Serves a folder until stopped: FeedServer FOLDER PORT.
     */
    public static void main(String[] args) throws IOException {
        FeedServer server = new FeedServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at " + server.getBaseUrl());
    }
}
