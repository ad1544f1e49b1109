/*
 * Asynchronously opens storage by name, and the returned future may fail.
 */
package il.ac.dorreno.cs.sd.sub.ext;

import java.util.concurrent.CompletableFuture;

public interface FutureLineStorageFactory {
    CompletableFuture<FutureLineStorage> open(String name);
}
