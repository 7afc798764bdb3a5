/*
 * A process-wide event bus built on a PublishRelay. post delivers an event only to the observers
 * subscribed at that moment, and toObservable gives a stream that keeps only events of the
 * requested class. A relay has no terminal events, so subscribers never receive onError or
 * onComplete from it.
 */
package app.device;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

public class RxBus {
    public static class InstanceHolder {
        public final static RxBus instance = new RxBus();
        public static RxBus getInstance() {
            return instance;
        }
    }

    public static volatile RxBus instance;

    /**
     * The holder's instance is created once, when the class initialises, and every call returns
     * that same bus.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = RxBus.InstanceHolder.getInstance();
                }
            }
        }
        return instance;
    }

    /**
     * toSerialized lets post be called from several threads without overlapping emissions.
     */
    public final Relay<Object> relay = PublishRelay.create().toSerialized();

    //发送事件
    public void post(Object event) {
        relay.accept(event);
    }

    /**
     * ofType keeps only instances of tClass and casts them; events of any other class are skipped.
     */
    public <T> Observable<T> toObservable(Class<T> tClass) {
        // ofType 操作符的作用，过滤，正确的类型，才会接收
        return relay.ofType(tClass);
    }

}
