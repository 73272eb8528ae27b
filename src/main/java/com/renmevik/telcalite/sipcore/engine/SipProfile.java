/*
 * Wraps the pjsua2 library as a process-wide singleton: one Endpoint, one UDP transport and one
 * Account, whose id and registrar come from the SIP IP in ZemSettings. start() must run before
 * reRegister() or makeCall(), because both use the account it creates. Registration results are
 * kept for the status getters and passed to the registered OnSipAccountRegisterListeners. makeCall
 * stores each Call by its id so sendDTMF can find it, logs the call in the database and opens the
 * keypad. Balance changes reach OnBalanceUpdate listeners on the main thread.
 */
package com.renmevik.telcalite.sipcore.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseArray;

import com.renmevik.telcalite.R;
import com.renmevik.telcalite.calllog.db.DBHandlerCallLog;
import com.renmevik.telcalite.calllog.utils.DateCheck;
import com.renmevik.telcalite.calllog.utils.StoreCallLog;
import com.renmevik.telcalite.dialpad.DtmfDialogFragment;
import com.renmevik.telcalite.main.Application;
import com.renmevik.telcalite.main.utils.ZemSettings;
import com.renmevik.telcalite.sipcore.listener.OnBalanceUpdate;
import com.renmevik.telcalite.sipcore.listener.OnSipAccountRegisterListener;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsip_transport_type_e;

import java.util.Date;

/**
 * The SIP engine: one library instance and one account, registered at the SIP IP in ZemSettings.
 */
public class SipProfile {

    private static final int SIP_PORT = 5060;
    /**
     * Created on first getInstance(); the tests clear it by reflection to start fresh.
     */
    private static SipProfile instance;

    /**
     * Stays null until start(); start() checks it to run only once.
     */
    private Endpoint endpoint;
    private Account account;
    /**
     * Calls keyed by their library call id; DtmfDialogFragment gets that id back and sends tones
     * through sendDTMF.
     */
    private final SparseArray<Call> calls = new SparseArray<Call>();
    /**
     * Null until the first onRegState, which getStatusText reads as no result yet.
     */
    private pjsip_status_code lastRegCode;
    private String lastRegReason;
    private String balance = "0";

    public static synchronized SipProfile getInstance() {
        if (instance == null) instance = new SipProfile();
        return instance;
    }

    /**
     * Starts the SIP library, once, and registers the account.
     */
    public synchronized void start(Context context) {
        // A later call does nothing, so a changed SIP IP needs reRegister instead.
        if (endpoint != null) return;
        try {
            endpoint = new Endpoint();
            endpoint.libCreate();
            endpoint.libInit(new EpConfig());
            TransportConfig transportConfig = new TransportConfig();
            transportConfig.setPort(SIP_PORT);
            endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, transportConfig);
            endpoint.libStart();
            account = new Account() {
                @Override
                public void onRegState(OnRegStateParam prm) {
                    // The result is stored before listeners are told, so a listener calling
                    // getStatusText already sees it.
                    lastRegCode = prm.getCode();
                    lastRegReason = prm.getReason();
                    // getUIListeners returns a copy, so a listener may unregister itself inside
                    // notifyRegState.
                    for (OnSipAccountRegisterListener listener : Application.getInstance().getUIListeners(OnSipAccountRegisterListener.class)) {
                        listener.notifyRegState(prm.getCode(), prm.getReason(), prm.getExpiration(), prm.getRdata().getWholeMsg());
                    }
                }
            };
            // Creating the account starts registration with the SIP IP read now.
            account.create(accountConfig(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the account again with the SIP IP that ZemSettings holds now.
     */
    public synchronized void reRegister(Context context) {
        try {
            // Applies a new config to the existing account, using the SIP IP stored in ZemSettings
            // at this moment.
            account.modify(accountConfig(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the config from the stored SIP IP; an IP of H gives both the id URI and the registrar
     * URI "sip:H".
     */
    private AccountConfig accountConfig(Context context) {
        String sipIp = new ZemSettings(context).get_SipIp();
        AccountConfig config = new AccountConfig();
        config.setIdUri("sip:" + sipIp);
        config.getRegConfig().setRegistrarUri("sip:" + sipIp);
        return config;
    }

    /** Empty before the first registration result. */
    public String getStatusText(Context context) {
        // Otherwise any code but 200 OK shows the failure text with the reason the server gave.
        if (lastRegCode == null) return "";
        return lastRegCode == pjsip_status_code.PJSIP_SC_OK ? context.getString(R.string.status_registered)
                : context.getString(R.string.status_failed, lastRegReason);
    }

    public String getLastOnlineStatus() {
        // With no result yet, lastRegCode is null and the status is "Offline".
        return lastRegCode == pjsip_status_code.PJSIP_SC_OK ? "Online" : "Offline";
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
        // Posting to the main looper means listeners run on the UI thread even when this is called
        // from a network thread, as OppCodeClass does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnBalanceUpdate listener : Application.getInstance().getUIListeners(OnBalanceUpdate.class)) {
                    listener.onBalanceUpdate();
                }
            }
        });
    }

    /**
     * Places a call to a "sip:number@host" URI, logs it as a dialed call and opens the in-call keypad.
     */
    public void makeCall(String uri, FragmentActivity activity) {
        try {
            // An id of -1 asks pjsua2 for a new outgoing call rather than wrapping an existing
            // one.
            Call call = new Call(account, -1);
            call.makeCall(uri, new CallOpParam(true));
            // The call id is only known after makeCall, so the call is stored here.
            calls.put(call.getId(), call);

            StoreCallLog callLog = new StoreCallLog();
            // The number is the text between the first ':' and the first '@': "sip:01712@host"
            // gives "01712".
            callLog.setNumber(uri.substring(uri.indexOf(':') + 1, uri.indexOf('@')));
            callLog.setDatetime(DateCheck.format(new Date()));
            callLog.setCallType("Dialed call");
            // The call is logged when it is dialed, so the duration starts at "0:00".
            callLog.setDuration("0:00");
            new DBHandlerCallLog(activity).add(callLog);

            // The keypad gets the call id, which it uses for sendDTMF.
            DtmfDialogFragment.newInstance(call.getId()).show(activity.getSupportFragmentManager(), "dtmf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendDTMF(int callId, String digits) {
        Call call = calls.get(callId);
        // An unknown id, such as one never placed in calls, is logged and the tones are dropped.
        if (call == null) {
            Log.e(getClass().getName(), "no call " + callId + " to send DTMF on");
            return;
        }
        try {
            call.dialDtmf(digits);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
