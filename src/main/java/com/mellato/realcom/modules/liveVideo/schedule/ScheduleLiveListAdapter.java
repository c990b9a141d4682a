/*
 * Binds ScheduleLiveListModel rows to list_live_schedule items in a RecyclerView, showing the
 * teacher, title, start time, avatar and a price label. The stored user's role, read once in the
 * constructor, decides which screen a tapped row opens. With isLimit3 set, the adapter reports at
 * most three items, so only the first three entries of the list are ever bound.
 */
package com.mellato.realcom.modules.liveVideo.schedule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.liveVideo.schedule.manage.ManageScheduleLiveActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.List;

public class ScheduleLiveListAdapter extends RecyclerView.Adapter<ScheduleLiveListAdapter.ViewHolder> {
    private static final String TAG = "ScheduleLiveListAdapter";
    private List<ScheduleLiveListModel> mDataSet;
    private Context context;
    private UserModel userModel;
    boolean isLimit3;

    public ScheduleLiveListAdapter(Context context, List<ScheduleLiveListModel> mDataSet, boolean isLimit3) {
        this.mDataSet = mDataSet;
        this.context = context;
        this.isLimit3 = isLimit3;
        this.userModel = new GeneralPreference(context, new GsonUtil()).getUserModel();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_live_schedule, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ScheduleLiveListModel model = mDataSet.get(position);

        holder.Name.setText(model.getTeacher());
        // The label is chosen in order. Any transaction code means PURCHASED in green, a price of
        // exactly "0" means Free in blue, and anything else is parsed as an int and formatted as
        // currency, e.g. "150000" goes to StringUtil.toCurrency(150000).
        if (model.getTranCode() != null) {
            holder.Price.setText("PURCHASED");
            holder.Price.setTextColor(color(R.color.green_bg));
        } else if (model.getPrice().equals("0") && model.getTranCode() == null) {
            holder.Price.setText("Free");
            holder.Price.setTextColor(color(R.color.blue));
        } else {
            holder.Price.setText(StringUtil.toCurrency(Integer.parseInt(model.getPrice())));
            holder.Price.setTextColor(color(R.color.primary_text));
        }
        holder.Title.setText(model.getTitle());
        // The start time is reformatted with the "dd MMM HH:mm" pattern, which drops the year.
        holder.Time.setText(StringUtil.customDateConf(model.getStartTime(), "dd MMM HH:mm"));

        // The avatar file name is appended to the image base URL. The default avatar shows while
        // loading and on failure, and CircleCrop rounds the result.
        Glide.with(context)
                .load(URLConfig.URL_IMG_DOCTOR + model.getTeacherAvatar())
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(holder.Avatar);

        holder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i;
                // Role "0" opens the detail screen and every other role opens the manage screen;
                // both receive the schedule id as "id".
                if (userModel.getRole().equals("0")) {
                    i = new Intent(context, ScheduleLivedetailActivity.class);
                    i.putExtra("id", model.getId());
                    context.startActivity(i);
                } else {
                    i = new Intent(context, ManageScheduleLiveActivity.class);
                    i.putExtra("id", model.getId());
                    context.startActivity(i);
                }
            }
        });
    }

    /**
     * Resolves a color resource id to a color int through ContextCompat, which works on all API
     * levels.
     */
    private int color(int color) {
        return ContextCompat.getColor(context, color);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. With isLimit3, a list of five reports 3, so rows beyond
        // index 2 are never bound.
        if (isLimit3) return mDataSet != null ? Math.min(mDataSet.size(), 3) : 0;
        else return mDataSet != null ? mDataSet.size() : 0;
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView Title, Name, Time, Price;
        private final ImageView Avatar;
        private final View View;

        public ViewHolder(View view) {
            super(view);
            View = view;
            Title = view.findViewById(R.id.title);
            Price = view.findViewById(R.id.price);
            Name = view.findViewById(R.id.name);
            Time = view.findViewById(R.id.time);
            Avatar = view.findViewById(R.id.avatar);
        }
    }
}
