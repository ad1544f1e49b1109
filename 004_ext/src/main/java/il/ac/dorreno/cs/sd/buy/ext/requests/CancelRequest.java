/*
 * Immutable request to cancel the order with the given id.
 */
package il.ac.dorreno.cs.sd.buy.ext.requests;

public class CancelRequest implements Request {
    public CancelRequest(String orderId) {
        this.orderId = orderId;
    }

    private final String orderId;

    public String getOrderId() {
        return orderId;
    }


    @Override
    public void accept(RequestVisitor v) {
        // Overload resolution picks visit(CancelRequest) for this call.
        v.visit(this);
    }
}
