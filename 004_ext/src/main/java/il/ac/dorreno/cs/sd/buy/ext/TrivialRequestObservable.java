/*
 * Adapts an RxJava Observable of requests to the RequestObservable interface, so any request
 * stream can be passed where that type is expected.
 */
package il.ac.dorreno.cs.sd.buy.ext;

import il.ac.dorreno.cs.sd.buy.ext.requests.Request;
import il.ac.dorreno.cs.sd.buy.ext.requests.RequestObservable;

import io.reactivex.Observable;
import io.reactivex.Observer;

class TrivialRequestObservable implements RequestObservable {

    public TrivialRequestObservable(Observable<Request> observable) {
        this.observable = observable;
    }

    private final Observable<Request> observable;

    @Override
    public void subscribe(Observer<? super Request> observer) {
        // Subscribes the observer straight to the wrapped stream.
        observable.subscribe(observer);

    }
}
