/*
 * Implements FutureLineStorage by storing nothing: appended lines are dropped, and every query
 * completes immediately with fixed results, reporting zero lines.
 */
package il.ac.dorreno.cs.sd.buy.ext;

import java.util.concurrent.CompletableFuture;

class TrivialFutureLineStorage implements FutureLineStorage {
    @Override
    public void appendLine(String line) {}

    @Override
    public CompletableFuture<String> read(int i) throws InterruptedException {
        // The index is ignored, so out-of-range or negative reads still complete normally with the
        // same empty result.
        return CompletableFuture.completedFuture("");
    }

    @Override
    public CompletableFuture<Integer> numberOfLines() throws InterruptedException {
        return CompletableFuture.completedFuture(0);
    }
}
