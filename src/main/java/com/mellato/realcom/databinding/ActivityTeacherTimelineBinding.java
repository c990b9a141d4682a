/*
 * Declares the binding type for the teacher timeline activity layout: one public view field per
 * id-bearing view, plus the binding of the included content layout. The protected constructor only
 * stores the views it is given by a subclass that has already mapped the layout, and passes the
 * observed-field count on to ViewDataBinding. The static inflate and bind methods are the entry
 * points. The short forms fill in the default binding component and delegate to the deprecated
 * forms, which inflate or bind R.layout.activity_teacher_timeline and cast the result to this
 * type.
 */
package com.mellato.realcom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTeacherTimelineBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView background;
    @NonNull
    public final EditText catalogDesc;
    @NonNull
    public final EditText catalogName;
    @NonNull
    public final Button catalogSubmit;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView complaintBtn;
    /**
     * Binding of the included content layout rather than a view; the only field marked nullable.
     */
    @Nullable
    public final ContentTeacherTimelineBinding content;
    @NonNull
    public final View dimBgCatalog;
    @NonNull
    public final ImageView editBtn;
    @NonNull
    public final ImageView imageExample;
    @NonNull
    public final ImageView imageUpload;
    @NonNull
    public final NestedScrollView nestedScrollViewCatalog;
    @NonNull
    public final TextView otherImagetBtn;
    @NonNull
    public final TextView rotateBtn;
    @NonNull
    public final RelativeLayout selectImageBtn;
    @NonNull
    public final RelativeLayout selectedImage;
    @NonNull
    public final TextView titleAdd;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final TextView toolbarName;
    @NonNull
    public final TextView toolbarTotalConsul;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout viewA;
    /**
     * Parameters arrive in field order. The Impl subclass casts each one from its mapped view
     * array, so a type mismatch fails there with a ClassCastException, not here.
     */
    protected ActivityTeacherTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatar
        , ImageView background
        , EditText catalogDesc
        , EditText catalogName
        , Button catalogSubmit
        , com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar
        , ImageView complaintBtn
        , ContentTeacherTimelineBinding content
        , View dimBgCatalog
        , ImageView editBtn
        , ImageView imageExample
        , ImageView imageUpload
        , NestedScrollView nestedScrollViewCatalog
        , TextView otherImagetBtn
        , TextView rotateBtn
        , RelativeLayout selectImageBtn
        , RelativeLayout selectedImage
        , TextView titleAdd
        , androidx.appcompat.widget.Toolbar toolbar
        , TextView toolbarName
        , TextView toolbarTotalConsul
        , com.google.android.material.appbar.AppBarLayout viewA
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.background = background;
        this.catalogDesc = catalogDesc;
        this.catalogName = catalogName;
        this.catalogSubmit = catalogSubmit;
        this.collapsingToolbar = collapsingToolbar;
        this.complaintBtn = complaintBtn;
        this.content = content;
        this.dimBgCatalog = dimBgCatalog;
        this.editBtn = editBtn;
        this.imageExample = imageExample;
        this.imageUpload = imageUpload;
        this.nestedScrollViewCatalog = nestedScrollViewCatalog;
        this.otherImagetBtn = otherImagetBtn;
        this.rotateBtn = rotateBtn;
        this.selectImageBtn = selectImageBtn;
        this.selectedImage = selectedImage;
        this.titleAdd = titleAdd;
        this.toolbar = toolbar;
        this.toolbarName = toolbarName;
        this.toolbarTotalConsul = toolbarTotalConsul;
        this.viewA = viewA;
    }

    /**
     * Uses DataBindingUtil's default component, so any default component set earlier applies;
     * attachToRoot true adds the inflated root to root.
     */
    @NonNull
    public static ActivityTeacherTimelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTeacherTimelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal returns the layout's binding as a ViewDataBinding; the cast holds
        // because the layout id fixed here belongs to this type.
        return (ActivityTeacherTimelineBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.mellato.realcom.R.layout.activity_teacher_timeline, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTeacherTimelineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTeacherTimelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and no attach, the returned root has no parent and the layout params
        // on the XML root are not applied.
        return (ActivityTeacherTimelineBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.mellato.realcom.R.layout.activity_teacher_timeline, null, false, bindingComponent);
    }
    /**
     * Wraps a view that was already inflated from activity_teacher_timeline, using the default
     * component.
     */
    @NonNull
    public static ActivityTeacherTimelineBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTeacherTimelineBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes the layout id to ViewDataBinding.bind so the library can pick the matching
        // binding class.
        return (ActivityTeacherTimelineBinding)bind(bindingComponent, view, com.mellato.realcom.R.layout.activity_teacher_timeline);
    }
}
