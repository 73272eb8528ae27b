package com.renmevik.telcalite.sipcore;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renmevik.telcalite.AppStart;
import com.renmevik.telcalite.R;
import com.renmevik.telcalite.dialpad.DialerFragment;
import com.renmevik.telcalite.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SipEngineTest {

    @Test
    public void startRegistersAndShowsStatus() throws Exception {
        MainActivity activity = AppStart.start();
        DialerFragment dialer = AppStart.fragment(activity, DialerFragment.class);
        TextView status = (TextView) dialer.getView().findViewById(R.id.acc_status_text);
        assertEquals("Registration failed: Bad Request", status.getText().toString());
    }
}
