/*
 * Backs a ListView of teachers. Each row shows the name, description and a round profile picture
 * from the TeacherModel at the matching position. Rows are recycled: an existing convertView is
 * reused and only its contents are rebound, so every field must be set on every call.
 */
package com.mellato.realcom.modules.teacher;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;

import java.util.List;

public class TeacherAdapter extends BaseAdapter {
    ImageLoader imageLoader = RealcomApplication.getInstance().getImageLoader();
    private Activity activity;
    private LayoutInflater inflater;
    private List<TeacherModel> RSDokterItems;

    public TeacherAdapter(Activity activity, List<TeacherModel> RSDokterItems) {
        this.activity = activity;
        // Keeps the caller's list itself, so the count and the rows follow any changes the caller
        // makes to it.
        this.RSDokterItems = RSDokterItems;
    }

    @Override
    public int getCount() {
        return RSDokterItems.size();
    }

    @Override
    public Object getItem(int location) {
        return RSDokterItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Obtain the inflater on first use
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_teacher, null);

        if (imageLoader == null)
            imageLoader = RealcomApplication.getInstance().getImageLoader();

        TextView TVTitle = convertView.findViewById(R.id.title);
        TextView TVDesc = convertView.findViewById(R.id.desc);
        ImageView ivProfile = convertView.findViewById(R.id.icon_m);
        TeacherModel md = RSDokterItems.get(position);
        TVTitle.setText(md.getNama());
        TVDesc.setText(md.getKeterangan());

        // getGambar already holds a full image URL because TeacherModel's setter adds the folder
        // prefix; def_avatar covers loading and failure.
        Glide.with(convertView.getContext())
                .load(md.getGambar())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .transform(new CircleCrop())
                .into(ivProfile);

        return convertView;
    }
}
