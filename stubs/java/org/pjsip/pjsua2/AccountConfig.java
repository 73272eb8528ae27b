/*
 * Stand-in for PJSIP's native Java binding (pjsua2), which is not served as a package. It holds only
 * the members TelcaLite calls and sends nothing on the network: see stubs/README section of README.md.
 */
package org.pjsip.pjsua2;

public class AccountConfig {
    private String idUri = "";
    private final AccountRegConfig regConfig = new AccountRegConfig();

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public String getIdUri() {
        return idUri;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }
}
