/*
 * Shows a list of CatalogModel items as RecyclerView rows, each with a title, a description, a
 * formatted creation date and an image loaded with Glide from URLConfig.URL_IMG_CATALOG plus the
 * item's image name. Tapping a row opens ImageViewer with that full image path. The overflow icon
 * is shown only when the stored user's role is "1" and their id matches the teacher id given to
 * the constructor. Its popup either broadcasts the item's fields locally for editing, or asks for
 * confirmation and then posts a delete request, removing the row from the shared list once the
 * server reports no error.
 */
package com.mellato.realcom.modules.userTimeline.catalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.others.ImageViewer;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.ViewHolder> {

  private static final String TAG = "BankAccountAdapter";

//   Data
  private List<CatalogModel> mDataSet;
  /**
   * Compared against the logged-in user's id in onBindViewHolder to decide whether the edit/delete
   * menu is shown.
   */
  String teacherID;
  /**
   * Read once in the constructor, so later changes to the stored preferences do not reach this
   * adapter.
   */
  UserModel userModel;

// Context
  private Context context;

  /**
   * Looks up the list_catalog child views once per inflated row, so binding a recycled row only
   * sets values.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    private final View View;
    private final ImageView Image,MoreMenu;
    private final TextView Title, Desc, Date;
    public ViewHolder(View view) {
      super(view);
      View = view;
      Title = view.findViewById(R.id.title);
      Desc = view.findViewById(R.id.desc);
      Date = view.findViewById(R.id.date);
      Image = view.findViewById(R.id.image);
      MoreMenu = view.findViewById(R.id.more_menu);
    }
  }

  public CatalogAdapter(Context context, List<CatalogModel> data, String teacher_id) {
    GeneralPreference preference = new GeneralPreference(context,new GsonUtil());
    mDataSet=data;
    this.context=context;
    this.userModel=preference.getUserModel();
    this.teacherID=teacher_id;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_catalog, parent, false);

    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    // The anonymous listeners below capture this model and position; the Delete path later passes
    // the position to DeleteCatalog.
    final CatalogModel model = mDataSet.get(position);

    holder.Title.setText(model.getCatalogTitle());
    holder.Desc.setText(model.getCatalogDesc());
    holder.Date.setText(StringUtil.dateConf1(model.getCatalogCreateddate()));
    Glide.with(context).load(URLConfig.URL_IMG_CATALOG+model.getCatalogImage()).into(holder.Image);

    // Both checks must pass. The else branch is needed because a recycled holder may still carry
    // VISIBLE from a row bound earlier.
    if(userModel.getRole().equals("1") && userModel.getId().equals(teacherID)){
      holder.MoreMenu.setVisibility(View.VISIBLE);
    }else{
      holder.MoreMenu.setVisibility(View.GONE);
    }

    holder.View.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // open image
        Intent intent = new Intent(context, ImageViewer.class);
        intent.putExtra("path",URLConfig.URL_IMG_CATALOG+model.getCatalogImage());
        context.startActivity(intent);
      }
    });

    holder.MoreMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PopupMenu popupmenu = new PopupMenu(context,holder.MoreMenu);
        //Inflating the Popup using xml file
        popupmenu.getMenuInflater().inflate(R.menu.menu_catalog, popupmenu.getMenu());
        popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            // Items are matched by their displayed title text, so these strings must equal the
            // titles in menu_catalog exactly; any other item is still reported as handled.
            if(item.getTitle().equals("Edit")){
              // Editing does not change the list here; the image, title, desc and id go out under
              // STATE_EDIT_CATALOG for whichever local receiver is registered.
              LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LocalBCUtil.STATE_EDIT_CATALOG)
                      .putExtra("image", model.getCatalogImage())
              .putExtra("title", model.getCatalogTitle())
              .putExtra("desc", model.getCatalogDesc())
              .putExtra("id", model.getCatalogId()));
            }else if(item.getTitle().equals("Delete")){
              // Not cancelable, so the dialog closes only through its buttons; Cancel has a null
              // listener and just dismisses it.
              new AlertDialog.Builder(context).setMessage("Delete "+model.getCatalogTitle()+" ?").setCancelable(false)
                      .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                          DeleteCatalog(model.getCatalogId(),position);
                        }
                      })
                      .setNegativeButton(R.string.cancel, null).show();
            }
            return true;
          }
        });
        popupmenu.show();
      }
    });
  }

  private int color(int color){
    return ContextCompat.getColor(context,color);
  }

  @Override
  public int getItemCount() {
    return mDataSet.size();
  }

  /**
   * Sends catalog_id to URL_DEL_CATALOG through ReqUtil and the application request queue; the
   * list is changed only later, inside the listener, when the response arrives.
   */
  private void DeleteCatalog(final String id, final int position) {

    // Response listener
    Response.Listener listener = new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.d("Volley", "Response: " + response.toString());

        try {
          JSONObject jObj = new JSONObject(response);

          // The body must be JSON with a boolean "error" field; a malformed body or a missing
          // field throws JSONException and shows the form_json message instead.
          if (!jObj.getBoolean("error")) {
            // remove model from arraylist
            for (int i = 0; i < mDataSet.size(); i++) {
              if (id.equals(mDataSet.get(i).getCatalogId())) {
                mDataSet.remove(i);
                break;
              }
            }
            // A full refresh rebinds every row, which also refreshes the positions captured by the
            // other rows' listeners after the removal shifts them.
            CatalogAdapter.this.notifyDataSetChanged();

            Toast.makeText(context, "Catalog deleted", Toast.LENGTH_LONG).show();
          } else {
            Toast.makeText(context, "Failed delete catalog", Toast.LENGTH_LONG).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
        }
      }
    };

    Map<String, String> params = new HashMap<>();

    // Add parameter to the map
    params.put("catalog_id", id);

    RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(context, URLConfig.URL_DEL_CATALOG, URLConfig.API_V1, listener, params));
  }

}
