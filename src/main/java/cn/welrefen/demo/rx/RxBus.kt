/*
 * Process-wide bus on a serialized PublishSubject, so posts from several threads reach subscribers
 * one at a time. receive filters the stream to one event class, subclasses included.
 */
package cn.welrefen.demo.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * App-wide event bus. Events reach the subscribers present when they are posted, on the posting
 * thread; nothing is replayed to later subscribers.
 */
object RxBus {
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> receive(eventType: Class<T>): Observable<T> = bus.ofType(eventType)
}
