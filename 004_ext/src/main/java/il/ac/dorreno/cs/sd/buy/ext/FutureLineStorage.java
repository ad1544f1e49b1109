package il.ac.dorreno.cs.sd.buy.ext;

import java.util.concurrent.CompletableFuture;

/**
 * Asynchronous storage of lines of text.
 */
public interface FutureLineStorage {
    /**
     * @param line text to append to the end of the storage.
     */
    void appendLine(String line);

    /**
     * @param lineNumber the 0-indexed position of the line to read.
     * @return a future holding the line at the given position
     * @throws InterruptedException in case the thread is interrupted while waiting for the read
     */
    CompletableFuture<String> read(int lineNumber) throws InterruptedException;

    /**
     * @return a future holding the number of stored lines
     * @throws InterruptedException in case the thread is interrupted while waiting for the read
     */
    CompletableFuture<Integer> numberOfLines() throws InterruptedException;
}
