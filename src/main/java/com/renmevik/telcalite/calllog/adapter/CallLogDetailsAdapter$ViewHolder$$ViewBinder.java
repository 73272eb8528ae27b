/*
 * Connects the time, call-type and photo views of a call-detail row to
 * CallLogDetailsAdapter.ViewHolder fields, and nulls them on unbind.
 */
package com.renmevik.telcalite.calllog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmevik.telcalite.R;

public class CallLogDetailsAdapter$ViewHolder$$ViewBinder<T extends CallLogDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws, naming the field, if the row layout lacks the id; castView converts the
   * view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.callType, "field 'callType'");
    target.callType = finder.castView(view, R.id.callType, "field 'callType'");
    view = finder.findRequiredView(source, R.id.image, "field 'photo'");
    target.photo = finder.castView(view, R.id.image, "field 'photo'");
  }

  @Override public void unbind(T target) {
    target.time = null;
    target.callType = null;
    target.photo = null;
  }
}
