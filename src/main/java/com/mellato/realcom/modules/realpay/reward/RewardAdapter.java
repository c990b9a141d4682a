/*
 * Renders the point history rows for the reward screen from a list shared with the activity. Each
 * row gets a date header only when its date differs from the previous row's date. It also gets an
 * amount with a sign and colour set by the point type, a round one-letter avatar coloured by type,
 * and a title chosen from the type. The adapter reads the list directly, so it reflects whatever
 * the activity last put in it once notifyDataSetChanged is called.
 */
package com.mellato.realcom.modules.realpay.reward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.ViewHolder> {
    private static final String TAG = "BankAccountAdapter";

    private List<RewardModel.DataBean.HistoryBean> mDataSet;
    private Context context;

    UserModel userModel;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView Title;
        private final TextView DateSection;
        private final TextView Desc;
        private final TextView Time;
        private final TextView Amount;
        private final ImageView Avatar;
        private final View View;

        public ViewHolder(View v) {
            super(v);
            View = v;
            Title = (TextView) v.findViewById(R.id.title);
            Desc = (TextView) v.findViewById(R.id.desc);
            Time = (TextView) v.findViewById(R.id.time);
            Amount = (TextView) v.findViewById(R.id.amount);
            DateSection = (TextView) v.findViewById(R.id.dateSection);
            Avatar = (ImageView) v.findViewById(R.id.avatar);
        }
    }

    /**
     * The list is kept by reference, not copied, so the owner must notify the adapter after
     * changing it.
     */
    public RewardAdapter(Context context, List<RewardModel.DataBean.HistoryBean> dataSet) {
        this.mDataSet = dataSet;
        this.context = context;

        GsonUtil gsonUtil = new GsonUtil();
        userModel = new GeneralPreference(context, gsonUtil).getUserModel();
    }

    @Override
    public RewardAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_point_history, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RewardAdapter.ViewHolder viewHolder, final int position) {
        RewardModel.DataBean.HistoryBean model = mDataSet.get(position);

        // Date and time both come from the same raw created-date value, and the dateConf1 string
        // is also what groups rows under headers.
        String date = StringUtil.dateConf1( model.getPointCreateddate() );
        String time = StringUtil.timeConf1( model.getPointCreateddate() );

        // Grouping assumes the list is ordered by date: rows dated A, A, B show headers on rows 0
        // and 2 only. Both branches set visibility because a recycled holder keeps its previous
        // state.
        if (position != 0 && StringUtil.dateConf1( mDataSet.get(position-1).getPointCreateddate() ).equals(date)){
            viewHolder.DateSection.setVisibility(View.GONE);

        } else {
            viewHolder.DateSection.setVisibility(View.VISIBLE);
            viewHolder.DateSection.setText(date);
        }

        viewHolder.Desc.setText("--");
        viewHolder.Time.setText(time);
        // This unsigned amount is always replaced just below by the signed version.
        viewHolder.Amount.setText( model.getPointAmount() );

        String pointType = model.getPointType();

        // Only "exchange" is shown as spent, with a minus sign in red; every other type, including
        // unrecognised ones, is shown with a plus sign in the primary colour.
        if (pointType.equals("exchange")){
            viewHolder.Amount.setText( "-"+model.getPointAmount() );
            viewHolder.Amount.setTextColor( color(R.color.red_bg) );
        }else {
            viewHolder.Amount.setText( "+"+model.getPointAmount() );
            viewHolder.Amount.setTextColor( color(R.color.colorPrimary) );
        }

        ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
        // Colours are keyed by the type string, so every row of the same type gets the same avatar
        // colour.
        int colorAvatar = colorGenerator.getColor(pointType);
        TextDrawable textDrawable = TextDrawable
                .builder()
                .buildRound(pointType.substring(0, 1).toUpperCase(), colorAvatar);
        viewHolder.Avatar.setImageDrawable(textDrawable);

        // Any type not matched below, not only "exchange", gets the "Point Exchange" title.
        if (pointType.equals("realpay")){
            viewHolder.Title.setText("Transaction through Realcom"); // Realpay

        } else if (pointType.equals("feed")){
            viewHolder.Title.setText("Posting on Timeline"); // Feed

        } else if (pointType.equals("newuser")){
            viewHolder.Title.setText("Initial point from register"); // newuser

        } else if (pointType.equals("watchlive")){
            viewHolder.Title.setText("Watching Live Broadcast"); // watchlive

        } else if (pointType.equals("createlive")){
            viewHolder.Title.setText("Live Broadcasting"); // createlive

        } else if (pointType.equals("consultation")){
            viewHolder.Title.setText("New Consultation"); // consultation

        } else if (pointType.equals("grouptime")){
            viewHolder.Title.setText("1 hour active in the group"); // grouptime

        } else {
            viewHolder.Title.setText("Point Exchange"); // exchange
        }
    }

    private int color(int id){
        return ContextCompat.getColor(context, id);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

}
