package com.renmevik.telcalite.sipcore.listener;

import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Told each registration result of the SIP account, on the SIP library's thread.
 */
public interface OnSipAccountRegisterListener {
    void notifyRegState(pjsip_status_code code, String reason, int expires, String RawMessage);
}
