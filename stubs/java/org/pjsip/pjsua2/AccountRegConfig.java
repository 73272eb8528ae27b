/*
 * Stand-in for PJSIP's native Java binding (pjsua2), which is not served as a package. It holds only
 * the members TelcaLite calls and sends nothing on the network: see stubs/README section of README.md.
 */
package org.pjsip.pjsua2;

public class AccountRegConfig {
    private String registrarUri = "";

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public String getRegistrarUri() {
        return registrarUri;
    }
}
