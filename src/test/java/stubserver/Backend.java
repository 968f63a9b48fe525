package stubserver;

import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.PushHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/** Test helper: starts the stand-in server and points the app at it as a stored switch_url does at start. */
public final class Backend {

    public static StubServer start() throws Exception {
        StubServer server = StubServer.shared();
        String url = server.baseUrl();
        PushHelper.getInstance().putString("switch_url", url);
        CommonParams.setEnvironment(url);
        CommUrlManager.resetUrl();
        return server;
    }

    /** The server's own answer for a path, to put back after a step replaced it. */
    public static StubServer.Endpoint endpoint(String path) throws Exception {
        Map<String, StubServer.Endpoint> exact = ReflectionHelpers.getField(StubServer.shared(), "exact");
        return exact.get(path);
    }

    public static String get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(StubServer.shared().baseUrl() + pathAndQuery).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
