/*
 * Stand-in for the audit micro-service (audit.api.url) and its token endpoint (ffdc.token.url),
 * which cannot be had here: one small local HTTP server.
 */
package com.peltedex.stubs.audit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POST /token issues a bearer token to the configured client (client-credentials grant, form
 * parameters grant_type, client_id and client_secret); POST /audit accepts an audit record only
 * with such a token, keeps it and appends it, one line a record, to the records file.
 * <p>
 * {@code AuditMicroServiceStandIn <port> <client id> <client secret> <records file>}
 */
public class AuditMicroServiceStandIn {

    private final String clientId;
    private final String clientSecret;
    private final Path recordsFile;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<String> records = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AuditMicroServiceStandIn(int port, String clientId, String clientSecret, Path recordsFile) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.recordsFile = recordsFile;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/token", this::token);
        server.createContext("/audit", this::audit);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The audit records received so far, as they arrived. */
    public List<String> getRecords() {
        return records;
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if ("POST".equals(exchange.getRequestMethod()) && "client_credentials".equals(form.get("grant_type"))
                && clientId.equals(form.get("client_id")) && clientSecret.equals(form.get("client_secret"))) {
            // Tokens never lapse here, so /audit accepts one for as long as the server runs,
            // although the answer announces an expires_in of 3600 seconds; an OAuth 2.0 server
            // stops accepting a token after its stated lifetime.
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            respond(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
        } else {
            // Every refusal, including a wrong grant_type or a method other than POST, gets 401
            // invalid_client in this stub, whereas OAuth 2.0 answers an unsupported grant type
            // with 400 unsupported_grant_type.
            respond(exchange, 401, "{\"error\":\"invalid_client\"}");
        }
    }

    private void audit(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod()) || authorization == null || !authorization.startsWith("Bearer ")
                || !tokens.contains(authorization.substring("Bearer ".length()))) {
            // This 401 carries no WWW-Authenticate header, which a bearer-token resource server
            // sends with it.
            respond(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        String record = body.replace('\n', ' ');
        records.add(record);
        synchronized (this) {
            Files.write(recordsFile, (record + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        System.out.println("Audit record received: " + record);
        respond(exchange, 201, "{}");
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AuditMicroServiceStandIn standIn = new AuditMicroServiceStandIn(Integer.parseInt(args[0]), args[1], args[2], Paths.get(args[3]));
        System.out.println("Audit micro-service stand-in on http://localhost:" + standIn.getPort() + " (/token, /audit), records in " + args[3]);
    }
}
