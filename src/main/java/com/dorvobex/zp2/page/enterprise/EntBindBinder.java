/*
 * Binds the enterprise account-binding screen to an EntBindActivity. The constructor fills the
 * title bar, the avatar and three text inputs: name, account and password. The avatar also calls
 * takePhoto() when tapped, and two click-only views call bind() and toSignUp(). unbind() clears
 * the fields and all three listeners, and it may be called only once.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.TitleBar;

public class EntBindBinder<T extends EntBindActivity>
        implements Unbinder
{
    protected T target;
    private View avatarView;
    private View bindView;
    private View signUpView;

    public EntBindBinder(final T target, Finder finder, Object source)
    {
        this.target = target;

        View view;
        target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
        // The avatar serves as both a field and a click target, so it is found once, cast to
        // CircleImage, and given the takePhoto() listener.
        view = finder.findRequiredView(source, R.id.avatar, "field 'ciAvatar' and method 'takePhoto'");
        target.ciAvatar = finder.castView(view, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto();
            }
        });
        // The three EditText fields have no listeners, so reading their contents is left to the
        // activity.
        target.etName = finder.findRequiredViewAsType(source, R.id.name, "field 'etName'", EditText.class);
        target.etAccount = finder.findRequiredViewAsType(source, R.id.entAccount, "field 'etAccount'", EditText.class);
        target.etPwd = finder.findRequiredViewAsType(source, R.id.entPwd, "field 'etPwd'", EditText.class);
        // The bind and sign-up views have no activity fields. The binder keeps them only so it can
        // detach their listeners.
        view = finder.findRequiredView(source, R.id.bind, "method 'bind'");
        bindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bind();
            }
        });
        view = finder.findRequiredView(source, R.id.signUp, "method 'toSignUp'");
        signUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSignUp();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbBar = null;
        target.ciAvatar = null;
        target.etName = null;
        target.etAccount = null;
        target.etPwd = null;

        avatarView.setOnClickListener(null);
        avatarView = null;
        bindView.setOnClickListener(null);
        bindView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;
        this.target = null;
    }
}
