/*
 * Binds each RealTest to a list row showing title, time and date, and opens WebViewActivity for
 * the tapped test with a URL built from its two hashed ids. The adapter shares the list object
 * passed by RealTestActivity and reads it directly on every bind.
 */
package com.mellato.realcom.modules.realTest.realTestList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.webView.WebViewActivity;

import java.util.List;

public class RealTestAdapter  extends RecyclerView.Adapter<RealTestAdapter.RealTestViewHolder>{
    List<RealTest> testList;
    private LayoutInflater inflater;
    Context context;

    /**
     * Keeps the caller's list reference, so changes the activity makes to it appear after
     * notifyDataSetChanged.
     */
    public RealTestAdapter(List<RealTest> testList, Context context){
        this.testList = testList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RealTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_realtest, parent, false);
        return new RealTestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RealTestViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's model.
        final RealTest model = testList.get(position);
        holder.testTitle.setText(model.getTestTitle());
        holder.testTime.setText(model.getTestTime());
        holder.testDate.setText(model.getTestDate());

        holder.wrapperList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with hashed ids A and B the link is URL_REALTEST_WEBVIEW +
                // "?questKey=A&questUser=B". The extras give the web view its title and a return
                // address under BASE_LINK_WEB.
                String url = URLConfig.URL_REALTEST_WEBVIEW + "?questKey="+ model.getTestIdMD56() +"&questUser=" + model.getUserIdMD5();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", model.getTestTitle());
                intent.putExtra("url", url);
                intent.putExtra("back_url", URLConfig.BASE_LINK_WEB +"home");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (testList == null) ? 0 : testList.size();
    }

    /**
     * Looks up the row's views once, so binding only sets text and the click listener.
     */
    public class RealTestViewHolder extends RecyclerView.ViewHolder{
        TextView testTitle,testTime, testDate;
        LinearLayout wrapperList;

        public RealTestViewHolder(@NonNull View itemView) {
            super(itemView);
            wrapperList = (LinearLayout) itemView.findViewById(R.id.wrapper_list);
            testTitle = (TextView) itemView.findViewById(R.id.test_title);
            testTime = (TextView) itemView.findViewById(R.id.test_time);
            testDate = (TextView) itemView.findViewById(R.id.test_date);
        }
    }
}
