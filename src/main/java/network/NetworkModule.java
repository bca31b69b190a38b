package network;

import device.ParamsRegistry;
import device.ParamsListener;

import http.HttpRequest;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import params.ParamsUpdate;

/** Makes the app's requests, with the parameters last published as their headers. */
public final class NetworkModule implements ParamsListener {
    private static NetworkModule instance;

    /** Makes a request for an address. */
    public interface RequestFactory {
        HttpRequest create(String url) throws IOException;
    }

    final Map<String, String> headers = new ConcurrentHashMap<>();
    public final RequestFactory requestFactory = url -> new HttpRequest(new URL(url), headers);

    /** Drops the module and its headers; the next use makes a new one. */
    public static synchronized void reset() {
        instance = null;
    }

    public static synchronized NetworkModule getInstance() {
        if (instance == null) {
            instance = new NetworkModule();
            ParamsRegistry.Holder.INSTANCE.register("network", instance);
        }
        return instance;
    }

    @Override
    public void update(ParamsUpdate update) {
        headers.putAll(update.values);
    }
}
