/*
 * Helpers that attach a request to a BaseViewModel. Every overload ends in the first
 * rxHttpSubscribe, which subscribes on the IO scheduler, delivers on the main thread and registers
 * the subscription with the view model. The other overloads only adapt the arguments, either
 * wrapping Kotlin lambdas as Consumers or taking the view model as a receiver. rxSubscribe behaves
 * exactly like rxHttpSubscribe.
 */
package cn.welrefen.demo.rx

import cn.welrefen.demo.arch.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on the IO scheduler and calls back on the main thread. The subscription is
 * added to the view model's disposable, so it ends when the view model is cleared.
 */
fun <T> rxHttpSubscribe(
    activityViewModel: BaseViewModel,
    observable: Observable<T>,
    next: Consumer<T>,
    error: Consumer<Throwable>
) {
    // subscribeOn moves the source's work wherever it sits in the chain, while observeOn only
    // affects what follows it, so the request runs on IO and both callbacks run on the main
    // thread.
    activityViewModel.disposable.add(
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(next, error)
    )
}

/**
 * The same, for callers that name the success callback consumer.
 */
@JvmName("rxHttpSubscribeConsumer")
fun <T> rxHttpSubscribe(
    activityViewModel: BaseViewModel,
    observable: Observable<T>,
    consumer: (T) -> Unit,
    error: (Throwable) -> Unit
) = rxHttpSubscribe(activityViewModel, observable, Consumer(consumer), Consumer(error))

/**
 * Receiver form for calls inside a view model.
 */
@JvmName("rxHttpSubscribeIn")
fun <T> BaseViewModel.rxHttpSubscribe(observable: Observable<T>, next: Consumer<T>, error: Consumer<Throwable>) =
    rxHttpSubscribe(this, observable, next, error)

/**
 * Same as rxHttpSubscribe, for requests whose errors need no HTTP handling of their own.
 */
fun <T> rxSubscribe(
    activityViewModel: BaseViewModel,
    observable: Observable<T>,
    next: Consumer<T>,
    error: Consumer<Throwable>
) = rxHttpSubscribe(activityViewModel, observable, next, error)

/**
 * The JvmName is needed because on the JVM an extension takes its receiver as the first parameter,
 * which gives it the same signature as rxSubscribe above.
 */
@JvmName("rxSubscribeIn")
fun <T> BaseViewModel.rxSubscribe(observable: Observable<T>, next: Consumer<T>, error: Consumer<Throwable>) =
    rxHttpSubscribe(this, observable, next, error)
