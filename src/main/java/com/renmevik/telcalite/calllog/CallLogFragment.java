/*
 * Shows the stored call log as a vertical list and keeps it matched to the database. One list
 * instance is handed to the adapter once and then cleared and refilled in place, so the adapter
 * always sees the current rows. The list reloads when the view is created, when the tab becomes
 * visible again, and after the adapter asks, through CallLogListener, for a row to be deleted.
 */
package com.renmevik.telcalite.calllog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmevik.telcalite.R;
import com.renmevik.telcalite.calllog.adapter.CallLogAdapter;
import com.renmevik.telcalite.calllog.db.DBHandlerCallLog;
import com.renmevik.telcalite.calllog.utils.StoreCallLog;

import java.util.ArrayList;

/**
 * Call log tab: every stored call, newest first, reloaded each time the tab becomes visible.
 */
public class CallLogFragment extends Fragment implements CallLogListener {

    /**
     * The adapter keeps this same list object, so it is never replaced, only cleared and refilled.
     */
    private final ArrayList<StoreCallLog> callLogs = new ArrayList<StoreCallLog>();
    private CallLogAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_call_log, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment passes itself as the listener, so the adapter can call deleteSingleCallLog
        // and updateCallLogs back.
        adapter = new CallLogAdapter(getActivity(), getFragmentManager(), this, callLogs);
        recyclerView.setAdapter(adapter);
        updateCallLogs();
        return recyclerView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // This can run before onCreateView, while adapter is still null; the null check skips that
        // reload.
        if (menuVisible && adapter != null) updateCallLogs();
    }

    @Override
    public void deleteSingleCallLog(Object object) {
        new DBHandlerCallLog(getActivity()).deleteSingleData((StoreCallLog) object);
        updateCallLogs();
    }

    @Override
    public void updateCallLogs() {
        // The list is cleared first, so the database rows replace the old ones instead of being
        // appended to them.
        callLogs.clear();
        callLogs.addAll(new DBHandlerCallLog(getActivity()).getAllData());
        adapter.notifyDataSetChanged();
    }
}
