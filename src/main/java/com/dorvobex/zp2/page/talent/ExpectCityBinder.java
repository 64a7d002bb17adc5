/*
 * Binds three city slots, each a text view paired with a clear icon, plus a save button, to the
 * expected-city activity. Every slot view is both a target field and a click source, so it is
 * fetched once, cast to its type and kept privately for unbind. The three city views share one
 * handler and so do the three clear icons; the activity tells the slots apart only by the view
 * passed in. unbind nulls the seven fields, detaches the seven listeners and drops the target, and
 * a second call throws.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class ExpectCityBinder<T extends ExpectCityActivity> implements Unbinder {
  protected T target;

  private View viewCity1;

  private View viewCity2;

  private View viewCity3;

  private View viewClear1;

  private View viewClear2;

  private View viewClear3;

  private View viewSave;

  public ExpectCityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // findRequiredView throws if expectCity1 is absent, and castView then throws if the view found
    // is not a TextView; each message names the field.
    View view = finder.findRequiredView(source, R.id.expectCity1, "field 'tvCity1' and method 'popCityDialog'");
    target.tvCity1 = finder.castView(view, R.id.expectCity1, "field 'tvCity1'", TextView.class);
    viewCity1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // popCityDialog receives the clicked view, so a tap on expectCity2 passes the same object
        // stored in target.tvCity2. That object is how the activity knows which slot to fill.
        target.popCityDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expectCity2, "field 'tvCity2' and method 'popCityDialog'");
    target.tvCity2 = finder.castView(view, R.id.expectCity2, "field 'tvCity2'", TextView.class);
    viewCity2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.popCityDialog(p0);
      }
    });
    // The local variable is reused for each slot; only the private fields keep a reference past
    // the constructor.
    view = finder.findRequiredView(source, R.id.expectCity3, "field 'tvCity3' and method 'popCityDialog'");
    target.tvCity3 = finder.castView(view, R.id.expectCity3, "field 'tvCity3'", TextView.class);
    viewCity3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.popCityDialog(p0);
      }
    });
    // Clear icons follow the same pattern as the city views but are cast to ImageView.
    view = finder.findRequiredView(source, R.id.expectCityClear1, "field 'ivClear1' and method 'clear'");
    target.ivClear1 = finder.castView(view, R.id.expectCityClear1, "field 'ivClear1'", ImageView.class);
    viewClear1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clear also receives the clicked icon, for example the expectCityClear3 view that is held
        // as target.ivClear3.
        target.clear(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expectCityClear2, "field 'ivClear2' and method 'clear'");
    target.ivClear2 = finder.castView(view, R.id.expectCityClear2, "field 'ivClear2'", ImageView.class);
    viewClear2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expectCityClear3, "field 'ivClear3' and method 'clear'");
    target.ivClear3 = finder.castView(view, R.id.expectCityClear3, "field 'ivClear3'", ImageView.class);
    viewClear3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear(p0);
      }
    });
    // save has no target field, so viewSave is the only reference that remains.
    viewSave = finder.findRequiredView(source, R.id.save, "method 'save'");
    viewSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvCity1 = null;
    target.tvCity2 = null;
    target.tvCity3 = null;
    target.ivClear1 = null;
    target.ivClear2 = null;
    target.ivClear3 = null;

    // Detaching happens after the target fields are nulled, so it must use the private copies.
    viewCity1.setOnClickListener(null);
    viewCity1 = null;

    viewCity2.setOnClickListener(null);
    viewCity2 = null;

    viewCity3.setOnClickListener(null);
    viewCity3 = null;

    viewClear1.setOnClickListener(null);
    viewClear1 = null;

    viewClear2.setOnClickListener(null);
    viewClear2 = null;

    viewClear3.setOnClickListener(null);
    viewClear3 = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    this.target = null;
  }
}
