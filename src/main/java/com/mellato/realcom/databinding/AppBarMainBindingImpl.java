/*
 * Wires the views of the app_bar_main layout into the fields of AppBarMainBinding and hands all
 * binding work to the included content_main binding. The static tables tell mapBindings which slot
 * of an 18-element array each view fills. The constructor casts those slots into the superclass
 * fields and registers the included binding. After that, invalidateAll, hasPendingBindings,
 * onFieldChange and executeBindings keep their state in the mDirtyFlags bitmask and pass each step
 * on to content, because this layout binds no expressions of its own.
 */
package com.mellato.realcom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellato.realcom.BR;

public class AppBarMainBindingImpl extends AppBarMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eighteen slots: slot 0 is the root, slot 1 is the included content_main
        // layout, and slots 2 to 17 are the views with ids listed below. The same count is passed
        // to mapBindings, so adding a view means raising both numbers.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        // Declares that the view in slot 0 contains content_main, whose binding goes into slot 1.
        // The name, slot and layout arrays are read in parallel, so they must stay the same length
        // and in the same order.
        sIncludes.setIncludes(0, 
            new String[] {"content_main"},
            new int[] {1},
            new int[] {com.mellato.realcom.R.layout.content_main});
        // Maps each view id to its slot, so that mapBindings places, for example, the view with id
        // toolbar into bindings[2].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mellato.realcom.R.id.toolbar, 2);
        sViewsWithIds.put(com.mellato.realcom.R.id.title_txt, 3);
        sViewsWithIds.put(com.mellato.realcom.R.id.action_notif, 4);
        sViewsWithIds.put(com.mellato.realcom.R.id.badge, 5);
        sViewsWithIds.put(com.mellato.realcom.R.id.action_direct_message, 6);
        sViewsWithIds.put(com.mellato.realcom.R.id.action_search, 7);
        sViewsWithIds.put(com.mellato.realcom.R.id.tabs, 8);
        sViewsWithIds.put(com.mellato.realcom.R.id.fade_white, 9);
        sViewsWithIds.put(com.mellato.realcom.R.id.parent_fab, 10);
        sViewsWithIds.put(com.mellato.realcom.R.id.fab_live, 11);
        sViewsWithIds.put(com.mellato.realcom.R.id.fab_download_excel, 12);
        sViewsWithIds.put(com.mellato.realcom.R.id.fab_video_conference, 13);
        sViewsWithIds.put(com.mellato.realcom.R.id.fab_group_chat, 14);
        sViewsWithIds.put(com.mellato.realcom.R.id.fab_broadcast, 15);
        sViewsWithIds.put(com.mellato.realcom.R.id.parent_fab_invisible, 16);
        sViewsWithIds.put(com.mellato.realcom.R.id.single_fab, 17);
    }

    public AppBarMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the filled array, which the private
        // constructor then consumes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AppBarMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which here is the included binding. The
        // casts follow the superclass parameter order, not slot order: actionDirectMessage takes
        // bindings[6] because action_direct_message was mapped to 6.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (com.nex3z.notificationbadge.NotificationBadge) bindings[5]
            , (com.mellato.realcom.databinding.ContentMainBinding) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.github.clans.fab.FloatingActionButton) bindings[15]
            , (com.github.clans.fab.FloatingActionButton) bindings[12]
            , (com.github.clans.fab.FloatingActionButton) bindings[14]
            , (com.github.clans.fab.FloatingActionButton) bindings[11]
            , (com.github.clans.fab.FloatingActionButton) bindings[13]
            , (android.view.View) bindings[9]
            , (com.github.clans.fab.FloatingActionMenu) bindings[10]
            , (com.github.clans.fab.FloatingActionButton) bindings[16]
            , (com.github.clans.fab.FloatingActionButton) bindings[17]
            , (com.google.android.material.tabs.TabLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Registers the included binding as local field 0, so that its changes arrive in
        // onFieldChange.
        setContainedBinding(this.content);
        // Clears the layout tag on the root view once it has served to locate it. setRootTag then
        // stores this binding on the root so that it can be found from the view later.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, so a full invalidation drops flag 0x1
                // and leaves only flag 1 set.
                mDirtyFlags = 0x2L;
        }
        // The child must be invalidated as well, because executeBindings here only forwards to it.
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Read outside the lock, because this is the child binding's own state.
        if (content.hasPendingBindings()) {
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
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the content binding, is observed. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeContent((com.mellato.realcom.databinding.ContentMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(com.mellato.realcom.databinding.ContentMainBinding ContentMain, int fieldId) {
        switch (fieldId) {
            // Only a whole-binding change counts: it sets 0x1 and returns true so that a rebind
            // follows. Other field ids return false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the work starts, so a change that
            // arrives during execution sets a fresh flag and is not lost.
            mDirtyFlags = 0;
        }
        // Runs the pending bindings of the included content_main binding, which is all there is to
        // bind here.
        executeBindingsOn(content);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): null
    flag mapping end*/
}
