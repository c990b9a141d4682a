/*
 * Lets the user pick a bank from a list fetched from the server and returns the choice to the
 * calling activity. onCreate builds the adapter around mDataset, and getBank then refills that
 * same list in place from a JSON response and tells the adapter to redraw. The search view in the
 * action bar passes each query to the adapter's filter. A tap on a row returns the bank's id and
 * name as the "id" and "name" extras with RESULT_OK, then closes the screen.
 */
package com.mellato.realcom.modules.realpay.withdraw.selectBank;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivitySelectBankBinding;
import com.mellato.realcom.databinding.ContentSelectBankBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.RecyclerViewClickListener;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectBankActivity extends AppCompatActivity {

    Context context = this;
    ActivitySelectBankBinding binding;
    ContentSelectBankBinding content;
    SimpleLoading loading;

    /**
     * Backing list shared by reference with the adapter; getBank clears and refills this same
     * object instead of replacing it, so the adapter sees new rows without being rebuilt.
     */
    protected List<SelectBankModel> mDataset = new ArrayList<>();

    SelectBankAdapter selectBankAdapter;

    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_bank);
        content = binding.content;
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Select Bank");

        loading = new SimpleLoading(this);


        // The position indexes the adapter's filtered list, not mDataset; if a query leaves two
        // banks, position 1 is the second match, whatever its place in the full list.
        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent result = new Intent();
                result.putExtra("id",selectBankAdapter.mDataSetFiltered.get(position).getBankId());
                result.putExtra("name",selectBankAdapter.mDataSetFiltered.get(position).getBankName());
                // The result is set before leaving so the caller receives it when this activity
                // finishes.
                setResult(RESULT_OK, result);
                onBackPressed();

            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter must exist before getBank runs, because the response handler calls
        // notifyDataSetChanged on it.
        selectBankAdapter = new SelectBankAdapter(this, mDataset, listener);

        content.recyclerView.setLayoutManager(layoutManager);
        content.recyclerView.setAdapter(selectBankAdapter);

        getBank();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_search, menu);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Submitting and every keystroke run the same filter, so the list narrows as the user
        // types; returning false keeps the search view's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                selectBankAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                selectBankAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    /**
     * Shows the loading indicator and queues a request with no parameters; both listeners hide the
     * indicator again, so it stays up until the request answers or fails.
     */
    public void getBank() {
        loading.show();

        String url = URLConfig.URL_GET_BANK;


        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {

                    // Clearing first makes a response replace, not append to, any earlier list.
                    mDataset.clear();
                    Type listType = new TypeToken<List<SelectBankModel>>() {
                    }.getType();
                    List<SelectBankModel> data = new Gson().fromJson(response, listType);
                    if (data != null) {
                        mDataset.addAll(data);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, R.string.form_json);
                }

                // Runs even after a parse failure, so the adapter redraws whatever the list now
                // holds.
                selectBankAdapter.notifyDataSetChanged();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                ToastUtil.showShort(context, R.string.no_connection);
                loading.hide();
            }
        };


        HashMap<String, String> mapParams = new HashMap<String, String>();


        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, responseListener, errorListener, mapParams));

    }
}
