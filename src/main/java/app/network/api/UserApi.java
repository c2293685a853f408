/*
 * Account endpoints built like SignApi's, except that none of these methods start from user().
 * hrAuthenticate and sendPinAuthMsg build a fresh map, putting account under Acc, password under
 * Pin and phone under Tel. userSetFirst and modifyPin post whatever map the caller built, so the
 * caller owns those key names. Login returns the UserInfo whose token and id the signing calls
 * take.
 */
package app.network.api;

import com.drarerex.esign.model.SMSResult;
import com.drarerex.esign.model.UserInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 账号: 登录, 首次登录激活, 短信验证码, 修改密码.
 */
public class UserApi extends BaseApi {

    public interface Service {
        @POST("user/hrAuthenticate")
        Observable<UserInfo> hrAuthenticate(@Body Map<String, Object> body);

        @POST("user/userSetFirst")
        Observable<UserInfo> userSetFirst(@Body Map<String, Object> body);

        @POST("user/sendPinAuthMsg")
        Observable<SMSResult> sendPinAuthMsg(@Body Map<String, Object> body);

        @POST("user/modifyPin")
        Observable<Boolean> modifyPin(@Body Map<String, Object> body);
    }

    public Observable<UserInfo> hrAuthenticate(String account, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("Acc", account);
        map.put("Pin", password);
        return schedule(service(Service.class).hrAuthenticate(map));
    }

    /**
     * The caller's map is sent as given; no keys are added or checked here.
     */
    public Observable<UserInfo> userSetFirst(Map<String, Object> map) {
        return schedule(service(Service.class).userSetFirst(map));
    }

    public Observable<SMSResult> sendPinAuthMsg(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("Tel", phone);
        return schedule(service(Service.class).sendPinAuthMsg(map));
    }

    public Observable<Boolean> modifyPin(Map<String, Object> map) {
        return schedule(service(Service.class).modifyPin(map));
    }
}
