// Stand-in for the app's two servers (horoscope-api.example and compatibility-service.example), which can't be
// had here. It answers over HTTPS behind a CONNECT proxy on this machine, computing each answer from the request
// (signs, language), today's date and the small data file beside it. install() does the host's part: it points
// the JVM's https proxy at it, trusts its certificate and sets a real default hostname verifier, as Android's is.
package com.dalvora.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * One MockWebServer plays both hosts: a CONNECT to the proxy is answered by switching that socket
 * to TLS, and the tunnelled request is then routed by its path and Host header.
 */
public class StandInServer extends Dispatcher {
    private static final Pattern PATH = Pattern.compile("/love/(?:local/)?(getallhoroscope|getcookie|getcomp)(?:_([A-Z]{2}))?(?:\\.php)?");

    private final JsonObject data;
    private final MockWebServer server = new MockWebServer();
    /** Requests wait until this opens, as on a network slower than the app's start; open unless a test closes it. */
    public volatile CountDownLatch hold = new CountDownLatch(0);
    public final HeldCertificate certificate = new HeldCertificate.Builder()
            .addSubjectAlternativeName("horoscope-api.example")
            .addSubjectAlternativeName("compatibility-service.example")
            .build();

    public StandInServer() throws IOException {
        data = new Gson().fromJson(Files.readString(new File("stubs/host/standin-data.json").toPath()), JsonObject.class);
    }

    /** Starts serving and points this JVM's HTTPS at it. */
    public StandInServer install() throws Exception {
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate).build();
        server.useHttps(serverCertificates.sslSocketFactory(), true);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.setDispatcher(this);
        server.start();
        return point();
    }

    /** Points this JVM's HTTPS at this server. */
    public StandInServer point() throws Exception {
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("standin", certificate.certificate());
        File trustStoreFile = File.createTempFile("standin-trust", ".p12");
        trustStoreFile.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStoreFile)) {
            trustStore.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStoreFile.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", Integer.toString(server.getPort()));
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Requests answered so far, the proxy's CONNECTs included. */
    public int requestCount() {
        return server.getRequestCount();
    }

    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        // A test that swaps in a latch with a count holds back every tunnelled answer until it
        // counts down.
        hold.await();
        HttpUrl url = request.getRequestUrl();
        Matcher path = PATH.matcher(url.encodedPath());
        String host = request.getHeader("Host");
        if (!path.matches() || host == null) {
            return new MockResponse().setResponseCode(404);
        }
        String language = path.group(2) == null ? "" : path.group(2);
        LocalDate today = LocalDate.now();
        // The Host header is matched by prefix, so a port suffix still passes; getcomp sent to the
        // horoscope host ends in 404.
        if (path.group(1).equals("getcomp") && host.startsWith("compatibility-service.example")) {
            JsonObject sign1 = sign(url.queryParameter("sign1"));
            JsonObject sign2 = sign(url.queryParameter("sign2"));
            return sign1 == null || sign2 == null
                    ? new MockResponse().setResponseCode(400).setBody("unknown sign")
                    : new MockResponse().setBody(compatibility(sign1, sign2));
        }
        if (!host.startsWith("horoscope-api.example")) {
            return new MockResponse().setResponseCode(404);
        }
        if (path.group(1).equals("getcookie")) {
            JsonArray cookies = data.getAsJsonArray("cookies");
            return new MockResponse().setBody(cookies.get((today.getDayOfYear() + language.length()) % cookies.size()).getAsString());
        }
        if (path.group(1).equals("getallhoroscope")) {
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(horoscopes(language, today));
        }
        return new MockResponse().setResponseCode(404);
    }

    private JsonObject sign(String name) {
        for (var sign : data.getAsJsonArray("signs")) {
            if (sign.getAsJsonObject().get("name").getAsString().equals(name)) {
                return sign.getAsJsonObject();
            }
        }
        return null;
    }

    // the twelve signs in their order, with scores and text for this sign on this day
    private String horoscopes(String language, LocalDate today) {
        JsonArray signs = data.getAsJsonArray("signs");
        JsonArray texts = data.getAsJsonArray("horoscopes");
        String greeting = data.getAsJsonObject("greetings").get(language).getAsString();
        JsonArray answer = new JsonArray();
        for (int i = 0; i < signs.size(); i++) {
            JsonObject sign = signs.get(i).getAsJsonObject();
            int seed = (i + 1) * 7919 + today.getYear() * 366 + today.getDayOfYear();
            String name = sign.get("name").getAsString();
            JsonObject horoscope = new JsonObject();
            horoscope.addProperty("SignName", name);
            horoscope.addProperty("ZodiacDate", sign.get("dates").getAsString());
            // Each score is 40 plus a remainder modulo 61, so it lies in 40 to 100.
            horoscope.addProperty("Love", 40 + seed % 61);
            horoscope.addProperty("Career", 40 + seed / 7 % 61);
            horoscope.addProperty("Health", 40 + seed / 49 % 61);
            horoscope.addProperty("Horoscope", texts.get(seed % texts.size()).getAsString()
                    .replace("{greeting}", greeting)
                    .replace("{Sign}", capitalise(name))
                    .replace("{trait}", sign.get("trait").getAsString()));
            horoscope.addProperty("Date", today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            answer.add(horoscope);
        }
        return answer.toString();
    }

    private String compatibility(JsonObject sign1, JsonObject sign2) {
        String element1 = sign1.get("element").getAsString();
        String element2 = sign2.get("element").getAsString();
        JsonArray matches = data.getAsJsonArray("matches");
        String relation = element1.equals(element2) ? "same"
                : matches.contains(new JsonPrimitive(element1 + "-" + element2))
                        || matches.contains(new JsonPrimitive(element2 + "-" + element1)) ? "match" : "clash";
        // A clash scores 45 to 64, a match 70 to 89, the same element 80 to 99; names of 5 and 3
        // letters add (5*3) % 20 = 15.
        int score = (relation.equals("same") ? 80 : relation.equals("match") ? 70 : 45)
                + (sign1.get("name").getAsString().length() * sign2.get("name").getAsString().length()) % 20;
        return "<h3>" + sign1.get("name").getAsString() + " &amp; " + sign2.get("name").getAsString() + "</h3>"
                + "<p>" + capitalise(sign1.get("trait").getAsString()) + " " + element1 + " and "
                + sign2.get("trait").getAsString() + " " + element2 + " "
                + data.getAsJsonObject("compatibility").get(relation).getAsString() + ".</p>"
                + "<p>Compatibility: <b>" + score + "%</b></p>";
    }

    private static String capitalise(String word) {
        return word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
    }
}
