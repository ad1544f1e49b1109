/*
 * A reactive source of Request objects that observers can subscribe to.
 */
package il.ac.dorreno.cs.sd.buy.ext.requests;

import io.reactivex.ObservableSource;

public interface RequestObservable extends ObservableSource<Request> {
}
