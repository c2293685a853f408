/*
 * Wraps the identity-verification requests: ID card, face, phone binding and SMS codes. Each
 * method creates the Retrofit service through BaseApi.service, posts the caller's map as the JSON
 * body and passes the Observable through schedule.
 */
package app.network.api;

import com.drarerex.esign.model.BaseBean;
import com.drarerex.esign.model.FaceAuthInfo;
import com.drarerex.esign.model.IdentityInfo;
import com.drarerex.esign.model.LoadupIDCardInfo;
import com.drarerex.esign.model.PhoneVInfo;
import com.drarerex.esign.model.SMSResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 实名认证: 身份证, 人脸, 手机.
 */
public class AuthApi extends BaseApi {

    /**
     * Paths are relative to BaseApi.baseUrl, and every request is a POST with a map body.
     */
    public interface Service {
        @POST("auth/checkIdCard")
        Observable<IdentityInfo> checkIdCard(@Body Map<String, Object> body);

        @POST("auth/loadUpIdCard")
        Observable<LoadupIDCardInfo> loadUpIdCard(@Body Map<String, Object> body);

        @POST("auth/faceAuth")
        Observable<FaceAuthInfo> faceAuth(@Body Map<String, Object> body);

        /**
         * This call and appVerifyPerson return a BaseBean with a String payload, while the other
         * calls return their own model types.
         */
        @POST("auth/bindTelAuth")
        Observable<BaseBean<String>> bindTelAuth(@Body Map<String, Object> body);

        @POST("auth/sendAppVerify")
        Observable<SMSResult> sendAppVerify(@Body Map<String, Object> body);

        @POST("auth/reBindTelSend")
        Observable<SMSResult> reBindTelSend(@Body Map<String, Object> body);

        @POST("auth/appVerifyPerson")
        Observable<BaseBean<String>> appVerifyPerson(@Body Map<String, Object> body);

        @POST("auth/verifyPerson")
        Observable<PhoneVInfo> verifyPerson(@Body Map<String, Object> body);
    }

    /**
     * The request is sent only when someone subscribes, on an io thread, and the result is
     * delivered on the main thread.
     */
    public Observable<IdentityInfo> checkIdCard(Map<String, Object> map) {
        return schedule(service(Service.class).checkIdCard(map));
    }

    public Observable<LoadupIDCardInfo> loadUpIdCard(Map<String, Object> map) {
        return schedule(service(Service.class).loadUpIdCard(map));
    }

    public Observable<FaceAuthInfo> faceAuth(Map<String, Object> map) {
        return schedule(service(Service.class).faceAuth(map));
    }

    public Observable<BaseBean<String>> bindTelAuth(Map<String, Object> map) {
        return schedule(service(Service.class).bindTelAuth(map));
    }

    /**
     * sendAppVerify and reBindTelSend both return SMSResult but use different server paths.
     */
    public Observable<SMSResult> sendAppVerify(Map<String, Object> map) {
        return schedule(service(Service.class).sendAppVerify(map));
    }

    public Observable<SMSResult> reBindTelSend(Map<String, Object> map) {
        return schedule(service(Service.class).reBindTelSend(map));
    }

    public Observable<BaseBean<String>> appVerifyPerson(Map<String, Object> map) {
        return schedule(service(Service.class).appVerifyPerson(map));
    }

    /**
     * Callers build the map themselves and may start from BaseApi.user to include Token and
     * UserID.
     */
    public Observable<PhoneVInfo> verifyPerson(Map<String, Object> map) {
        return schedule(service(Service.class).verifyPerson(map));
    }
}
