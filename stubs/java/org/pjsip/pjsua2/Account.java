/*
 * Stand-in for PJSIP's native Java binding (pjsua2), which is not served as a package. It holds only
 * the members TelcaLite calls and sends nothing on the network: see stubs/README section of README.md.
 */
package org.pjsip.pjsua2;

/**
 * A SIP account. create and modify register at once: the registrar answers 200 when its URI names a
 * host, 400 when it doesn't; the answer reaches onRegState on the caller's thread.
 */
public class Account {

    public void create(AccountConfig config) throws Exception {
        register(config);
    }

    public void modify(AccountConfig config) throws Exception {
        register(config);
    }

    public void onRegState(OnRegStateParam prm) {
    }

    private void register(AccountConfig config) {
        String host = config.getRegConfig().getRegistrarUri().replaceFirst("^sips?:", "").trim();
        pjsip_status_code code = host.isEmpty() ? pjsip_status_code.PJSIP_SC_BAD_REQUEST : pjsip_status_code.PJSIP_SC_OK;
        String reason = host.isEmpty() ? "Bad Request" : "OK";
        String message = "SIP/2.0 " + code.swigValue() + " " + reason + "\r\nTo: <" + config.getIdUri() + ">\r\n";
        System.out.println("pjsua2 stand-in: REGISTER " + config.getIdUri() + " -> " + code.swigValue());
        onRegState(new OnRegStateParam(code, reason, host.isEmpty() ? 0 : 300, new SipRxData(message)));
    }
}
