/*
 * Declares only a private constructor, so nothing outside can instantiate it.
 */
package il.ac.dorreno.cs.sd.buy.ext;

class FutureLineStorageUtils {
    private FutureLineStorageUtils() { }
}
