/*
 * Binds activity_main, a DrawerLayout root that holds two includes, app_bar_main and
 * nav_header_main, plus the navigation view. mapBindings fills five slots: the drawer at 0, the
 * app-bar binding at 1, the header binding at 2, a LinearLayout at 3 that hosts the header
 * include, and nav_view at 4. The two child bindings are observed as local fields 0 and 1 with
 * dirty flags 0x1 and 0x2, while 0x4 is the catch-all bit. Invalidation, pending checks, the
 * lifecycle owner and execution are forwarded to both children, appBar first.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellato.realcom.BR;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // setIncludes is keyed by the slot of the view that contains the include: slot 0, the
        // drawer, holds app_bar_main, whose binding lands in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"app_bar_main"},
            new int[] {1},
            new int[] {com.mellato.realcom.R.layout.app_bar_main});
        // Here the container is the LinearLayout in slot 3, and the binding of nav_header_main
        // lands in slot 2.
        sIncludes.setIncludes(3, 
            new String[] {"nav_header_main"},
            new int[] {2},
            new int[] {com.mellato.realcom.R.layout.nav_header_main});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.nav_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.mellato.realcom.databinding.AppBarMainBinding) bindings[1]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.mellato.realcom.databinding.NavHeaderMainBinding) bindings[2]
            , (com.google.android.material.navigation.NavigationView) bindings[4]
            );
        setContainedBinding(this.appBar);
        setContainedBinding(this.header);
        // The drawer is both the root and a field of its own, so its layout tag is cleared through
        // drawerLayout; mboundView3 is used here only to clear its tag.
        this.drawerLayout.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is flag 2; both children are invalidated next so that a full rebind reaches
                // them as well.
                mDirtyFlags = 0x4L;
        }
        appBar.invalidateAll();
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is appBar and field 1 is header, matching flags 0x1 and 0x2; any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((com.mellato.realcom.databinding.AppBarMainBinding) object, fieldId);
            case 1 :
                return onChangeHeader((com.mellato.realcom.databinding.NavHeaderMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(com.mellato.realcom.databinding.AppBarMainBinding AppBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(com.mellato.realcom.databinding.NavHeaderMainBinding Header, int fieldId) {
        // As with the app bar, only BR._all marks the header dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(appBar);
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): header
        flag 2 (0x4L): null
    flag mapping end*/
}
