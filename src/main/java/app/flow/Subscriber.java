/*
 * Declares callbacks for a Reactive Streams subscription handle, each item, completion and
 * failure.
 */
package app.flow;

import org.reactivestreams.Subscription;

public interface Subscriber<T> {
    void onSubscribe(Subscription s);

    void onComplete();

    void onError(Throwable throwable);

    void onNext(T item);
}
