/*
 * Shows stored call-log entries in a RecyclerView, one row per StoreCallLog, with name, number,
 * time, duration, a photo and an optional date heading. Tapping a row puts the number in
 * StaticVars.carryNum and switches the host MainActivity's bottom navigation to position 1.
 * Tapping the photo queries DBHandlerCallLog for every stored call to that number, shows them in a
 * dialog, and offers deletion through the CallLogListener. The adapter keeps a reference to the
 * list it receives, so whoever changes that list must notify the adapter.
 */
package com.renmevik.telcalite.calllog.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renmevik.telcalite.R;
import com.renmevik.telcalite.calllog.CallLogListener;
import com.renmevik.telcalite.calllog.db.DBHandlerCallLog;
import com.renmevik.telcalite.calllog.utils.StoreCallLog;
import com.renmevik.telcalite.main.activity.MainActivity;
import com.renmevik.telcalite.main.utils.StaticVars;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.ViewHolder> {


    /**
     * Must be a MainActivity at run time, since row clicks cast it to one.
     */
    Activity activity;
    ArrayList<StoreCallLog> callLogs;
    FragmentManager fragmentManager;
    /**
     * Receives the delete request from the photo dialog.
     */
    CallLogListener listener;



    public CallLogAdapter(Activity activity, FragmentManager fragmentManager, CallLogListener listener, ArrayList<StoreCallLog> callLogs) {
        this.listener=listener;
        this.callLogs = callLogs;
        this.fragmentManager = fragmentManager;
        this.activity= activity;
    }

    @Override
    public int getItemCount() {
        return callLogs.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Position indexes the shared list directly; getItemCount bounds it by the same list's
        // size.
        final StoreCallLog callLog = callLogs.get(position);
        holder.name.setText(callLog.getName());
        holder.number.setText(callLog.getNumber());

        String logTime = callLog.getDatetime();

        holder.date.setText(logTime);
        holder.duration.setText(callLog.getDuration());

        // Rows without an image URI get the placeholder explicitly, because holders are recycled
        // and would otherwise keep a photo from an earlier row.
        if (!TextUtils.isEmpty(callLog.getImageUri())) {
            Picasso.with(holder.photo.getContext()).load(callLog.getImageUri()).into(holder.photo);
        }
        else{
            holder.photo.setImageResource(R.drawable.ic_empty_image);
        }


        // The number is left in a shared static field before the navigation switch; the cast
        // throws ClassCastException if the activity is not a MainActivity.
        holder.parentLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity item = (MainActivity) activity;
                StaticVars.carryNum=callLog.getNumber();
                item.setBottomNavigationPosition(1);
            }
        });

        // Tapping the photo lists every call of this number; Delete removes this row.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail list is built on every tap from a fresh database query, so it
                // includes rows stored after this list was bound.
                RecyclerView details = new RecyclerView(activity);
                details.setLayoutManager(new LinearLayoutManager(activity));
                details.setAdapter(new CallLogDetailsAdapter(new DBHandlerCallLog(activity).getLogByNumber(callLog.getNumber())));
                new AlertDialog.Builder(activity)
                        .setTitle(callLog.getNumber())
                        .setView(details)
                        .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the tapped entry to the listener; the adapter itself
                                // changes neither the database nor callLogs.
                                listener.deleteSingleCallLog(callLog);
                            }
                        })
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });

        // Returning false leaves the long press unconsumed, so normal long-click handling still
        // runs.
        holder.parentLay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // getAllData fills dateStatus only on the first entry of each date group, so the heading
        // appears once per group; both branches set visibility because a reused holder may carry
        // the other state.
        if (TextUtils.isEmpty(callLog.getDateStatus())) {
            holder.dateStatus.setVisibility(View.GONE);
        }
        else {
            holder.dateStatus.setVisibility(View.VISIBLE);
            holder.dateStatus.setText(callLog.getDateStatus());
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent lets the layout's params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_call_logs, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fields are package-private so the generated ViewBinder can assign them when ButterKnife.bind
     * runs in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name) TextView name;
        @Bind(R.id.number) TextView number;
        @Bind(R.id.time) TextView date;
        @Bind(R.id.duration) TextView duration;
        @Bind(R.id.image) ImageView photo;
        @Bind(R.id.dateStatus) TextView dateStatus;
        @Bind(R.id.parentLay) RelativeLayout parentLay;



        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
