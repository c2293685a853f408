/*
 * Shows an optional loading dialog in onStart and hides it on completion or error. Each value goes
 * to onSuccess, and every error is turned into a ResultException for onFailure.
 */
package app.network;

import android.content.Context;

import com.drarerex.esign.model.BaseBean;
import com.drarerex.esign.network.exception.ResultException;
import com.google.gson.Gson;
import com.jalnefen.buildtools.view.ProgressBar;

import app.ui.dialog.ProgressDialog;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 请求回调: 可选的加载框; 成功交给 onSuccess, 任何失败 (网络或服务器) 都以 ResultException 交给 onFailure.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    /**
     * Stays null when no loading dialog was requested, and every use checks for that.
     */
    public ProgressDialog progressDialog;

    public BaseObserver(Context context, boolean showLoadingDialog) {
        if (showLoadingDialog) {
            progressDialog = new ProgressDialog(context, ProgressBar.Style.CIRCLE);
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(ResultException e);

    @Override
    public void onStart() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog stays visible until onComplete or onError.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        onFailure(toResultException(e));
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 服务器的错误应答 (非 2xx) 带 {"code", "message"}; 连接失败等为 -1.
     */
    public static ResultException toResultException(Throwable e) {
        // A ResultException, such as the one from the Boolean converter, is passed through
        // unchanged.
        if (e instanceof ResultException) {
            return (ResultException) e;
        }
        if (e instanceof HttpException) {
            try {
                // A response with a JSON body carrying a message gives that server code and
                // message.
                BaseBean<?> body = new Gson().fromJson(((HttpException) e).response().errorBody().string(), BaseBean.class);
                if (body.getMessage() != null) {
                    return new ResultException(body.getCode(), body.getMessage());
                }
            } catch (Exception ignored) {
                // 应答不是 JSON, 使用 HTTP 状态
            }
            // Otherwise the HTTP status is used; for example, a 500 becomes code 500 with its
            // status in the text. This also covers a missing body, invalid JSON, or a parsed body
            // that is null.
            return new ResultException(((HttpException) e).code(), "服务器错误(" + ((HttpException) e).code() + ")");
        }
        if (e instanceof IOException) {
            // Other I/O errors, such as connection failures, map to -1 with a fixed message.
            return new ResultException(-1, "网络连接失败，请检查网络");
        }
        return new ResultException(-1, String.valueOf(e.getMessage()));
    }
}
