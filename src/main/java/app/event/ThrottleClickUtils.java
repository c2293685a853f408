/*
 * Passes a view's clicks to a listener through RxBinding, letting through only the first click in
 * each 500 ms window.
 */
package app.event;

import android.annotation.SuppressLint;
import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class ThrottleClickUtils {

    // 这个工具类的封装，主要是用来防止连续点击情况
    @SuppressLint("CheckResult")
    public static void setThrottleClickListener(View view, ThrottleClickListener listener) {
        // The returned Disposable is not kept, so this subscription cannot be disposed from here.
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> listener.onClick(view));
    }

    public interface ThrottleClickListener {
        //监听接口，当 view被点击时被回调
        void onClick(View v);
    }
}
