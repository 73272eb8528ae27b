/*
 * Robolectric tests of the call log, run from the real app start. They cover row order and day
 * headers, a tap on a row handing its number to the dial pad, the per-number dialog and its delete
 * button, and the database calls themselves. Rows are written straight to DBHandlerCallLog on the
 * application context, which the app's fragment also reads, before AppStart.start() builds the
 * screens.
 */
package com.renmevik.telcalite.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevik.telcalite.AppStart;
import com.renmevik.telcalite.R;
import com.renmevik.telcalite.calllog.db.DBHandlerCallLog;
import com.renmevik.telcalite.calllog.utils.DateCheck;
import com.renmevik.telcalite.calllog.utils.StoreCallLog;
import com.renmevik.telcalite.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    /**
     * Built with DateCheck.format, so getDateStatus can parse it and the stored rows use the app's
     * own format.
     */
    private static final String TODAY = DateCheck.format(new Date());
    /**
     * Exactly 24 hours earlier, which makes it the previous calendar day, so the row gets
     * "Yesterday".
     */
    private static final String YESTERDAY = DateCheck.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));

    private DBHandlerCallLog db;

    @Before
    public void setUp() {
        db = new DBHandlerCallLog(RuntimeEnvironment.getApplication());
    }

    /**
     * Each row gets the name "Name <number>" and duration "1:05", which the assertions below
     * depend on.
     */
    private void add(String number, String datetime, String callType) {
        StoreCallLog callLog = new StoreCallLog();
        callLog.setName("Name " + number);
        callLog.setNumber(number);
        callLog.setDatetime(datetime);
        callLog.setCallType(callType);
        callLog.setDuration("1:05");
        db.add(callLog);
    }

    /** The row views of a list, laid out as the screen shows them. */
    private static View row(RecyclerView list, int position) {
        // Rows exist only after measure and layout; a 480 by 2000 area holds every row these tests
        // add.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView callLogList(MainActivity activity) {
        // The fragment's root view is the RecyclerView itself, as onCreateView returns it.
        return (RecyclerView) AppStart.fragment(activity, CallLogFragment.class).getView();
    }

    @Test
    public void rowsShowNewestFirstWithOneHeaderPerDay() throws Exception {
        // Rows are added in the order 111, 222, 333; the list must show them as 333, 222, 111.
        add("111", YESTERDAY, "Missed call");
        add("222", TODAY, "Dialed call");
        add("333", TODAY, "Incoming call");
        RecyclerView list = callLogList(AppStart.start());

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("333", text(row(list, 0), R.id.number));
        assertEquals("Today", text(row(list, 0), R.id.dateStatus));
        // The second "Today" row hides its header, because the row above already shows it.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.dateStatus).getVisibility());
        assertEquals("111", text(row(list, 2), R.id.number));
        assertEquals("Yesterday", text(row(list, 2), R.id.dateStatus));
        // A row with no image URI shows the placeholder drawable.
        assertEquals(R.drawable.ic_empty_image, shadowOf(((ImageView) row(list, 2).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingRowPutsItsNumberInTheDialPad() throws Exception {
        add("01712", TODAY, "Dialed call");
        MainActivity activity = AppStart.start();

        row(callLogList(activity), 0).findViewById(R.id.parentLay).performClick();
        AppStart.idle();

        // The tap switches to page 1, the dial pad, and fills in the number.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("01712", ((EditText) activity.findViewById(R.id.phonedialpad)).getText().toString());

        // A stored number with spaces around it is handed over trimmed.
        add(" 0199 ", TODAY, "Dialed call");
        // Going back to page 0 makes setMenuVisibility reload the list, so the new row is at
        // position 0.
        activity.setBottomNavigationPosition(0);
        AppStart.idle();
        row(callLogList(activity), 0).findViewById(R.id.parentLay).performClick();
        AppStart.idle();
        assertEquals("0199", ((EditText) activity.findViewById(R.id.phonedialpad)).getText().toString());
    }

    @Test
    public void photoListsCallsOfTheNumberAndDeleteRemovesTheRow() throws Exception {
        add("777", YESTERDAY, "Dialed call");
        add("555", YESTERDAY, "Missed call");
        add("555", TODAY, "Incoming call");
        RecyclerView list = callLogList(AppStart.start());

        // Tapping the photo of the newest 555 row opens a dialog that lists only the calls of that
        // number.
        row(list, 0).findViewById(R.id.image).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView details = AppStart.find(dialog.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, details.getAdapter().getItemCount());
        // The detail line joins the call type and the duration.
        assertEquals("Incoming call, 1:05", text(row(details, 0), R.id.callType));
        assertEquals(R.mipmap.ic_incoming, shadowOf(((ImageView) row(details, 0).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_missed, shadowOf(((ImageView) row(details, 1).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        // The negative button deletes the tapped call, Incoming, and leaves the older Missed call
        // of 555.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idle();

        // The main list has refreshed as well: 3 rows minus 1 leaves 2, with 555 still first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("555", text(row(list, 0), R.id.number));
        assertEquals("Missed call", db.getLogByNumber("555").get(0).getCallType());
        assertEquals(1, db.getLogByNumber("555").size());
    }

    @Test
    public void storageCallsKeepRowsRight() {
        add("111", TODAY, "Dialed call");
        add("222", TODAY, "Missed call");
        StoreCallLog probe = new StoreCallLog();
        probe.setNumber("222");
        assertTrue(db.checkDataIfExist(probe));
        probe.setNumber("999");
        assertFalse(db.checkDataIfExist(probe));
        // After two inserts into an empty table the last row id is 2.
        assertEquals(2, db.getLastRowID());

        StoreCallLog first = db.getLogByNumber("111").get(0);
        first.setName("Renamed");
        first.setDuration("9:99");
        // updateData reports one changed row, yet only the name changes; the duration stays
        // "1:05".
        assertEquals(1, db.updateData(first));
        assertEquals("Renamed", db.getLogByNumber("111").get(0).getName());
        assertEquals("1:05", db.getLogByNumber("111").get(0).getDuration());

        db.deleteSingleData(first);
        assertEquals(0, db.getLogByNumber("111").size());
        assertEquals(1, db.getAllData().size());
        db.deleteAll();
        // After deleteAll the last row id reads 0 again.
        assertEquals(0, db.getLastRowID());
    }

    @Test
    public void upgradeRecreatesTheTable() {
        add("111", TODAY, "Dialed call");
        // An upgrade from version 1 to 2 drops the stored rows and leaves an empty table that
        // still takes new rows.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getAllData().size());
        add("222", TODAY, "Dialed call");
        assertEquals("222", db.getAllData().get(0).getNumber());
    }

    @Test
    public void dayHeadersFollowTheStoredDate() {
        assertEquals("Today", DateCheck.getDateStatus(TODAY));
        assertEquals("Yesterday", DateCheck.getDateStatus(YESTERDAY));
        // Days other than today and yesterday are shown in "dd MMM yyyy" form.
        assertEquals("03 Feb 2020", DateCheck.getDateStatus("2020-02-03 10:00:00"));
        // Text that does not parse comes back unchanged.
        assertEquals("not a date", DateCheck.getDateStatus("not a date"));

        // A day that comes back after another day's rows gets its header again.
        add("111", TODAY, "Dialed call");
        add("222", YESTERDAY, "Dialed call");
        add("333", TODAY, "Dialed call");
        ArrayList<StoreCallLog> rows = db.getAllData();
        assertEquals("Today", rows.get(0).getDateStatus());
        assertEquals("Yesterday", rows.get(1).getDateStatus());
        assertEquals("Today", rows.get(2).getDateStatus());
    }
}
