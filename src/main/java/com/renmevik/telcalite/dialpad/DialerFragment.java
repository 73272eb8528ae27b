/*
 * Shows the main dial pad. A 12-key pad types into a number field, and the call button turns that
 * number into a SIP URI and places the call through SipProfile. Each key press gets a tone or
 * vibration from a DialingFeedback. Registration-state and balance callbacks from the
 * Application's listener lists update the status and balance labels, but only between onResume and
 * onPause. A static Handler built in onCreate takes status text and reconnect requests.
 * loadConfiguration fetches settings on an I/O thread and, on a "Success" reply, posts a reconnect
 * request that refreshes the header and footer and signals PjSipService.
 */
package com.renmevik.telcalite.dialpad;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevik.telcalite.R;
import com.renmevik.telcalite.main.Application;
import com.renmevik.telcalite.main.utils.OppCodeClass;
import com.renmevik.telcalite.main.utils.StaticVars;
import com.renmevik.telcalite.main.utils.UserPermission;
import com.renmevik.telcalite.main.utils.ZemSettings;
import com.renmevik.telcalite.sipcore.engine.SipProfile;
import com.renmevik.telcalite.sipcore.listener.OnBalanceUpdate;
import com.renmevik.telcalite.sipcore.listener.OnSipAccountRegisterListener;
import com.renmevik.telcalite.sipcore.service.PjSipService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Implements Handler.Callback so messages sent to the static handler land in handleMessage. The
 * handler is built on the thread that runs onCreate, so that is the main thread here.
 */
public class DialerFragment extends Fragment implements Handler.Callback, View.OnClickListener, OnBalanceUpdate, OnSipAccountRegisterListener {

    private TextView acc_status, balance;
    private EditText et_dialed_number;
    private ImageView ivr;
    private ImageButton deleteDialpadDigit;
    private TextView makeCallButton;
    private DialingFeedback dialFeedback;
    /**
     * Static so other code can post to the dial pad without holding the fragment. Each onCreate
     * replaces it, so it targets the most recently created instance.
     */
    public static Handler handler;
    ZemSettings settings;
    Animation rotationAnimation;
    private TextView header;
    private TextView footer;

    /**
     * Message.what codes read by handleMessage. ACC_STATUS_KEY carries the status String in obj,
     * and SIP_RECONNECT carries nothing. BALANCE_UPDATE_KEY has no branch in handleMessage, so
     * such a message changes nothing.
     */
    public static class MSG_TYPE {
        public static int ACC_STATUS_KEY = 1;
        public static int BALANCE_UPDATE_KEY = 2;
        public static int SIP_RECONNECT = 3;

    }

    /**
     * The code, reason and expiry arguments are not used. The label is refilled from SipProfile's
     * own status text, so it shows whatever state SipProfile holds when the runnable runs.
     */
    @Override
    public void notifyRegState(final pjsip_status_code code, final String reason, final int expires, final String RawMessage) {

        // Registration callbacks may arrive off the main thread, and the label may only be touched
        // on the UI thread, so the update is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = SipProfile.getInstance().getStatusText(getActivity());
                    acc_status.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here because onAttach runs before onCreateView, which reads header and footer
        // text from these settings.
        settings = new ZemSettings(getActivity());
        // Created once per fragment instance; a later attach reuses the same feedback object and
        // resumes what onDetach paused.
        if (dialFeedback == null) {
            dialFeedback = new DialingFeedback(getActivity(), false);
        }
        dialFeedback.resume();

    }

    @Override
    public void onBalanceUpdate() {

        try {
            balance.setText("Balance: " + SipProfile.getInstance().getBalance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the call button, the refresh (ivr) button and the delete key. The digit keys have
     * their own listeners set up in onCreateView.
     */
    @Override
    public void onClick(View v) {
        String uriToCall = null;

        switch (v.getId()) {
            case R.id.make_call_button: {
                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                // Without microphone permission, the press asks for it, starts a configuration
                // reload with the spinning icon, and returns without dialing.
                if (!UserPermission.hasPermissions(getActivity(), permissions)) {
                    UserPermission.getAudioPermission(getActivity());
                    loadConfiguration();
                    ivr.startAnimation(rotationAnimation);
                    return;
                }
                // When the field is empty and a number was dialed before, the first press only
                // refills that number with the cursor at its end. A second press dials it.
                if (!settings.getLastDialedNumber().equals("") && et_dialed_number.getText().toString().equals("")) {
                    et_dialed_number.setText(settings.getLastDialedNumber());
                    et_dialed_number.setSelection(settings.getLastDialedNumber().length());
                    return;
                } else {
                    if (!(et_dialed_number.getText().toString().equals(""))) {
                        // For example, a field holding " 12345 " gives "sip:12345@" followed by
                        // the configured SIP host.
                        uriToCall = "sip:" + et_dialed_number.getText().toString().trim() + "@" + settings.get_SipIp();
                        SipProfile.getInstance().makeCall( uriToCall,getActivity());
                        // Stored trimmed, and only after makeCall is invoked, so the recall branch
                        // above offers the last number actually dialed.
                        settings.setLastDialedNumber(et_dialed_number.getText().toString().trim());
                        settings.save();

                    } else {
                        Toast.makeText(getActivity(), "No number to dial", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Keeps the call case from falling through into the ivr_button case.
                    break;
                }
            }
            case R.id.ivr_button:
                loadConfiguration();

                // The spin stops when loadConfiguration delivers a value or an error.
                ivr.startAnimation(rotationAnimation);
                break;

            case R.id.deletePhonepadDigit:
                deleteCharacterInDialpad();
                System.out.println("comes here");
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler(Callback) binds to the looper of the calling thread, so messages are handled on
        // the main thread.
        handler = new Handler(this);

        rotationAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.clockwise_rotation);
        // Repeats until rotationAnimation.cancel() is called from the loadConfiguration observer.
        rotationAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_dialpad, null);
        acc_status = (TextView) root.findViewById(R.id.acc_status_text);
        balance = (TextView) root.findViewById(R.id.balance_text);

        ivr = (ImageView) root.findViewById(R.id.ivr_button);
        ivr.setOnClickListener(this);
        header = (TextView) root.findViewById(R.id.header);
        footer = (TextView) root.findViewById(R.id.footer);
        // If SipProfile throws while reading the balance, the header and footer are already set
        // and the balance label keeps its layout text.
        try {
            header.setText(settings.getHeader());
            footer.setText(settings.getFooter());
            balance.setText("Balance: " + SipProfile.getInstance().getBalance());

        } catch (Exception e) {
            e.printStackTrace();
        }
        et_dialed_number = (EditText) root.findViewById(R.id.phonedialpad);
        et_dialed_number.setTextIsSelectable(true);


        deleteDialpadDigit = (ImageButton) root.findViewById(R.id.deletePhonepadDigit);
        deleteDialpadDigit.setOnClickListener(this);
        // A long press on delete clears the whole number, unlike a tap, which removes one
        // character.
        deleteDialpadDigit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteAllCharacterInDialpad();
                dialFeedback.hapticFeedback();
                return true;
            }
        });

        makeCallButton = (TextView) root.findViewById(R.id.make_call_button);
        makeCallButton.setOnClickListener(this);

        /********* initialize 12 keys pad of dial pad view *************************/
        View keyboard = root.findViewById(R.id.dialkeyboard);
        LinearLayout[] mRows = new LinearLayout[12];  //the keyboard has 12 keys
        // Fills mRows so that index 0 to 9 is the matching digit key, 10 is star and 11 is pound.
        // The long-press handler below relies on index 0 being the 0 key.
        setButtonView(mRows, keyboard);
        /***** if one dialpad digit button is pressed ******/
        for (LinearLayout linearLayout : mRows)
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialButtonPressed(v);
                }
            });
        /**** long press on 0 inserts "+" ***/
        mRows[0].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialFeedback.hapticFeedback();
                updatePhonePad("+");
                return true;
            }
        });

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dialFeedback.pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        Application.getInstance().removeUIListener(OnSipAccountRegisterListener.class, this);
        Application.getInstance().removeUIListener(OnBalanceUpdate.class, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            String statusText = SipProfile.getInstance().getStatusText(getActivity());
            // An empty status is shown as "Trying to register..." so the label is never blank.
            if (statusText.length() <= 0) statusText = "Trying to register...";

            acc_status.setText(statusText);

        } catch (Exception e) {
            e.printStackTrace();
            // If reading the status throws, the last known online status from SipProfile is shown
            // instead.
            acc_status.setText(SipProfile.getInstance().getLastOnlineStatus());
        }
        // Listeners are added here and removed in onPause, so balance and registration callbacks
        // only reach the fragment while it is resumed and its views exist.
        Application.getInstance().addUIListener(OnSipAccountRegisterListener.class, this);
        Application.getInstance().addUIListener(OnBalanceUpdate.class, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // ACC_STATUS_KEY puts the String from msg.obj into the status label. SIP_RECONNECT shows a
        // registering text, reloads header and footer from settings, and forwards MSG_RECONNECT to
        // PjSipService.handler.
        if (msg.what == MSG_TYPE.ACC_STATUS_KEY) {
            Log.e(getClass().getName(), "handle message");
            acc_status.setText((String) msg.obj);
        } else if (msg.what == MSG_TYPE.SIP_RECONNECT){
            try {
                acc_status.setText("Trying to register..");
                header.setText(settings.getHeader());
                footer.setText(settings.getFooter());
                // asks the SIP service to reconnect
                Message.obtain(PjSipService.handler, PjSipService.MSG_RECONNECT).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns true for every message, including unknown codes, so the Handler treats all of
        // them as handled.
        return true;
    }

    private void deleteAllCharacterInDialpad() {
        et_dialed_number.setText("");
        et_dialed_number.setSelection(0);
        makeCallButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void deleteCharacterInDialpad() {
        // Deletes the character before the cursor. For example, "12345" with the cursor at 3
        // becomes "1245" with the cursor at 2. With the cursor at 0 nothing changes.
        int dialpadLastDigitIndex = et_dialed_number.getSelectionEnd();
        StringBuilder dialedNumber = new StringBuilder(et_dialed_number.getText().toString());
        if (dialpadLastDigitIndex > 0) {
            dialedNumber.deleteCharAt(dialpadLastDigitIndex - 1);
            et_dialed_number.setText(dialedNumber.toString());
            et_dialed_number.setSelection(dialpadLastDigitIndex - 1);
        }
        // An emptied field puts the call button back to its primary color, as a long-press clear
        // does.
        if (et_dialed_number.getText().length() == 0)
            makeCallButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * inserts the character of the pressed key and gives the dial feedback
     */
    private void dialButtonPressed(View view) {
        String button_text = "";
        // Only the 12 key views from setButtonView have this listener, so the view id always
        // matches one of the cases below.
        switch (view.getId()) {
            case R.id.button1:
                button_text = "1";
                break;
            case R.id.button2:
                button_text = "2";
                break;
            case R.id.button3:
                button_text = "3";
                break;
            case R.id.button4:
                button_text = "4";
                break;
            case R.id.button5:
                button_text = "5";
                break;
            case R.id.button6:
                button_text = "6";
                break;
            case R.id.button7:
                button_text = "7";
                break;
            case R.id.button8:
                button_text = "8";
                break;
            case R.id.button9:
                button_text = "9";
                break;
            case R.id.buttonstar:
                button_text = "*";
                break;
            case R.id.button0:
                button_text = "0";
                break;
            case R.id.buttonpound:
                button_text = "#";
                break;
            default:
                break;
        }

        System.out.println("pressed key" + button_text);
        updatePhonePad(button_text);
        // Maps the key to a DialingFeedback tone index: "*" uses 11 (TONE_DTMF_S), "#" uses 10
        // (TONE_DTMF_P), and a digit such as "5" is parsed to 5, which selects TONE_DTMF_5.
        if (button_text == "*") {
            dialFeedback.giveFeedback(11);
        } else if (button_text == "#") dialFeedback.giveFeedback(10);
        else
            dialFeedback.giveFeedback(Integer.valueOf(button_text));
    }

    private void setButtonView(LinearLayout[] mRows, View km) {
        mRows[0] = (LinearLayout) km.findViewById(R.id.button0);
        mRows[1] = (LinearLayout) km.findViewById(R.id.button1);
        mRows[2] = (LinearLayout) km.findViewById(R.id.button2);
        mRows[3] = (LinearLayout) km.findViewById(R.id.button3);
        mRows[4] = (LinearLayout) km.findViewById(R.id.button4);
        mRows[5] = (LinearLayout) km.findViewById(R.id.button5);
        mRows[6] = (LinearLayout) km.findViewById(R.id.button6);
        mRows[7] = (LinearLayout) km.findViewById(R.id.button7);
        mRows[8] = (LinearLayout) km.findViewById(R.id.button8);
        mRows[9] = (LinearLayout) km.findViewById(R.id.button9);
        mRows[10] = (LinearLayout) km.findViewById(R.id.buttonstar);
        mRows[11] = (LinearLayout) km.findViewById(R.id.buttonpound);
    }

    private void updatePhonePad(String buttonText) {
        // Inserts at the cursor rather than appending. For example, "1234" with the cursor at 2,
        // after pressing 9, becomes "12934".
        int dialpadLastDigitIndex = et_dialed_number.getSelectionStart();
        et_dialed_number.getText().insert(dialpadLastDigitIndex, buttonText);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Runs when the pager shows or hides this page. A number left in StaticVars.carryNum is
        // moved into the field with the cursor at its end.
        if (menuVisible && StaticVars.carryNum.length() != 0) {
            if (et_dialed_number != null) {
                et_dialed_number.setText(StaticVars.carryNum.trim());
                et_dialed_number.setSelection(et_dialed_number.getText().length());
                // Cleared only after it is placed. If the view is not built yet, the number stays
                // pending for a later call.
                StaticVars.carryNum = "";
            }
        }
    }

    void loadConfiguration() {
        Log.e("ConfigurationFromServer", "step 1");
        // Loads the configuration on an I/O thread and delivers the reply on the main thread, so
        // the observer can touch views and post to handler directly.
        OppCodeClass.loadData(getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        Log.e(getClass().getName(), "getConfigurationFromServer----" + value);
                        // A "Success" reply, in any letter case, posts SIP_RECONNECT to this
                        // fragment's handler. Any other string is shown to the user as it is.
                        if (value.equalsIgnoreCase("Success")) {
                            Message.obtain(handler, MSG_TYPE.SIP_RECONNECT).sendToTarget();
                        } else {
                            showSnackbar(value);

                        }
                        // Stops the spin on the refresh icon started by onClick.
                        rotationAnimation.cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and shown; the spin stops as on an answer.
                        e.printStackTrace();
                        showSnackbar("Configuration failed: " + e.getMessage());
                        rotationAnimation.cancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    void showSnackbar(String str) {
        Snackbar mSnackBar;
        // A Snackbar needs a view to anchor on. The currently focused view is used, and if nothing
        // has focus no message is shown.
        if (getActivity().getCurrentFocus() != null) {
            // The duration is given in milliseconds, so the message stays up for 2000 ms.
            mSnackBar = Snackbar.make(getActivity().getCurrentFocus(), str, 2000);
            View sbView = mSnackBar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mSnackBar.show();
        }
    }
}
