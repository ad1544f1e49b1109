/*
 * Configures Guice to supply one fixed LineStorageFactory instance.
 */
package il.ac.dorreno.cs.sd.buy.ext;

import com.google.inject.AbstractModule;

import java.util.concurrent.CompletableFuture;

public class LineStorageModule extends AbstractModule {
    @Override
    protected void configure() {
        // The name is ignored, and each open returns an already-completed future holding a new
        // TrivialFutureLineStorage.
        bind(LineStorageFactory.class).toInstance(unused -> CompletableFuture.completedFuture(new TrivialFutureLineStorage()));
    }
}
