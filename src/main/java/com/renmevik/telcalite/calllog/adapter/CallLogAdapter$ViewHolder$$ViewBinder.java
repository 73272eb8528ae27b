/*
 * Connects each view in a call-log row layout to the matching CallLogAdapter.ViewHolder field, and
 * clears those fields again on unbind.
 */
package com.renmevik.telcalite.calllog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmevik.telcalite.R;

public class CallLogAdapter$ViewHolder$$ViewBinder<T extends CallLogAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws, naming the field, if the row lacks that id, and castView converts the view
   * to the field's declared type; R.id.time feeds the date field and R.id.image feeds photo, so
   * ids and field names do not always match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.time, "field 'date'");
    target.date = finder.castView(view, R.id.time, "field 'date'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.image, "field 'photo'");
    target.photo = finder.castView(view, R.id.image, "field 'photo'");
    view = finder.findRequiredView(source, R.id.dateStatus, "field 'dateStatus'");
    target.dateStatus = finder.castView(view, R.id.dateStatus, "field 'dateStatus'");
    view = finder.findRequiredView(source, R.id.parentLay, "field 'parentLay'");
    target.parentLay = finder.castView(view, R.id.parentLay, "field 'parentLay'");
  }

  /**
   * Nulls every bound field so the holder keeps no references to views that are being released.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.number = null;
    target.date = null;
    target.duration = null;
    target.photo = null;
    target.dateStatus = null;
    target.parentLay = null;
  }
}
