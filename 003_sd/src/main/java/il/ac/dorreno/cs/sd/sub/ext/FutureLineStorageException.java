/*
 * Unchecked exception carrying no data, thrown to fail storage futures.
 */
package il.ac.dorreno.cs.sd.sub.ext;

public class FutureLineStorageException extends RuntimeException {
}
