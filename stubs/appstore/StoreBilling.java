package appstore;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which can't be had here. It lists the product's
 * price, owns nothing and answers every purchase "not bought", so nothing passes the premium
 * check. The instance can be replaced, so that a test can install a store that pays.
 */
public class StoreBilling {

    /**
     * Told once how a purchase ended.
     */
    public interface PurchaseListener {
        void onPurchaseFinished(boolean bought);
    }

    private static StoreBilling instance = new StoreBilling();

    public static StoreBilling getInstance() {
        return instance;
    }

    public static void setInstance(StoreBilling store) {
        instance = store;
    }

    /**
     * The price the store lists for the product.
     */
    public String getPrice(String productId) {
        return "$2.99";
    }

    public boolean isOwned(String productId) {
        return false;
    }

    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseFinished(false);
    }
}
