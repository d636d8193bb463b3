/*
 * A no-op RxJava observer for fire-and-forget requests whose results nobody reads.
 */
package com.yr.fiction.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer that does nothing unless a subclass overrides a callback; errors are printed. It keeps
 * no subscription state, so one instance may be subscribed again.
 */
public class EmptyObserver<T> implements Observer<T> {

    /**
     * The Disposable is dropped, so this observer cannot cancel what it joined.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Failures are only printed: the user sees nothing and the app does not crash.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
