/*
 * Robolectric tests that drive registration and calling through the pjsua2 classes. Their Account
 * answers 400 when the registrar URI has no host and 200 when it has one, and their Call records
 * the URI it dialled and every DTMF digit sent on it. One test checks that a refused start
 * registers again after a SIP IP is saved and a reconnect message is sent. The other dials a typed
 * number and follows it into the last dialled setting, the call log database, the in-call keypad
 * and the call log list.
 */
package com.renmevik.telcalite.sipcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevik.telcalite.AppStart;
import com.renmevik.telcalite.R;
import com.renmevik.telcalite.calllog.db.DBHandlerCallLog;
import com.renmevik.telcalite.calllog.utils.StoreCallLog;
import com.renmevik.telcalite.dialpad.DialerFragment;
import com.renmevik.telcalite.dialpad.DtmfDialogFragment;
import com.renmevik.telcalite.main.activity.MainActivity;
import com.renmevik.telcalite.main.utils.ZemSettings;
import com.renmevik.telcalite.sipcore.engine.SipProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Call;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SipEngineTest {

    private static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.acc_status_text)).getText().toString();
    }

    @Test
    public void startRegistersAndReconnectRegistersWithTheNewSipIp() throws Exception {
        // No SIP IP yet: the registrar refuses.
        MainActivity activity = AppStart.start();
        // The status shows the reason phrase of the 400 answer.
        assertEquals("Registration failed: Bad Request", status(activity));

        ZemSettings settings = new ZemSettings(activity);
        settings.set_SipIp("sip.example.test");
        settings.save();
        // SIP_RECONNECT goes to the dial pad's handler, and idle lets it run so registration is
        // retried with the saved IP.
        Message.obtain(DialerFragment.handler, DialerFragment.MSG_TYPE.SIP_RECONNECT).sendToTarget();
        AppStart.idle();
        assertEquals("Registered", status(activity));
    }

    @Test
    public void typedNumberIsCalledLoggedAndTheKeypadSendsDtmf() throws Exception {
        // Writing the sip_ip preference before start makes the first registration succeed.
        AppStart.settings().edit().putString("sip_ip", "sip.example.test").commit();
        MainActivity activity = AppStart.start();
        assertEquals("Registered", status(activity));
        SipProfile.getInstance().sendDTMF(0, "9");  // no call yet: nothing is sent

        activity.setBottomNavigationPosition(1);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((EditText) activity.findViewById(R.id.phonedialpad)).setText(" 01712 ");
        // The spaces around the typed number are dropped: the URI and the saved number both read
        // "01712".
        activity.findViewById(R.id.make_call_button).performClick();
        AppStart.idle();

        // SipProfile keeps its calls in a private SparseArray, read here by reflection; valueAt(0)
        // is the call just placed.
        Field calls = SipProfile.class.getDeclaredField("calls");
        calls.setAccessible(true);
        Call call = ((SparseArray<Call>) calls.get(SipProfile.getInstance())).valueAt(0);
        // The dialled URI is "sip:" plus the number, "@", and the stored SIP IP.
        assertEquals("sip:01712@sip.example.test", call.remoteUri);
        assertEquals("01712", new ZemSettings(activity).getLastDialedNumber());
        StoreCallLog logged = new DBHandlerCallLog(activity).getAllData().get(0);
        assertEquals("01712", logged.getNumber());
        assertEquals("Dialed call", logged.getCallType());
        assertEquals("Today", logged.getDateStatus());

        // Placing the call opens the in-call keypad under the tag "dtmf".
        DtmfDialogFragment keypad = (DtmfDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dtmf");
        keypad.getDialog().findViewById(R.id.button5).performClick();
        keypad.getDialog().findViewById(R.id.buttonpound).performClick();
        assertEquals("5#", ((EditText) keypad.getDialog().findViewById(R.id.digitsText)).getText().toString());
        // Each key pressed on the keypad shows in its field and is sent on the call as DTMF.
        assertEquals("5#", call.sentDtmf.toString());

        // Back on the call log tab the call just made shows.
        keypad.dismiss();

        // A keypad sends to the call it was opened for, though a later call exists.
        ((EditText) activity.findViewById(R.id.phonedialpad)).setText("0188");
        activity.findViewById(R.id.make_call_button).performClick();
        // The keypad is built with the first call's id, so digits go to that call and not to the
        // call to 0188.
        DtmfDialogFragment.newInstance(call.getId()).show(activity.getSupportFragmentManager(), "first");
        AppStart.idle();
        ((DtmfDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("first")).getDialog().findViewById(R.id.button7).performClick();
        assertEquals("5#7", call.sentDtmf.toString());

        activity.setBottomNavigationPosition(0);
        AppStart.idle();
        // Both calls placed in this test show in the call log list.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.callLogList)).getAdapter().getItemCount());
    }
}
