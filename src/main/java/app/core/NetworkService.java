/*
 * Fetches a session cookie and the full list of horoscopes over HTTP through one shared OkHttp
 * client, and keeps the results in public fields that callers read afterwards. Both fetches build
 * their address with buildUrl, which picks a language-specific endpoint from the device locale or
 * falls back to a generic one. fetchHoroscopes parses the JSON reply into ZodiacInfo objects,
 * rewrites each entry's date into the device's date format and strips backslashes from its text,
 * then flags dataLoaded. Clients come from createClient, which on older Android versions installs
 * a socket factory that turns on newer TLS protocols. Callers obtain one shared instance through
 * getInstance.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.horoscope.model.ZodiacInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalvora.compatibility.R;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("SimpleDateFormat")
public final class NetworkService {
    /**
     * Set lazily by getInstance and shared by every caller that goes through it.
     */
    public static NetworkService instance;
    public final Context context;

    public OkHttpClient client;
    /**
     * Holds the last non-empty reply from fetchCookie; a failed or empty fetch keeps the previous
     * value.
     */
    public String cookie = "";
    /**
     * Replaced with a fresh list on each fetchHoroscopes call, so anyone holding the old list
     * keeps the old entries.
     */
    public ArrayList<ZodiacInfo> horoscopes = new ArrayList<>();

    /**
     * The server's lastUpdate values must match this form (two-digit day, two-digit month,
     * four-digit year, joined by dashes), or parsing fails.
     */
    public final String dateFormatPattern = "dd-MM-yyyy";

    /**
     * cookieFetched is reset at the start of each fetchCookie; dataLoaded is only ever set to
     * true, once a fetch yields at least one entry.
     */
    public boolean cookieFetched;
    public boolean dataLoaded;

    /**
     * OkHttp's execute() runs synchronously, so this call blocks the calling thread until the
     * reply arrives or the request fails.
     */
    public final void fetchCookie() {
        // Cleared first, so a failed or empty reply leaves the flag false.
        cookieFetched = false;
        String answer = "";
        String url = buildUrl("https://horoscope-api.example/love/local/getcookie",
                "https://horoscope-api.example/love/getcookie.php",
                "");

        Request request = new Request.Builder()
                .url(url)
                .build();

        // try-with-resources closes the response and releases its connection; a non-2xx status
        // leaves answer empty.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() == true) {
                answer = response.body().string();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            String err =
                    "Can't execute okHttp request for GetCookie func, error: " + e;
            Log.d("NetworkService", err);
        }

        // Only a non-empty body counts as a cookie.
        if (answer.length() > 0) {
            cookie = answer;
            cookieFetched = true;
        }
    }

    /**
     * Blocks while the request runs. Network and JSON failures are logged and give an empty list.
     * A lastUpdate that does not match dateFormatPattern throws ParseException out of the method,
     * after horoscopes has already been replaced and with dataLoaded unchanged.
     */
    public final void fetchHoroscopes(long readWriteTimeoutSec) throws ParseException {
        String url = buildUrl("https://horoscope-api.example/love/local/getallhoroscope",
                "https://horoscope-api.example/love/getallhoroscope.php",
                "");

        Request request = new Request.Builder()
                .url(url)
                .build();

        // the shared client already uses the default 10 second timeout
        OkHttpClient requestClient = readWriteTimeoutSec == 10L ? client : createClient(readWriteTimeoutSec);

        List<ZodiacInfo> zodInfos;
        try (Response response = requestClient.newCall(request).execute()) {
            if (response.isSuccessful() == true) {
                zodInfos = parseHoroscopes(response.body().string());
            }
            else {
                zodInfos = new ArrayList<>();
            }
        }
        catch (Exception e) {
            String err =
                    "Can't execute okHttp request for GetHoroscope func, error: " + e;
            Log.d("NetworkService", err);
            zodInfos = new ArrayList<>();
        }

        horoscopes = new ArrayList<>();
        horoscopes.addAll(zodInfos);

        for (ZodiacInfo zodiac : horoscopes) {
            String dateStr = zodiac.lastUpdate;

            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
            Date date = sdf.parse(dateStr);

            // Reformats to the device's short date format, so the same day can show as day/month
            // or month/day depending on user settings.
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
            zodiac.lastUpdate = dateFormat.format(date);
            
            String curHoroscope = zodiac.horoscope;
            // The Java literal is a single backslash, and String.replace removes every occurrence
            // of it, not just the first.
            String correctHoroscope = curHoroscope.replace("\\", "");
            
            zodiac.horoscope = correctHoroscope;
        }

        // An empty result leaves dataLoaded as it was, so a flag set by an earlier successful
        // fetch stays true.
        if (horoscopes.isEmpty()) {
            return;
        }

        dataLoaded = true;
    }

    /**
     * Each call builds an independent client with its own connection pool. Redirects are followed,
     * including between HTTP and HTTPS, connection failures are retried, and no response cache is
     * kept.
     */
    public final OkHttpClient createClient(long readWriteTimeoutSec) {
        return enableTls12OnPreLollipop(new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .connectTimeout(readWriteTimeoutSec, TimeUnit.SECONDS)
                .writeTimeout(readWriteTimeoutSec, TimeUnit.SECONDS)
                .readTimeout(readWriteTimeoutSec, TimeUnit.SECONDS)
                .hostnameVerifier( DefaultHostnameVerifier.INSTANCE)).build();
    }

    /**
     * Mutates and returns the same builder. On API 22 and below it installs a TLS context backed
     * by the system trust store and wraps that context's socket factory in TlsSocketFactory. Any
     * setup failure is logged and the builder keeps OkHttp's defaults.
     */
    private OkHttpClient.Builder enableTls12OnPreLollipop(@NonNull OkHttpClient.Builder client) {
        // older platforms need the TLS 1.1/1.2 protocols enabled explicitly
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                X509TrustManager trustManager = defaultTrustManager();
                sc.init(null, new X509TrustManager[] { trustManager }, null);
                sc.createSSLEngine();
                client.sslSocketFactory(new TlsSocketFactory(sc.getSocketFactory()), trustManager);
            }
            catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return client;
    }

    /**
     * Initialising with a null KeyStore loads the platform's default trusted certificates. The
     * first X509TrustManager found is returned, and finding none is an error.
     */
    private static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory tmf =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Example: if supportedLanguages contains DE and the locale is German, localUrl gains _DE.php
     * and then putParams. A Chinese locale maps to CN without checking the array. An unsupported
     * or empty language selects remoteUrl followed by putParams, so putParams is appended exactly
     * once on either path.
     */
    public final String buildUrl(String localUrl, String remoteUrl, String putParams) {
        String supportedLangs[] = context.getResources().getStringArray(R.array.supportedLanguages);
        // Upper-cases the default locale's language code, e.g. en becomes EN.
        String sysLang = Locale.getDefault().getLanguage().toUpperCase();

        if (sysLang.equals("ZH") == true) {
            sysLang = "CN";
        }
        else if (
                sysLang.equals("") == false &&
                ArraysKt.contains(supportedLangs, sysLang) == false) {
            sysLang = "";
        }

        String fullPostfix = sysLang.length() == 0 ? putParams : "";
        String baseUrl =
                sysLang.length() == 0 ? remoteUrl : (localUrl + "_" + sysLang + ".php" + putParams);
        return baseUrl + fullPostfix;
    }

    /**
     * Lazily creates the single shared instance; later calls ignore their context argument and
     * return the first one.
     */
    public static NetworkService getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkService(context);
        }
        return instance;
    }

    // The same timeout for connect, write and read; the new client shares the connections.
    public final void setTimeout(long readWriteTimeoutSec) {
        client = client.newBuilder()
                .connectTimeout(readWriteTimeoutSec, TimeUnit.SECONDS)
                .writeTimeout(readWriteTimeoutSec, TimeUnit.SECONDS)
                .readTimeout(readWriteTimeoutSec, TimeUnit.SECONDS)
                .build();
    }

    // Cancels the calls under way and closes the pooled connections.
    public final void disconnect() {
        client.dispatcher().cancelAll();
        client.connectionPool().evictAll();
    }

    public NetworkService(@NotNull Context context) {
        super();
        this.context = context;

        // This 10-second default matches the value fetchHoroscopes checks when deciding whether to
        // reuse the shared client.
        this.client = createClient(10L);
    }

    public static final class DefaultHostnameVerifier implements HostnameVerifier {
        /**
         * The private constructor makes this the only instance.
         */
        public static final NetworkService.DefaultHostnameVerifier INSTANCE = new NetworkService.DefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Defers to the platform's standard HTTPS hostname check, so certificate host names
            // are verified as HttpsURLConnection would verify them.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

        private DefaultHostnameVerifier() {
        }
    }

    /**
     * Expects a top-level JSON array of objects. Gson fills ZodiacInfo fields by name and throws
     * on malformed JSON, which fetchHoroscopes catches.
     */
    public final List<ZodiacInfo> parseHoroscopes(String s) {
        Gson gson = new GsonBuilder().create();

        ZodiacInfo[] zodiacInfos = gson.fromJson(s, ZodiacInfo[].class);
        return ArraysKt.asList(zodiacInfos);
    }
}
