/*
 * Lists the stored calls for one number inside the call-log dialog. Each row shows the time, the
 * call type joined with the duration, and an icon chosen from the type text.
 */
package com.renmevik.telcalite.calllog.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renmevik.telcalite.R;
import com.renmevik.telcalite.calllog.utils.StoreCallLog;

import java.util.ArrayList;

public class CallLogDetailsAdapter extends RecyclerView.Adapter<CallLogDetailsAdapter.ViewHolder> {


    ArrayList<StoreCallLog> callLogs;

    /**
     * Keeps the given list; the row count always follows its current size.
     */
    public CallLogDetailsAdapter(ArrayList<StoreCallLog> callLogs) {
        this.callLogs = callLogs;
    }

    @Override
    public int getItemCount() {
        return callLogs.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        StoreCallLog callLog = callLogs.get(position);

        String logTime = callLog.getDatetime();

        Log.e("date", logTime);

        holder.time.setText(logTime);
        // Example: type "Missed call" and duration "0:12" show as "Missed call, 0:12".
        holder.callType.setText(callLog.getCallType()+", "+callLog.getDuration());

        // The stored type text is compared ignoring case, so "missed call" also selects the missed
        // icon; any other text sets no icon here.
        if (callLog.getCallType().equalsIgnoreCase("Dialed call")){
            holder.photo.setImageResource(R.mipmap.ic_outgoing);
        }
        else if (callLog.getCallType().equalsIgnoreCase("Incoming call")){
            holder.photo.setImageResource(R.mipmap.ic_incoming);
        }
        else if (callLog.getCallType().equalsIgnoreCase("Missed call")){
            holder.photo.setImageResource(R.mipmap.ic_missed);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_calls_details, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.time) TextView time;
        @Bind(R.id.callType) TextView callType;
        @Bind(R.id.image) ImageView photo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
