/*
 * Gives key-press feedback on a dial pad: a short DTMF tone, a short vibration, or both. It
 * follows the user's sound and vibration settings and the device ringer mode. resume creates a
 * ToneGenerator and a Timer and pause releases them, so tones only sound between those calls. Each
 * tone plays on its own short-lived thread and is stopped 150 ms later by a TimerTask on the
 * timer. Every step that touches the generator or timer holds toneGeneratorLock, so a tone start
 * or stop cannot race with pause releasing the generator.
 */
package com.renmevik.telcalite.dialpad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.renmevik.telcalite.main.utils.ZemSettings;

import java.util.Timer;
import java.util.TimerTask;

public class DialingFeedback
{
    /**
     * Volume passed to ToneGenerator, whose scale runs from 0 to 100.
     */
    private static final int TONE_RELATIVE_VOLUME = 80;

    private static final int TONE_LENGTH_MS = 150;
    private Activity context;
    private boolean inCall;
    private ToneGenerator toneGenerator = null;
    private Object toneGeneratorLock = new Object();
    private Vibrator vibrator = null;
    private Timer toneTimer = null;

    private boolean dialPressTone = true;
    private boolean dialPressVibrate = false;

    /**
     * Indexed by key value: 0 to 9 are the digit tones, 10 is pound (TONE_DTMF_P) and 11 is star
     * (TONE_DTMF_S).
     */
    private int[] toneMap =
            { ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_1,
                    ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_3,
                    ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5,
                    ToneGenerator.TONE_DTMF_6, ToneGenerator.TONE_DTMF_7,
                    ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9,
                    ToneGenerator.TONE_DTMF_P, ToneGenerator.TONE_DTMF_S, };
    private int toneStream;
    private static final int HAPTIC_LENGTH_MS = 50;
    ZemSettings settings;

    public DialingFeedback( Activity context, boolean inCallDialer ) {
        this.context = context;
        this.inCall = inCallDialer;
        // In a call the tones go to the voice-call stream. On the plain dialer they use the music
        // stream.
        this.toneStream =
                inCallDialer ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
        settings=new ZemSettings(context);
    }

    private int ringerMode;

    /**
     * Rereads both settings on every press, so changes apply without recreating this object. The
     * ringer mode decides the result: vibrate mode gives vibration only, normal mode gives
     * vibration plus tone, and silent gives nothing.
     */
    public void giveFeedback( int keyValue ) {

        dialPressVibrate = settings.getIsVibrationOn();
        if (dialPressVibrate) {
            if (vibrator == null) {

                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
        } else {
            vibrator = null;
        }

        dialPressTone = settings.getIsSoundOn();

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Kept in a field because hapticFeedback uses the mode from the latest key press.
        ringerMode = audio.getRingerMode();

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                if (dialPressVibrate) {

                    vibrator.vibrate(HAPTIC_LENGTH_MS);
                }

                break;
            case AudioManager.RINGER_MODE_NORMAL:

                if (dialPressVibrate) {
                    vibrator.vibrate(HAPTIC_LENGTH_MS);
                }
                if (dialPressTone) new ThreadedTonePlay(toneMap[keyValue]).start();

                break;
            default:
                break;

        }
    }

    /**
     * Uses the vibration setting and ringer mode left by the latest giveFeedback. Before any key
     * press, dialPressVibrate is still false and nothing happens.
     */
    public void hapticFeedback() {
        if (dialPressVibrate && ringerMode != AudioManager.RINGER_MODE_SILENT) {
            vibrator.vibrate(HAPTIC_LENGTH_MS);
        }
    }

    public void pause() {
        synchronized (toneGeneratorLock) {
            if (toneGenerator != null) {
                toneGenerator.stopTone();
                toneGenerator.release();
                toneGenerator = null;
            }
            if (toneTimer != null) {
                toneTimer.cancel();
                toneTimer.purge();
                toneTimer = null;
            }
        }
    }

    public void resume() {
        // dialPressTone starts as true, so the first resume creates the generator before any
        // setting has been read.
        if (dialPressTone) {
            synchronized (toneGeneratorLock) {
                if (toneTimer == null) {
                    toneTimer = new Timer("Dialtone-timer");
                }
                if (toneGenerator == null) {
                    try {
                        // If the ToneGenerator constructor throws, the generator stays null and
                        // later tone threads return without playing.
                        toneGenerator = new ToneGenerator(toneStream, TONE_RELATIVE_VOLUME);
                        // Only outside a call, the hardware volume keys are pointed at the tone
                        // stream while the activity is shown.
                        if (!inCall) context.setVolumeControlStream(toneStream);
                    } catch (RuntimeException e) {
                        toneGenerator = null;
                    }
                }
            }
        } else {
            toneTimer = null;
            toneGenerator = null;

        }
        if (dialPressVibrate) {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
        } else {
            vibrator = null;
        }
    }

    class ThreadedTonePlay extends Thread {
        private final int tone;

        ThreadedTonePlay( int tone ) {
            this.tone = tone;
        }

        @Override
        public void run() {
            synchronized (toneGeneratorLock) {
                if (toneGenerator == null) {
                    return;
                }
                // Stopping first lets a new key press cut off a tone that is still sounding.
                toneGenerator.stopTone();
                toneGenerator.startTone(tone);
                // Schedules the stop 150 ms after the start. toneTimer is not null here because
                // resume and pause set and clear it together with the generator under the same
                // lock.
                toneTimer.schedule(new StopTimerTask(), TONE_LENGTH_MS);
            }
        }
    }

    class StopTimerTask extends TimerTask {

        @Override
        public void run() {
            synchronized (toneGeneratorLock) {
                // If pause has already released the generator, there is nothing left to stop.
                if (toneGenerator == null) return;

                toneGenerator.stopTone();
            }
        }

    }
}
