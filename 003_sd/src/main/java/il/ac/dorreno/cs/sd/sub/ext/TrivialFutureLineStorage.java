/*
 * Every operation returns a future that fails asynchronously with FutureLineStorageException, so
 * callers only ever see the exceptional path.
 */
package il.ac.dorreno.cs.sd.sub.ext;

import java.util.concurrent.CompletableFuture;

class TrivialFutureLineStorage implements FutureLineStorage {

    @Override
    public CompletableFuture<Void> appendLine(String line) {
        // The throw happens inside the supplier on the common pool, so appendLine itself returns
        // normally and only the future completes exceptionally.
        return CompletableFuture.supplyAsync( () -> {throw new FutureLineStorageException();});
    }

    @Override
    public CompletableFuture<String> read(int lineNumber) {
        return CompletableFuture.supplyAsync( () -> {throw new FutureLineStorageException();});
    }

    @Override
    public CompletableFuture<Integer> numberOfLines() {
        return CompletableFuture.supplyAsync( () -> {throw new FutureLineStorageException();});
    }
}
