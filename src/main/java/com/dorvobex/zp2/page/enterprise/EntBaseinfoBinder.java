/*
 * Binds the enterprise base-info screen to an EntBaseinfoActivity. The constructor fills five view
 * fields and attaches four debounced click handlers: verify, detail, save and photo. Two of these
 * have fields and clicks, and the other three are click-only views with no activity field.
 * unbind() nulls the fields and detaches all four listeners, and it works only once.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.TitleBar;

public class EntBaseinfoBinder<T extends EntBaseinfoActivity>
        implements Unbinder
{
    protected T target;
    /**
     * Each of these four fields holds a view only so that unbind() can remove its listener.
     */
    private View toVerifyView;
    private View toEntDetailView;
    private View saveView;
    private View avatarFrameView;

    public EntBaseinfoBinder(final T target, Finder finder, Object source)
    {
        this.target = target;

        View view;
        target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
        view = finder.findRequiredView(source, R.id.toEntVerify, "field 'vToVerify' and method 'toEntVerify'");
        // vToVerify is typed as plain View, so no cast is needed and any view class at this id is
        // accepted.
        target.vToVerify = view;
        toVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toEntVerify();
            }
        });
        // The avatar image at R.id.avatar gets no handler. Photo clicks are wired to a different
        // id, R.id.avatarView, further down.
        target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
        target.etName = finder.findRequiredViewAsType(source, R.id.name, "field 'etName'", EditText.class);
        target.tvDetailTip = finder.findRequiredViewAsType(source, R.id.entDetailTip, "field 'tvDetailTip'", TextView.class);
        // Click-only views use findRequiredView without a cast, and their descriptions name only
        // the method.
        view = finder.findRequiredView(source, R.id.toEntDetail, "method 'toEntDetail'");
        toEntDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toEntDetail();
            }
        });
        view = finder.findRequiredView(source, R.id.save, "method 'save'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        // Tapping the view at R.id.avatarView calls takePhoto(). It is separate from the
        // CircleImage field ciAvatar.
        view = finder.findRequiredView(source, R.id.avatarView, "method 'takePhoto'");
        avatarFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbBar = null;
        target.vToVerify = null;
        target.ciAvatar = null;
        target.etName = null;
        target.tvDetailTip = null;

        toVerifyView.setOnClickListener(null);
        toVerifyView = null;
        toEntDetailView.setOnClickListener(null);
        toEntDetailView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        avatarFrameView.setOnClickListener(null);
        avatarFrameView = null;
        this.target = null;
    }
}
