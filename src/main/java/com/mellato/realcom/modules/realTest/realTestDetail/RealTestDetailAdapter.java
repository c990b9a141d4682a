/*
 * Binds each RealTestDetail in the shared list to a list_learner_score row with a circular avatar,
 * the student's name and a score. A score that is the text "null" shows as not yet taken; any
 * other score is shown in points, and for a teacher a long press on it opens that student's
 * attempt preview in WebViewActivity. The user's role is read once from GeneralPreference when the
 * adapter is built.
 */
package com.mellato.realcom.modules.realTest.realTestDetail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.webView.WebViewActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.List;

public class RealTestDetailAdapter extends RecyclerView.Adapter<RealTestDetailAdapter.RealTestDetailViewHolder>{

    /**
     * The same list object the activity fills, so the activity's notifyDataSetChanged calls are
     * what refresh this adapter.
     */
    List<RealTestDetail> testList;
    Context context;
    private LayoutInflater inflater;
    UserModel userModel;


    public RealTestDetailAdapter(List<RealTestDetail> testList, Context context) {
        this.testList = testList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        GeneralPreference generalPreference = new GeneralPreference(context, new GsonUtil());
        userModel = generalPreference.getUserModel();
    }

    @Override
    public RealTestDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_learner_score, parent, false);
        return new RealTestDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RealTestDetailViewHolder holder, int position) {
        final RealTestDetail model = testList.get(position);

        // LOAD IMAGE WITH GLIDE
        Glide.with(context)
                .load(URLConfig.URL_IMG_MEMBER+model.getStudentPict())
                .placeholder(R.drawable.def_avatar)
                .transform(new CircleCrop())
                .into(holder.testStudentPict);



        holder.testStudentName.setText(model.getStudentName());

        // This compares against the text "null", not a Java null: a score of "null" gives grey
        // "Not Yet", while "85" gives blue "85 Point".
        if(model.getTestScore().equals("null")){
            holder.testStudentScore.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.testStudentScore.setText("Not Yet");
            holder.wrapperScore.setOnLongClickListener(null);
        }else{
            holder.testStudentScore.setTextColor(context.getResources().getColor(R.color.color_link_Blue));
            holder.testStudentScore.setText(model.getTestScore()+" Point");

            // The listener is set here and cleared on "Not Yet" rows, so a recycled holder does
            // not keep an old listener.
            if(userModel.isTeacher()){
                holder.wrapperScore.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Built from this row's result key and student key, so a teacher opens the
                        // chosen student's attempt instead of their own.
                        String attemptUri = URLConfig.URL_PREVIEW_REALTEST_WEBVIEW+"?questKey="+model.getResultIdMD56()+"&questUser="+model.studentIdMD5;
                        Intent webView = new Intent(context, WebViewActivity.class);
                        webView.putExtra("title", model.getTestTitle());
                        webView.putExtra("url", attemptUri);
                        webView.putExtra("back_url", URLConfig.BASE_LINK_WEB+"quiz_history");
                        context.startActivity(webView);
                        // Returning false leaves the long press unconsumed, so the view's default
                        // long-click handling can still run.
                        return false;
                    }
                });
            }
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return testList == null ?  0 : testList.size();
    }

    public class RealTestDetailViewHolder extends RecyclerView.ViewHolder{


        LinearLayout wrapperScore;
        ImageView testStudentPict;
        TextView testStudentName, testStudentScore;


        public RealTestDetailViewHolder(View itemView) {
            super(itemView);

            wrapperScore = itemView.findViewById(R.id.wrapper_score);
            testStudentPict = itemView.findViewById(R.id.test_student_pict);
            testStudentName = itemView.findViewById(R.id.test_student_name);
            testStudentScore = itemView.findViewById(R.id.test_student_score);

        }
    }
}
