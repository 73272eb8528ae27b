/*
 * Stand-in for PJSIP's native Java binding (pjsua2), which is not served as a package. It holds only
 * the members TelcaLite calls and sends nothing on the network: see stubs/README section of README.md.
 */
package org.pjsip.pjsua2;

/** The SIP library. The stand-in only checks that it is created, initialised and started in order. */
public class Endpoint {
    private int stage;

    public void libCreate() throws Exception {
        if (stage != 0) throw new Exception("libCreate: library already created");
        stage = 1;
    }

    public void libInit(EpConfig config) throws Exception {
        if (stage != 1) throw new Exception("libInit: library not created");
        stage = 2;
    }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig config) throws Exception {
        if (stage != 2) throw new Exception("transportCreate: library not initialised");
        System.out.println("pjsua2 stand-in: " + type + " transport on port " + config.getPort());
        return 0;
    }

    public void libStart() throws Exception {
        if (stage != 2) throw new Exception("libStart: library not initialised");
        stage = 3;
    }
}
