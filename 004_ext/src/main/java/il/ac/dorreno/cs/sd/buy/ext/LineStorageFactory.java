/*
 * Opens a FutureLineStorage by name, handing it back through a future.
 */
package il.ac.dorreno.cs.sd.buy.ext;

import java.util.concurrent.CompletableFuture;

public interface LineStorageFactory {

    CompletableFuture<FutureLineStorage> open(String name);
}
