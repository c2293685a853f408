/*
 * Fetches agreement texts and home-page data. userPrivate and agreePrivate build their bodies from
 * BaseApi.user plus their own keys, and every call is scheduled through BaseApi.schedule.
 */
package app.network.api;

import com.drarerex.esign.model.BaseBean;
import com.drarerex.esign.model.PrivateResult;
import com.drarerex.esign.model.RecentDoc;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 协议文本 (服务协议, 授权书) 与首页数据.
 */
public class PrivateApi extends BaseApi {

    public interface Service {
        @POST("private/getServiceCommonFile")
        Observable<PrivateResult> getServiceCommonFile(@Body Map<String, Object> body);

        @POST("private/userContractHome")
        Observable<RecentDoc> userContractHome(@Body Map<String, Object> body);

        @POST("private/userPrivate")
        Observable<PrivateResult> userPrivate(@Body Map<String, Object> body);

        @POST("private/agreePrivate")
        Observable<BaseBean<Object>> agreePrivate(@Body Map<String, Object> body);
    }

    public Observable<PrivateResult> getServiceCommonFile() {
        // Sends an empty map, so the body is an empty JSON object and no user is named.
        return schedule(service(Service.class).getServiceCommonFile(new HashMap<>()));
    }

    /**
     * The caller supplies the whole body, including any user keys.
     */
    public Observable<RecentDoc> userContractHome(Map<String, Object> map) {
        return schedule(service(Service.class).userContractHome(map));
    }

    public Observable<PrivateResult> userPrivate(String userId, String token, String type, String fileName) {
        // The map starts with Token and UserID, then Type and FileName are added.
        Map<String, Object> map = user(token, userId);
        map.put("Type", type);
        map.put("FileName", fileName);
        return schedule(service(Service.class).userPrivate(map));
    }

    public Observable<BaseBean<Object>> agreePrivate(String userId, String token, String fileName) {
        // Same body as userPrivate but without Type, naming only the file being agreed to.
        Map<String, Object> map = user(token, userId);
        map.put("FileName", fileName);
        return schedule(service(Service.class).agreePrivate(map));
    }
}
