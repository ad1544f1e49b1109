/*
 * Request type whose handling is done by a RequestVisitor through accept.
 */
package il.ac.dorreno.cs.sd.buy.ext.requests;

public interface Request {
    void accept(RequestVisitor v);
}
