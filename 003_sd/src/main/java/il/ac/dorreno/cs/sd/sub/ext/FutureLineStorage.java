package il.ac.dorreno.cs.sd.sub.ext;

import java.util.concurrent.CompletableFuture;

/**
 * Asynchronous, position-based storage of lines of strings.
 */
public interface FutureLineStorage {
    /**
     * Appends a line to the storage.
     *
     * @param line A line to append to storage.
     */
    CompletableFuture<Void> appendLine(String line);

    /**
     * Reads a line from the storage.
     *
     * @param line Line number to read from storage.
     */
    CompletableFuture<String> read(int line);

    /**
     * Returns the number of lines in the storage.
     */
    CompletableFuture<Integer> numberOfLines();
}
