/*
 * Connects MineInfoActivity's fields to views in its layout and sends clicks on four rows to its
 * bindClick method; unbind then undoes both. The one-argument constructor searches the window's
 * decor view, and the two-argument one finds each required view, casts it to the field's type and
 * assigns it. It also keeps its own reference to every view that gets a listener. unbind may run
 * only once after construction: it clears the activity fields, detaches each listener and drops
 * the held views.
 */
package com.cyveren.myanhui.ui.mine.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.judd.trump.widget.commonview.MenuItem;
import com.cyveren.myanhui.R;

public class MineInfoActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind, which relies on that null to detect a second
     * call.
     */
    private MineInfoActivity target;
    /**
     * These four views are held here, apart from the activity's fields, so unbind can still remove
     * their listeners after nulling those fields; layoutHeadPicView has no matching activity field
     * at all.
     */
    private View qqRlView;
    private View wxRlView;
    private View sinaRlView;
    private View layoutHeadPicView;

    public MineInfoActivity_ViewBinding(MineInfoActivity target) {
        // The decor view is the root of the whole window, so every lookup below searches the full
        // activity layout; this only works once the activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    public MineInfoActivity_ViewBinding(final MineInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, so a layout that drops or retypes one of these views fails here at bind
        // time instead of later with a null field.
        target.mHeadPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'mHeadPic'", ImageView.class);
        target.mMenuNickname = Utils.findRequiredViewAsType(source, R.id.menuNickname, "field 'mMenuNickname'", MenuItem.class);
        target.mMenuSex = Utils.findRequiredViewAsType(source, R.id.menuSex, "field 'mMenuSex'", MenuItem.class);
        target.mMenuSign = Utils.findRequiredViewAsType(source, R.id.menuSign, "field 'mMenuSign'", MenuItem.class);
        target.mMenuDesc = Utils.findRequiredViewAsType(source, R.id.menuDesc, "field 'mMenuDesc'", MenuItem.class);
        target.mMenuPhone = Utils.findRequiredViewAsType(source, R.id.menuPhone, "field 'mMenuPhone'", MenuItem.class);
        target.qqBindTv = Utils.findRequiredViewAsType(source, R.id.qq_bind_tv, "field 'qqBindTv'", TextView.class);
        target.qqUnbindLl = Utils.findRequiredViewAsType(source, R.id.qq_unbind_ll, "field 'qqUnbindLl'", LinearLayout.class);
        // A view that is both a field and a click target is looked up once, then cast for the
        // field and given the listener; the message names both uses so a missing view reports
        // both.
        View qq_rl = Utils.findRequiredView(source, R.id.qq_rl, "field 'qqRl' and method 'bindClick'");
        target.qqRl = Utils.castView(qq_rl, R.id.qq_rl, "field 'qqRl'", RelativeLayout.class);
        qqRlView = qq_rl;
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a fast double tap calls bindClick once; all four rows share bindClick, which must
        // tell them apart by the clicked view.
        qq_rl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bindClick(clickedView);
            }
        });
        target.wxBindTv = Utils.findRequiredViewAsType(source, R.id.wx_bind_tv, "field 'wxBindTv'", TextView.class);
        target.wxUnbindLl = Utils.findRequiredViewAsType(source, R.id.wx_unbind_ll, "field 'wxUnbindLl'", LinearLayout.class);
        View wx_rl = Utils.findRequiredView(source, R.id.wx_rl, "field 'wxRl' and method 'bindClick'");
        target.wxRl = Utils.castView(wx_rl, R.id.wx_rl, "field 'wxRl'", RelativeLayout.class);
        wxRlView = wx_rl;
        wx_rl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bindClick(clickedView);
            }
        });
        target.sinaBindTv = Utils.findRequiredViewAsType(source, R.id.sina_bind_tv, "field 'sinaBindTv'", TextView.class);
        target.sinaUnbindLl = Utils.findRequiredViewAsType(source, R.id.sina_unbind_ll, "field 'sinaUnbindLl'", LinearLayout.class);
        View sina_rl = Utils.findRequiredView(source, R.id.sina_rl, "field 'sinaRl' and method 'bindClick'");
        target.sinaRl = Utils.castView(sina_rl, R.id.sina_rl, "field 'sinaRl'", RelativeLayout.class);
        sinaRlView = sina_rl;
        sina_rl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bindClick(clickedView);
            }
        });
        View view;
        // layoutHeadPic is only a click target, so it is found but never cast or stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.layoutHeadPic, "method 'bindClick'");
        layoutHeadPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.bindClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MineInfoActivity target = this.target;
        // Taking and clearing target before anything else makes a second unbind throw here, before
        // it can touch the view references already nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadPic = null;
        target.mMenuNickname = null;
        target.mMenuSex = null;
        target.mMenuSign = null;
        target.mMenuDesc = null;
        target.mMenuPhone = null;
        target.qqBindTv = null;
        target.qqUnbindLl = null;
        target.qqRl = null;
        target.wxBindTv = null;
        target.wxUnbindLl = null;
        target.wxRl = null;
        target.sinaBindTv = null;
        target.sinaUnbindLl = null;
        target.sinaRl = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // anonymous listener classes, which capture target.
        qqRlView.setOnClickListener(null);
        qqRlView = null;
        wxRlView.setOnClickListener(null);
        wxRlView = null;
        sinaRlView.setOnClickListener(null);
        sinaRlView = null;
        layoutHeadPicView.setOnClickListener(null);
        layoutHeadPicView = null;
    }
}
