/*
 * Runs a countdown that fires once per second on RxJava's computation scheduler and delivers the
 * remaining seconds to a TickListener on the Android main thread. startCountdown stores the
 * listener and the total, and dispose stops a running countdown and reports onComplete itself.
 */
package app.event;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {

    public Disposable disposable;
    // 总时间（秒）
    public Long totalSeconds;
    public TickListener callback;

    public interface TickListener {
        void onTick(long time);

        void onComplete();
    }

    public void dispose() {
        // onComplete is reported only when a listener is set and the subscription is not yet
        // disposed, so a second call does nothing.
        if (disposable != null && callback != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
                callback.onComplete();
            }
        }
    }

    public Disposable startCountdown(long totalSeconds, TickListener callback) {
        // A countdown still running is replaced, without calling its onComplete.
        if (disposable != null) {
            disposable.dispose();
        }
        this.callback = callback;
        this.totalSeconds = totalSeconds;
        disposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
                .take(this.totalSeconds)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return CountdownTimer.this.totalSeconds - (aLong + 1);
                    }
                })
                // 在主线程中回调
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        // The last emission maps to 0 and is reported as onComplete instead of a
                        // tick; the stream's own onError and onComplete do nothing.
                        if (value == 0) {
                            callback.onComplete();
                        } else {
                            callback.onTick(value);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return disposable;
    }
}
