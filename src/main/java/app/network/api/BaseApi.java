package app.network.api;

import app.net.retrofit.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Common part of the Api classes: the server address and the threads a request runs on.
 */
public abstract class BaseApi {

    /**
     * The server address: the system property "esign.server", by default this machine.
     */
    public static String baseUrl = System.getProperty("esign.server", "http://127.0.0.1:8086/");

    public static <S> S service(Class<S> cls) {
        return RetrofitClient.getInstance(baseUrl, null).createService(cls);
    }

    /**
     * A request body that names the logged-in user; callers add their own keys.
     */
    public static Map<String, Object> user(String token, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", token);
        map.put("UserID", userId);
        return map;
    }

    /**
     * Sends on an io thread, answers on the main thread.
     */
    public static <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
