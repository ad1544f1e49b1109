/*
 * Stub storage whose operations ignore their arguments and return futures that always complete
 * exceptionally with FutureLineStorageException, which join() reports as the cause of a
 * CompletionException.
 */
package il.ac.dorreno.cs.sd.buy.ext;

import java.util.concurrent.CompletableFuture;

/**
 * Storage whose every operation completes exceptionally.
 */
class TrivialFutureLineStorage implements FutureLineStorage{
    @Override
    public CompletableFuture<Void> appendLine(String s) {
        // Throwing inside the async task means the call returns normally and the failure reaches
        // callers only through the future.
        return CompletableFuture.supplyAsync(() -> {
            throw new FutureLineStorageException();
        });
    }

    @Override
    public CompletableFuture<String> read(int i) {
        return CompletableFuture.supplyAsync(() -> {
            throw new FutureLineStorageException();
        });
    }

    @Override
    public CompletableFuture<Integer> numberOfLines() {
        return CompletableFuture.supplyAsync(() -> {
            throw new FutureLineStorageException();
        });
    }
}
