/*
 * Stand-in for PJSIP's native Java binding (pjsua2), which is not served as a package. It holds only
 * the members TelcaLite calls and sends nothing on the network: see stubs/README section of README.md.
 */
package org.pjsip.pjsua2;

/**
 * A call on an account. The stand-in keeps the called URI and the DTMF digits sent on it, and prints
 * both.
 */
public class Call {
    private static int nextId;

    private int id;
    /** Stand-in only: the URI that makeCall was given. */
    public String remoteUri;
    /** Stand-in only: every DTMF digit sent on this call, in order. */
    public final StringBuilder sentDtmf = new StringBuilder();

    public Call(Account account, int callId) {
        this.id = callId;
    }

    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        if (!dstUri.matches("sips?:.+")) throw new Exception("makeCall: invalid URI " + dstUri);
        remoteUri = dstUri;
        id = nextId++;
        System.out.println("pjsua2 stand-in: INVITE " + dstUri + " (call " + id + ")");
    }

    public int getId() {
        return id;
    }

    public void dialDtmf(String digits) throws Exception {
        if (remoteUri == null) throw new Exception("dialDtmf: no call in progress");
        sentDtmf.append(digits);
        System.out.println("pjsua2 stand-in: DTMF " + digits + " on call " + id);
    }
}
