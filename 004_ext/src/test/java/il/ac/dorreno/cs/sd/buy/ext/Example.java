package il.ac.dorreno.cs.sd.buy.ext;

import com.google.inject.Guice;
import il.ac.dorreno.cs.sd.buy.ext.requests.CancelRequest;
import il.ac.dorreno.cs.sd.buy.ext.requests.ModifyRequest;
import il.ac.dorreno.cs.sd.buy.ext.requests.OrderRequest;
import il.ac.dorreno.cs.sd.buy.ext.requests.Request;
import il.ac.dorreno.cs.sd.buy.ext.requests.RequestVisitor;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The README's example: a line storage opened through LineStorageModule, and requests pushed
 * through TrivialRequestObservable to a visitor.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        LineStorageFactory factory = Guice.createInjector(new LineStorageModule()).getInstance(LineStorageFactory.class);
        FutureLineStorage storage = factory.open("orders").get();
        // The append futures are not awaited; the prints after them show what the storage reports
        // afterwards.
        storage.appendLine("first line");
        storage.appendLine("second line");
        System.out.println("lines after two appends: " + storage.numberOfLines().get());
        System.out.println("line 0 reads: \"" + storage.read(0).get() + "\"");

        RequestVisitor printer = new RequestVisitor() {
            public void visit(OrderRequest r) { System.out.println("got an order request"); }
            public void visit(CancelRequest r) { System.out.println("got a cancel request"); }
            public void visit(ModifyRequest r) { System.out.println("got a modify request"); }
        };
        new TrivialRequestObservable(Observable.just(
                new OrderRequest("o1", "u1", "p1", 3), new CancelRequest("o1"), new ModifyRequest("o1", 5)))
                .subscribe(new Observer<Request>() {
                    public void onSubscribe(Disposable d) { }
                    public void onNext(Request r) { r.accept(printer); }
                    public void onError(Throwable e) { e.printStackTrace(); }
                    public void onComplete() { }
                });
    }
}
