/*
 * Immutable request to place order orderId for a user, naming a product and an amount; every field
 * is set once in the constructor and read through getters.
 */
package il.ac.dorreno.cs.sd.buy.ext.requests;

public class OrderRequest implements Request {
    public OrderRequest(String orderId, String userId, String productId, int amount) {
        this.orderId = orderId;
        this.userId = userId;
        this.productId = productId;
        this.amount = amount;
    }

    private final String orderId;
    private final String userId;
    private final String productId;
    private final int amount;

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getProductId() {
        return productId;
    }

    public int getAmount() {
        return amount;
    }


    @Override
    public void accept(RequestVisitor v) {
        // Calls visit(OrderRequest), so a visitor handles each request kind in its own method.
        v.visit(this);
    }
}
