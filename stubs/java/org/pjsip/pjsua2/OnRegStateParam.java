/*
 * Stand-in for PJSIP's native Java binding (pjsua2), which is not served as a package. It holds only
 * the members TelcaLite calls and sends nothing on the network: see stubs/README section of README.md.
 */
package org.pjsip.pjsua2;

public class OnRegStateParam {
    private final pjsip_status_code code;
    private final String reason;
    private final int expiration;
    private final SipRxData rdata;

    OnRegStateParam(pjsip_status_code code, String reason, int expiration, SipRxData rdata) {
        this.code = code;
        this.reason = reason;
        this.expiration = expiration;
        this.rdata = rdata;
    }

    public pjsip_status_code getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public int getExpiration() {
        return expiration;
    }

    public SipRxData getRdata() {
        return rdata;
    }
}
