/*
 * Shows an in-call keypad as a dialog. Each key press adds its character to a digits field and
 * sends it as DTMF on one call through SipProfile. newInstance stores the call id in the fragment
 * arguments, and updatePhonePad reads it back on every press, so the fragment should be created
 * through newInstance. onCreateDialog builds the keypad view and wraps it in an AlertDialog whose
 * Done button dismisses it. setButtonView fills a 12-slot array with the key views, and each slot
 * gets a listener that routes to dialButtonPressed.
 */
package com.renmevik.telcalite.dialpad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renmevik.telcalite.R;
import com.renmevik.telcalite.sipcore.engine.SipProfile;

public class DtmfDialogFragment extends  DialogFragment {
    private static final String EXTRA_CALL_ID="call_id";

    EditText digitsField;

    /**
     * Keeping the id in arguments rather than a field lets it be restored if the system recreates
     * the fragment.
     */
    public static DtmfDialogFragment newInstance(int callId) {
         DtmfDialogFragment frag = new  DtmfDialogFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_CALL_ID, callId);
        frag.setArguments(args);

        return(frag);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public View getCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with container (null from onCreateDialog) and attachToRoot false. The
        // AlertDialog hosts the view through setView.
        View root=inflater.inflate(R.layout.in_call_dialpad, container, false);
        View km=root.findViewById(R.id.dialkeyboard);
        digitsField=(EditText)root.findViewById(R.id.digitsText);

        LinearLayout[] mRows = new LinearLayout[12];  //the keyboard has 12 keys
        setButtonView(mRows, km);

        for (LinearLayout linearLayout : mRows)
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialButtonPressed(v);
                }
            });

       // setTextIsSelectable exists from Honeycomb on, hence the version check.
       if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) digitsField.setTextIsSelectable(true);

        return(root);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built on each onCreateDialog call, so the digits field starts empty every time the
        // dialog is shown.
        return new AlertDialog.Builder(getActivity())
                .setView(getCustomView(getActivity().getLayoutInflater(), null, savedInstanceState))
                .setCancelable(true)
                .setNeutralButton("Done", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }
    /**
     * inserts the character of the pressed key and sends it as DTMF
     */
    private void dialButtonPressed(View view) {
        String button_text = "";
        // Only the 12 key views from setButtonView call this method, so the id always matches a
        // case.
        switch (view.getId()){
            case R.id.button1: button_text = "1";
                break;
            case R.id.button2: button_text = "2";
                break;
            case R.id.button3: button_text = "3";
                break;
            case R.id.button4: button_text = "4";
                break;
            case R.id.button5: button_text = "5";
                break;
            case R.id.button6: button_text = "6";
                break;
            case R.id.button7: button_text = "7";
                break;
            case R.id.button8: button_text = "8";
                break;
            case R.id.button9: button_text = "9";
                break;
            case R.id.buttonstar: button_text = "*";
                break;
            case R.id.button0: button_text = "0";
                break;
            case R.id.buttonpound: button_text = "#";
                break;
            default:
                break;
        }
        updatePhonePad(button_text);
    }

    /**
     * Index 0 to 9 holds the matching digit key, 10 holds star and 11 holds pound.
     */
    private void setButtonView(LinearLayout[] mRows, View km){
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
        // Inserts at the cursor. For example, "12" with the cursor at 2, after pressing "#",
        // becomes "12#".
        int selectionStart = digitsField.getSelectionStart();
        digitsField.getText().insert(selectionStart, buttonText);

        // Sends only the character just pressed, to the call whose id newInstance stored, so each
        // press produces one DTMF digit.
        SipProfile.getInstance().sendDTMF(getArguments().getInt(EXTRA_CALL_ID), buttonText);
    }
}
