/*
 * Handles only responses declared as Boolean; every other type is returned as null so Retrofit
 * asks the next converter.
 */
package app.net.retrofit.converter;

import com.drarerex.esign.model.BaseBean;
import com.drarerex.esign.network.exception.ResultException;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把只回答成功与否的应答转为 Boolean: success 为 true 时得到 true, 否则抛出带 code 和 message 的 ResultException.
 * 其它类型交给后面的 Gson.
 */
public class ConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The comparison is by identity with Boolean.class, so primitive boolean declarations are
        // not handled here.
        if (type != Boolean.class) {
            return null;
        }
        return (Converter<ResponseBody, Boolean>) body -> {
            // The body is read as a BaseBean regardless of its payload, because only the success
            // flag, code and message matter.
            BaseBean<?> bean = new Gson().fromJson(body.charStream(), BaseBean.class);
            body.close();
            if (bean == null || !bean.isSuccess()) {
                // An empty body makes Gson return null, which produces code -1 and an empty
                // message.
                throw new ResultException(bean == null ? -1 : bean.getCode(), bean == null ? "" : bean.getMessage());
            }
            return Boolean.TRUE;
        };
    }
}
