/*
 * Declares the binding for the video stream activity layout and exposes its player view and
 * toolbar as public fields. A subclass maps the layout and passes both views to the protected
 * constructor. The static inflate and bind overloads are the entry points. Those without a
 * component argument use DataBindingUtil's default component and delegate to the deprecated forms,
 * which inflate or bind R.layout.activity_video_stream and cast the result.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityVideoStreamBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.exoplayer2.ui.SimpleExoPlayerView exoPlayerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * _localFieldCount is passed on unchanged; the Impl subclass passes 0 because it observes
     * nothing.
     */
    protected ActivityVideoStreamBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.exoplayer2.ui.SimpleExoPlayerView exoPlayerView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exoPlayerView = exoPlayerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityVideoStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityVideoStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityVideoStreamBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.mellato.realcom.R.layout.activity_video_stream, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityVideoStreamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityVideoStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and no attach, so the caller must add the returned root to a parent itself.
        return (ActivityVideoStreamBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.mellato.realcom.R.layout.activity_video_stream, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityVideoStreamBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityVideoStreamBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The library picks the binding class from the layout id, which is what makes this cast
        // hold.
        return (ActivityVideoStreamBinding)bind(bindingComponent, view, com.mellato.realcom.R.layout.activity_video_stream);
    }
}
