/*
 * Checks the storage supplied by LineStorageModule. An open either fails with
 * FutureLineStorageException, or it yields a storage whose append, count and read futures each
 * fail with that exception. Since the outcome of an open varies between calls, the test opens up
 * to 200 times until both outcomes have been seen.
 */
package il.ac.dorreno.cs.sd.sub.ext;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.inject.Guice;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import org.junit.Test;

public class SubExtTest {
    private static void assertFailsWithStorageException(CompletableFuture<?> future) {
        try {
            future.join();
            // Reached only if join returned normally, which counts as a test failure.
            fail("expected the future to fail");
        } catch (CompletionException e) {
            // join wraps the failure in a CompletionException, so the storage's own exception is
            // its cause.
            assertTrue(e.getCause() instanceof FutureLineStorageException);
        }
    }

    @Test
    public void openOrEveryOperationFailsWithStorageException() {
        FutureLineStorageFactory factory = Guice.createInjector(new LineStorageModule()).getInstance(FutureLineStorageFactory.class);
        boolean opened = false, failedOpen = false;
        // each open flips a coin: repeat until both outcomes have been seen
        for (int i = 0; i < 200 && !(opened && failedOpen); i++) {
            CompletableFuture<FutureLineStorage> open = factory.open("name");
            FutureLineStorage storage;
            try {
                storage = open.join();
            } catch (CompletionException e) {
                assertTrue(e.getCause() instanceof FutureLineStorageException);
                failedOpen = true;
                continue;
            }
            opened = true;
            assertFailsWithStorageException(storage.appendLine("x"));
            assertFailsWithStorageException(storage.numberOfLines());
            assertFailsWithStorageException(storage.read(0));
        }
        // This fails if 200 opens never showed one of the two outcomes.
        assertTrue(opened && failedOpen);
    }
}
