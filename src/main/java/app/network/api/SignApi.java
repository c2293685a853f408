/*
 * Wraps the contract endpoints. Each public method starts from the map that user(token, userId)
 * returns, adds its own keys, and posts that map as the request body through the Service proxy
 * from service(Service.class). The resulting Observable then goes through schedule before it is
 * returned. AppTest's signMeanwhile shows the order that signing needs: sendMsgCode for a Cid,
 * then signPdf with the AuthCode that arrived by SMS.
 */
package app.network.api;

import com.drarerex.esign.model.BaseBean;
import com.drarerex.esign.model.CspContract;
import com.drarerex.esign.model.DocBean;
import com.drarerex.esign.model.DocPdfBean;
import com.drarerex.esign.model.SMSResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 合同: 列表, 状态, PDF, 签署验证码, 签署.
 */
public class SignApi extends BaseApi {

    /**
     * Each path is relative, so it resolves against whatever base address BaseApi gives the
     * Retrofit client.
     */
    public interface Service {
        @POST("sign/getUserDocList")
        Observable<DocBean> getUserDocList(@Body Map<String, Object> body);

        @POST("sign/getUserCert")
        Observable<BaseBean<CspContract>> getUserCert(@Body Map<String, Object> body);

        @POST("sign/getDocAtt")
        Observable<DocPdfBean> getDocAtt(@Body Map<String, Object> body);

        @POST("sign/sendMsgCode")
        Observable<SMSResult> sendMsgCode(@Body Map<String, Object> body);

        @POST("sign/signPdf")
        Observable<Boolean> signPdf(@Body Map<String, Object> body);
    }

    public Observable<DocBean> getUserDocList(String token, String userId, String status) {
        Map<String, Object> map = user(token, userId);
        map.put("Status", status);
        return schedule(service(Service.class).getUserDocList(map));
    }

    public Observable<BaseBean<CspContract>> getUserCert(String token, String userId, String cid) {
        Map<String, Object> map = user(token, userId);
        map.put("Cid", cid);
        return schedule(service(Service.class).getUserCert(map));
    }

    public Observable<DocPdfBean> getDocAtt(String token, String userId, String cid) {
        Map<String, Object> map = user(token, userId);
        map.put("Cid", cid);
        return schedule(service(Service.class).getDocAtt(map));
    }

    /**
     * Parameter order differs here: cid comes before userId, unlike the other methods, so callers
     * must pass them in this order.
     */
    public Observable<SMSResult> sendMsgCode(String token, String cid, String userId) {
        Map<String, Object> map = user(token, userId);
        map.put("Cid", cid);
        return schedule(service(Service.class).sendMsgCode(map));
    }

    /**
     * signImage goes into SignImg as passed; AppTest sends a Base64 string of a bitmap there.
     */
    public Observable<Boolean> signPdf(String token, String signImage, String cid, String userId, String authCode) {
        Map<String, Object> map = user(token, userId);
        map.put("SignImg", signImage);
        map.put("Cid", cid);
        map.put("AuthCode", authCode);
        return schedule(service(Service.class).signPdf(map));
    }
}
