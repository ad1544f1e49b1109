package il.ac.dorreno.cs.sd.sub.ext;

import com.google.inject.AbstractModule;

import java.util.Random;
import java.util.concurrent.CompletableFuture;

public class LineStorageModule extends AbstractModule {

    private Random random = new Random();

    /**
     * Binds a factory that at random either opens a storage whose operations always fail,
     * or fails to open at all.
     */
    @Override
    protected void configure() {
        // The name is ignored; each open flips a coin independently, so repeated opens may differ.
        bind(FutureLineStorageFactory.class).toInstance(name -> random.nextBoolean()
                ? CompletableFuture.completedFuture(new TrivialFutureLineStorage())
                : CompletableFuture.
                supplyAsync(() -> {
                    throw new FutureLineStorageException();
                }));
    }
}
