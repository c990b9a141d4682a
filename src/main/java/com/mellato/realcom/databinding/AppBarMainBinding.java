/*
 * Declares the binding for the main app-bar layout: action icons, a notification badge, a tab
 * strip, a title, the toolbar, a floating action menu with its buttons, a fade overlay, the
 * coordinator layout and the binding of an included content layout. A subclass maps the layout and
 * passes every view to the protected constructor, which only stores them. The static inflate and
 * bind overloads are the way in. The ones without a component argument use DataBindingUtil's
 * default component and delegate to the deprecated forms, which inflate or bind
 * R.layout.app_bar_main and cast the result.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.nex3z.notificationbadge.NotificationBadge;

public abstract class AppBarMainBinding extends ViewDataBinding {
    @NonNull
    public final ImageView actionDirectMessage;
    @NonNull
    public final ImageView actionNotif;
    @NonNull
    public final ImageView actionSearch;
    @NonNull
    public final NotificationBadge badge;
    /**
     * Binding of the included content layout rather than a view; the only field marked nullable.
     */
    @Nullable
    public final ContentMainBinding content;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final FloatingActionButton fabBroadcast;
    @NonNull
    public final FloatingActionButton fabDownloadExcel;
    @NonNull
    public final FloatingActionButton fabGroupChat;
    @NonNull
    public final FloatingActionButton fabLive;
    @NonNull
    public final FloatingActionButton fabVideoConference;
    @NonNull
    public final View fadeWhite;
    @NonNull
    public final FloatingActionMenu parentFab;
    @NonNull
    public final FloatingActionButton parentFabInvisible;
    @NonNull
    public final FloatingActionButton singleFab;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final TextView titleTxt;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Arguments follow the field order, alphabetical by field name. The caller must pass each view
     * in that order, because parameters of the same type, such as the seven FloatingActionButtons
     * or the three ImageViews, can be swapped without a compile error.
     */
    protected AppBarMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView actionDirectMessage
        , ImageView actionNotif
        , ImageView actionSearch
        , NotificationBadge badge
        , ContentMainBinding content
        , CoordinatorLayout coordinatorLayout
        , FloatingActionButton fabBroadcast
        , FloatingActionButton fabDownloadExcel
        , FloatingActionButton fabGroupChat
        , FloatingActionButton fabLive
        , FloatingActionButton fabVideoConference
        , View fadeWhite
        , FloatingActionMenu parentFab
        , FloatingActionButton parentFabInvisible
        , FloatingActionButton singleFab
        , TabLayout tabs
        , TextView titleTxt
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionDirectMessage = actionDirectMessage;
        this.actionNotif = actionNotif;
        this.actionSearch = actionSearch;
        this.badge = badge;
        this.content = content;
        this.coordinatorLayout = coordinatorLayout;
        this.fabBroadcast = fabBroadcast;
        this.fabDownloadExcel = fabDownloadExcel;
        this.fabGroupChat = fabGroupChat;
        this.fabLive = fabLive;
        this.fabVideoConference = fabVideoConference;
        this.fadeWhite = fadeWhite;
        this.parentFab = parentFab;
        this.parentFabInvisible = parentFabInvisible;
        this.singleFab = singleFab;
        this.tabs = tabs;
        this.titleTxt = titleTxt;
        this.toolbar = toolbar;
    }

    /**
     * Uses the default component; attachToRoot true adds the inflated root to root.
     */
    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal builds the binding for the layout id given here, so the cast to this
        // type holds.
        return (AppBarMainBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.mellato.realcom.R.layout.app_bar_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and no attach, so the root comes back unattached.
        return (AppBarMainBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.mellato.realcom.R.layout.app_bar_main, null, false, bindingComponent);
    }
    /**
     * Wraps a view that was already inflated from app_bar_main, using the default component.
     */
    @NonNull
    public static AppBarMainBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AppBarMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The library chooses the binding class from the layout id passed here.
        return (AppBarMainBinding)bind(bindingComponent, view, com.mellato.realcom.R.layout.app_bar_main);
    }
}
