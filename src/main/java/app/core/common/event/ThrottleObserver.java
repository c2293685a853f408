package app.core.common.event;

import io.reactivex.observers.DisposableObserver;

/**
 * Runs run() for each item it receives; errors and completion are ignored.
 */
public abstract class ThrottleObserver extends DisposableObserver<Object> {

    public abstract void run();

    @Override
    public void onNext(Object o) {
        run();
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
