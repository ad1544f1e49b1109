/*
 * Immutable request to change an existing order's amount to newAmount.
 */
package il.ac.dorreno.cs.sd.buy.ext.requests;

public class ModifyRequest implements Request {
    public ModifyRequest(String orderId, int newAmount) {
        this.orderId = orderId;
        this.newAmount = newAmount;
    }

    private final String orderId;
    private final int newAmount;

    public String getOrderId() {
        return orderId;
    }

    public int getNewAmount() {
        return newAmount;
    }


    @Override
    public void accept(RequestVisitor v) {
        // Dispatches to the visitor's visit(ModifyRequest) overload, which is chosen at compile
        // time by the static type of this.
        v.visit(this);
    }
}
