/*
 * Two checks on this package: appended lines are not kept by the storage from LineStorageModule,
 * and requests passed through TrivialRequestObservable reach the visit overload for their own
 * type, in the order they are sent.
 */
package il.ac.dorreno.cs.sd.buy.ext;

import static org.junit.Assert.assertEquals;

import com.google.inject.Guice;
import il.ac.dorreno.cs.sd.buy.ext.requests.CancelRequest;
import il.ac.dorreno.cs.sd.buy.ext.requests.ModifyRequest;
import il.ac.dorreno.cs.sd.buy.ext.requests.OrderRequest;
import il.ac.dorreno.cs.sd.buy.ext.requests.Request;
import il.ac.dorreno.cs.sd.buy.ext.requests.RequestVisitor;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class BuyExtTest {
    @Test
    public void storageFromModuleDiscardsAppendedLines() throws Exception {
        FutureLineStorage storage = Guice.createInjector(new LineStorageModule())
                .getInstance(LineStorageFactory.class).open("any").get();
        storage.appendLine("a line");
        assertEquals(Integer.valueOf(0), storage.numberOfLines().get());
        assertEquals("", storage.read(0).get());
    }

    @Test
    public void requestsReachTheMatchingVisitOverloadInOrder() {
        List<String> seen = new ArrayList<>();
        RequestVisitor visitor = new RequestVisitor() {
            public void visit(OrderRequest r) { seen.add("order"); }
            public void visit(CancelRequest r) { seen.add("cancel"); }
            public void visit(ModifyRequest r) { seen.add("modify"); }
        };
        PublishSubject<Request> source = PublishSubject.create();
        // Observable.wrap turns the source into an Observable so a lambda can subscribe. The test
        // expects accept to call the visit overload matching the request's class.
        Observable.wrap(new TrivialRequestObservable(source)).subscribe(r -> r.accept(visitor));
        // The subscription above must exist first, because a PublishSubject doesn't replay items
        // sent before it. Sending in mixed order checks both dispatch and order.
        source.onNext(new ModifyRequest("o1", 2));
        source.onNext(new OrderRequest("o1", "u", "p", 1));
        source.onNext(new CancelRequest("o1"));
        assertEquals(List.of("modify", "order", "cancel"), seen);
    }
}
