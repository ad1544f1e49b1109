/*
 * Handles each of the three request kinds in its own overload.
 */
package il.ac.dorreno.cs.sd.buy.ext.requests;

public interface RequestVisitor {
    void visit(OrderRequest r);

    void visit(CancelRequest r);

    void visit(ModifyRequest r);
}
