// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import com.dorvobex.zp2.zxing.view.ViewfinderView;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

public class ScanBarcodeActivityUnbinder<T extends ScanBarcodeActivity> implements Unbinder {
  protected T target;

  public ScanBarcodeActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.vViewFinderView = finder.findRequiredViewAsType(source, R.id.scanBarcodeViewfinder, "field 'vViewFinderView'", ViewfinderView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.vViewFinderView = null;

    this.target = null;
  }
}
