/*
 * Binds the enterprise authentication screen to an EntAuthActivity. It sets the title bar, the
 * picture ImageView and the next-step button, and routes clicks on the picture to takePhoto() and
 * on the button to save(). unbind() clears those fields and both listeners, and it may be called
 * only once.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EntAuthBinder<T extends EntAuthActivity>
        implements Unbinder 
{
   protected T target;
   private View authPicView;
   private View saveBtnView;

   public EntAuthBinder(final T target, Finder finder, Object source) {
       this.target = target;

       View view;
       // The title bar is looked up but gets no listener, so no view is kept for it.
       target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
       view = finder.findRequiredView(source, R.id.auth_pic, "field 'authPic' and method 'takePhoto'");
       target.authPic = finder.castView(view, R.id.auth_pic, "field 'authPic'", ImageView.class);
       authPicView = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.takePhoto();
          }
       });
       // The id and the field name differ, so a layout change must keep this id on the save
       // button.
       view = finder.findRequiredView(source, R.id.ent_next_step3, "field 'saveBtn' and method 'save'");
       target.saveBtn = finder.castView(view, R.id.ent_next_step3, "field 'saveBtn'", TextView.class);
       saveBtnView = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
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
       target.authPic = null;
       target.saveBtn = null;

       authPicView.setOnClickListener(null);
       authPicView = null;
       saveBtnView.setOnClickListener(null);
       saveBtnView = null;
       this.target = null;
   }
}
