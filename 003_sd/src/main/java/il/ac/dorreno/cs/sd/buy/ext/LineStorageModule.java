package il.ac.dorreno.cs.sd.buy.ext;

import com.google.inject.AbstractModule;

import java.util.Random;
import java.util.concurrent.CompletableFuture;

public class LineStorageModule extends AbstractModule {

    /**
     * One shared generator, so each open call draws a fresh coin flip.
     */
    private Random random = new Random();

    /**
     * Binds a factory that at random either opens a storage whose operations always fail,
     * or fails to open at all.
     */
    @Override
    protected void configure() {
        // The name argument is ignored; each open chooses independently, so two opens of one name
        // may differ.
        bind(FutureLineStorageFactory.class).toInstance(name -> random.nextBoolean()
                ? CompletableFuture.completedFuture(new TrivialFutureLineStorage())
                : CompletableFuture.
                supplyAsync(() -> {
                    // Thrown inside supplyAsync, so the exception arrives wrapped when the future
                    // is joined, not at the call.
                    throw new FutureLineStorageException();
                }));
    }

}
