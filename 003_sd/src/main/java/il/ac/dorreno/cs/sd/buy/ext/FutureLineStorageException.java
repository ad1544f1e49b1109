/*
 * Unchecked, fieldless exception used to make the storage futures complete exceptionally.
 */
package il.ac.dorreno.cs.sd.buy.ext;

public class FutureLineStorageException extends RuntimeException {
}
