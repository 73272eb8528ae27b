/*
 * Stand-in for PJSIP's native Java binding (pjsua2), which is not served as a package. It holds only
 * the members TelcaLite calls and sends nothing on the network: see stubs/README section of README.md.
 */
package org.pjsip.pjsua2;

/** SIP status codes that the stand-in answers with. */
public enum pjsip_status_code {
    PJSIP_SC_OK(200),
    PJSIP_SC_BAD_REQUEST(400);

    private final int value;

    pjsip_status_code(int value) {
        this.value = value;
    }

    public int swigValue() {
        return value;
    }
}
