package ru.mail.mrgservice;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the MRGS SDK's billing. A rewarded SKU load is answered later on the main looper
 * with response code 0, as the real service answers; a purchase is only logged and never
 * completed, so nothing is ever paid for or granted.
 */
public class MRGSBilling {

    public interface BillingRewardListener {
        void onRewardResponseError();

        void onRewardResponse(int responseCode);
    }

    private static final String TAG = "MRGSBilling";
    private static final MRGSBilling INSTANCE = new MRGSBilling();

    public static MRGSBilling instance() {
        return INSTANCE;
    }

    /**
     * Nothing is ever bought here, so there is nothing to restore.
     */
    public void autoRestoreTransactions(boolean autoRestore) {
    }

    public void loadRewardedSku(final String sku, final BillingRewardListener listener) {
        Log.d(TAG, "loadRewardedSku " + sku);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardResponse(0);
            }
        });
    }

    public void buyItem(String sku) {
        Log.i(TAG, "buyItem " + sku + ": purchase requested, left unpaid");
    }
}
