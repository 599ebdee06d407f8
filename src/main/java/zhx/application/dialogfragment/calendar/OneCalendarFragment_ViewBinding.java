/*
 * Connects the fragment's recyler_view_calendar field to the RecyclerView with the same id when
 * constructed, and on unbind clears the field and its own target reference.
 */
package zhx.application.dialogfragment.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zhx.application.R;

/**
 * Binds the month list of OneCalendarFragment.
 */
public class OneCalendarFragment_ViewBinding<T extends OneCalendarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OneCalendarFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyler_view_calendar = Utils.findRequiredViewAsType(source, R.id.recyler_view_calendar, "field 'recyler_view_calendar'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null on the first unbind, a second call throws, so each binding may
    // be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyler_view_calendar = null;

    this.target = null;
  }
}
