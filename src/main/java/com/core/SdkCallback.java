package com.core;

/**
 * The Callback for External
 * 
 */
public interface SdkCallback {

    /*
     * completed initializing
     */
    public void onInitialized();

    /*
     * you should add rewards for player if true
     */
    public void onReceiveReward(boolean success, int coins);

    /*
     * on server sync finished, with the config's extra data
     */
    public void onReceiveServerExtra(String str);

    /**
     * on payment is canceled
     * 
     * @param feeId the fee's id
     */
    public void onPaymentCanceled(int feeId);

    /**
     * on payment is valid
     */
    public void onPaymentSystemValid();

    /**
     * on payment success
     * 
     * @param feeId the fee's id
     */
    public void onPaymentSuccess(int feeId);

    /**
     * on payment failure
     * 
     * @param feeId the fee's id
     */
    public void onPaymentFail(int feeId);

    /**
     * on payment system error
     */
    public void onPaymentSystemError(int code, String reason);
}
