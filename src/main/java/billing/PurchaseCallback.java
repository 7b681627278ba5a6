/*
 * Receives the start of a purchase query and the resulting purchase list.
 */
package billing;

import java.util.List;

public interface PurchaseCallback {

    public void onQueryStart();

    void onPurchasesUpdated(List purchases);

}
