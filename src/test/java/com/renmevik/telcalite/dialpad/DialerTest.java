/*
 * Robolectric tests of the dial pad screen. They check that keys edit the number field at the
 * cursor and play DTMF tones, that the reload button fetches a JSON configuration and registers
 * with it, that keypress feedback follows the ringer mode, and that the call button asks for
 * microphone permission before it redials. setUp starts a fresh HTTP server on a loopback port for
 * each test and points the config_url setting at it. It then opens the activity on the dial pad
 * tab, and tearDown stops the server.
 */
package com.renmevik.telcalite.dialpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevik.telcalite.AppStart;
import com.renmevik.telcalite.R;
import com.renmevik.telcalite.main.activity.MainActivity;
import com.renmevik.telcalite.main.utils.ZemSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    private MainActivity activity;
    private EditText field;
    /**
     * The reload button; spinning() reads the animation set on it.
     */
    private View ivr;
    private HttpServer server;
    /** What the configuration server answers. */
    private String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The answer field is read when each request arrives, so a test sets it before
                // pressing reload.
                byte[] body = answer.getBytes("UTF-8");
                // The length passed here is the byte count of the UTF-8 body, which can differ
                // from the string's character count.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // The setting is written before the activity starts, so the app's configuration requests
        // reach this server.
        AppStart.settings().edit().putString("config_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json").commit();
        activity = AppStart.start();
        // Position 1 is the dial pad tab; SipEngineTest uses position 0 for the call log.
        activity.setBottomNavigationPosition(1);
        AppStart.idle();
        field = (EditText) activity.findViewById(R.id.phonedialpad);
        ivr = activity.findViewById(R.id.ivr_button);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges, and it releases the
        // port.
        server.stop(0);
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<Integer> playedTones() {
        List<Integer> tones = new ArrayList<Integer>();
        // The shadow keeps every tone played so far; only each tone's type is kept, so tests can
        // compare it with ToneGenerator constants.
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) tones.add(tone.type());
        return tones;
    }

    private boolean spinning() {
        // Animation.cancel sets the start time to Long.MIN_VALUE, so a cancelled animation still
        // attached to the view counts as stopped.
        return ivr.getAnimation() != null && ivr.getAnimation().getStartTime() != Long.MIN_VALUE;
    }

    @Test
    public void keysInsertAtTheCursorWithTonesAndDeleteRemoves() throws Exception {
        press(R.id.button1);
        press(R.id.button2);
        // After 1 and 2 the field is "12". Moving the cursor to 1 makes the star go between them,
        // which gives "1*2".
        field.setSelection(1);
        press(R.id.buttonstar);
        assertEquals("1*2", field.getText().toString());
        // Three short presses should give three tones, one per key.
        AppStart.await(new Callable<Boolean>() {
            public Boolean call() {
                return playedTones().size() == 3;
            }
        });
        // Each tone plays on its own thread, so they may land in any order.
        assertTrue(playedTones().containsAll(Arrays.asList(ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_S)));

        field.setSelection(3);
        // A long press on 0 inserts "+" at the cursor, here at the end, which gives "1*2+".
        activity.findViewById(R.id.button0).performLongClick();
        assertEquals("1*2+", field.getText().toString());

        // With the cursor at 2, just after "*", delete removes the character before the cursor,
        // which gives "12+" with the cursor at 1.
        field.setSelection(2);
        press(R.id.deletePhonepadDigit);
        assertEquals("12+", field.getText().toString());
        assertEquals(1, field.getSelectionEnd());

        // A long press on delete clears the whole field.
        activity.findViewById(R.id.deletePhonepadDigit).performLongClick();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void reloadStoresTheConfigurationAndRegistersAgain() throws Exception {
        // A "Success" message makes the app store the SIP IP and show the header, footer and
        // balance.
        answer = "{\"message\": \"Success\", \"sipIp\": \"sip.example.test\", \"header\": \"Head\", \"footer\": \"Foot\", \"balance\": \"12.50\"}";
        press(R.id.ivr_button);
        // The spin starts as soon as the button is pressed, before the server answers.
        assertTrue(spinning());
        // The registrar URI now names a host, so the account's registration is answered 200.
        AppStart.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.acc_status_text).equals("Registered");
            }
        });

        assertEquals("sip.example.test", new ZemSettings(activity).get_SipIp());
        assertEquals("Head", text(R.id.header));
        assertEquals("Foot", text(R.id.footer));
        // The balance is shown with a "Balance: " prefix.
        assertEquals("Balance: 12.50", text(R.id.balance_text));
        assertTrue(!spinning());
    }

    @Test
    public void refusalIsShownAndFailureStopsTheSpin() throws Exception {
        // Any message other than "Success" is shown to the user.
        answer = "{\"message\": \"Unknown operator\"}";
        // The snackbar anchors on the focused view, which Robolectric keeps apart from the window's.
        shadowOf(activity).setCurrentFocus(field);
        press(R.id.ivr_button);
        AppStart.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.snackbar_text) != null;
            }
        });
        assertEquals("Unknown operator", text(R.id.snackbar_text));
        // The SIP IP stays empty, so nothing from a refused configuration is stored.
        assertEquals("", new ZemSettings(activity).get_SipIp());

        // With the server stopped the request fails, and the spin must still stop.
        server.stop(0);
        press(R.id.ivr_button);
        assertTrue(spinning());
        AppStart.await(new Callable<Boolean>() {
            public Boolean call() {
                return !spinning();
            }
        });
    }

    @Test
    public void feedbackFollowsTheRingerMode() {
        AppStart.settings().edit().putBoolean("vibration_on", true).commit();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        DialingFeedback feedback = new DialingFeedback(activity, false);

        // In silent mode no vibration happens even though vibration_on is set.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        feedback.giveFeedback(5);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        feedback.giveFeedback(5);
        // In vibrate mode a key vibrates for 50 ms and plays no tone.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        assertEquals(0, playedTones().size());
    }

    @Test
    public void callButtonNeedsPermissionThenRedialsOrAsksForANumber() {
        // Without RECORD_AUDIO the button requests that permission and shows no toast.
        press(R.id.make_call_button);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowToast.getLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(R.id.make_call_button);
        // An empty field with no last dialled number gives this toast.
        assertEquals("No number to dial", ShadowToast.getTextOfLatestToast());

        ZemSettings settings = new ZemSettings(activity);
        settings.setLastDialedNumber("0999");
        settings.save();
        // With an empty field the saved number is copied into it and the cursor is put at its end
        // (length 4).
        press(R.id.make_call_button);
        assertEquals("0999", field.getText().toString());
        assertEquals(4, field.getSelectionEnd());
        // No in-call keypad appears, which a placed call opens under the tag "dtmf".
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dtmf"));
    }
}
