package il.ac.dorreno.cs.sd.sub.ext;

import com.google.inject.Guice;
import java.util.concurrent.CompletionException;

/**
 * The README's example: opens a storage through LineStorageModule and shows that the open, or
 * else each operation, fails.
 */
public class Example {
    public static void main(String[] args) {
        FutureLineStorageFactory factory = Guice.createInjector(new LineStorageModule()).getInstance(FutureLineStorageFactory.class);
        FutureLineStorage storage;
        try {
            // join wraps a failed future in a CompletionException. getCause shows the storage's
            // own exception.
            storage = factory.open("orders").join();
        } catch (CompletionException e) {
            System.out.println("open failed: " + e.getCause());
            return;
        }
        System.out.println("opened");
        // Each operation is tried and reported on its own, so one failure does not hide the
        // others.
        report("appendLine", () -> storage.appendLine("first line").join());
        report("numberOfLines", () -> storage.numberOfLines().join());
        report("read(0)", () -> storage.read(0).join());
    }

    private static void report(String what, Runnable op) {
        try {
            op.run();
            System.out.println(what + " succeeded");
        } catch (CompletionException e) {
            System.out.println(what + " failed: " + e.getCause());
        }
    }
}
