// Stand-in for the app's own servers (they cannot be had here): one small program answering the
// app's HTTP endpoints and its two TCP channels from state it keeps.
package cn.obnotra.iov.standin;

import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Usage: AppServerStandIn [httpPort [stateFile [deviceFile]]]. The Cmd and Messenger channels
 * listen on httpPort+1 and httpPort+2 (all free ports when httpPort is 0). The app reaches it
 * through GET /config/dynamic_domain, which maps every host to this server. System property
 * standin.host names the host the app must use (default 127.0.0.1).
 */
public final class AppServerStandIn {
    /** The areas; each registers its endpoints on the router. */
    static final Api[] APIS = {
            new CommonApi(), new AccountApi(), new CarApi(), new FriendApi(), new GroupApi(), new ChatApi(),
            new DiscoveryApi(), new EventApi(), new DiscoveryGroupApi(),
            new CarServiceApi(), new UserApi(),
            new TrackApi(), new NaviApi(), new ChatTeamApi(),
            new HomeApi(),
            new ReportApi(), new RankApi(), new ShareApi(),
            new KPlayApi(),
            new PublicApi(),
            new CoreApi(),
    };

    public final Store store;
    public final TcpChannels tcp;
    /** What the cars' devices would send (stubs/server/data/device.json). */
    public final JsonObject device;
    /** Uploaded files, served at /files/<name>. */
    public final File filesDir;
    private final HttpServer http;
    private final String host;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        AppServerStandIn s = start(port, port == 0 ? 0 : port + 1, port == 0 ? 0 : port + 2,
                args.length > 1 ? new File(args[1]) : null, args.length > 2 ? new File(args[2]) : null);
        System.out.println("[stand-in] app-server stand-in at " + s.baseUrl() + " (cmd " + s.cmdPort()
                + ", messenger " + s.messengerPort() + "); app bootstrap: " + s.baseUrl() + "/config/dynamic_domain");
    }

    /** State in memory only; httpPort 0 (for tests) takes free ports for all three. */
    public static AppServerStandIn start(int httpPort) throws IOException {
        return start(httpPort, httpPort == 0 ? 0 : httpPort + 1, httpPort == 0 ? 0 : httpPort + 2, null, null);
    }

    public static AppServerStandIn start(int httpPort, int cmdPort, int messengerPort, File stateFile,
                                         File deviceFile) throws IOException {
        return new AppServerStandIn(httpPort, cmdPort, messengerPort, stateFile, deviceFile);
    }

    private AppServerStandIn(int httpPort, int cmdPort, int messengerPort, File stateFile, File deviceFile)
            throws IOException {
        host = System.getProperty("standin.host", "127.0.0.1");
        store = new Store(stateFile);
        File df = deviceFile != null ? deviceFile : new File("stubs/server/data/device.json");
        device = df.isFile() ? new JsonParser().parse(new String(Files.readAllBytes(df.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        if (!df.isFile()) {
            System.out.println("[stand-in] no device data at " + df.getAbsolutePath());
        }
        filesDir = stateFile != null ? new File(stateFile.getPath() + ".files")
                : Files.createTempDirectory("stand-in-files").toFile();
        filesDir.mkdirs();
        tcp = new TcpChannels(store, cmdPort, messengerPort);
        Router router = new Router(store);
        registerRoutes(router);
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Runs every area's routes() while the *ServerUrl constants hold bare paths, then puts the
     * hosts back (the app may share this process in tests).
     */
    private void registerRoutes(Router router) {
        synchronized (BaseAppServerUrl.class) {
            Map<Field, Object> saved = new LinkedHashMap<>();
            try {
                for (Field f : hostFields()) {
                    saved.put(f, f.get(null));
                    f.set(null, "");
                }
                initUrls();
                for (Api api : APIS) {
                    api.routes(router, this);
                }
                for (Map.Entry<Field, Object> e : saved.entrySet()) {
                    e.getKey().set(null, e.getValue());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            initUrls();
        }
    }

    static void initUrls() {
        AppCrawlerUrl.initUrl();
        ApplicationOpenServerUrl.initUrl();
        CarAppServerUrl.initUrl();
        ChatAppServerUrl.initUrl();
        CommonDataServerUrl.initUrl();
        DiscoveryServerUrl.initUrl();
        GroupAppServerUrl.initUrl();
        PeldenoServiceServerUrl.initUrl();
        PopupAppServerUrl.initUrl();
        PublicAppServerUrl.initUrl();
        UserAppServerUrl.initUrl();
        WebViewUrl.initUrl();
    }

    /** The public static String host* fields of BaseAppServerUrl. */
    static List<Field> hostFields() {
        List<Field> list = new ArrayList<>();
        for (Field f : BaseAppServerUrl.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && f.getName().startsWith("host")) {
                list.add(f);
            }
        }
        return list;
    }

    public String host() {
        return host;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int cmdPort() {
        return tcp.cmdPort();
    }

    public int messengerPort() {
        return tcp.messengerPort();
    }

    /** e.g. "http://127.0.0.1:18080" */
    public String baseUrl() {
        return "http://" + host + ":" + httpPort();
    }

    /** The last SMS code issued to mobile (SMS cannot be sent; it is also printed). */
    public String smsCode(String mobile) {
        synchronized (store) {
            JsonObject row = store.first("sms", "mobile", mobile);
            return row == null ? null : Json.str(row, "code");
        }
    }

    public void stop() throws IOException {
        http.stop(0);
        tcp.close();
    }
}
