package com.renmevik.telcalite.sipcore.listener;

/**
 * Told on the main thread when SipProfile.getBalance() changes.
 */
public interface OnBalanceUpdate {
    void onBalanceUpdate();
}
