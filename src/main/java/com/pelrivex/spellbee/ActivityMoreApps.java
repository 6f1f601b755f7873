/*
 * Shows a grid of apps whose entries come from a remote list. onCreate derives the request URL,
 * builds the progress dialog, grid and adapter over the shared items list, and then calls
 * loadApps. loadApps either shows a no-connection dialog that closes the activity, or posts an
 * AppsRequest. The request's JSON array response is parsed into AppItem entries, which are
 * appended to items before the grid refreshes. Tapping a cell opens that item's playstore value as
 * an ACTION_VIEW URI.
 */
package com.pelrivex.spellbee;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import helper.ActivityHelper;
import helper.AppItem;
import helper.AppsAdapter;
import helper.AppsRequest;
import helper.Decryptor;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMoreApps extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Used as the tag on every request this activity queues.
     */
    public static final String TAG = ActivityMoreApps.class.getSimpleName();

    ActivityHelper connectionChecker;

    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;

    private AppsAdapter adapter;
    private GridView gridView;

    /**
     * The adapter is built over this same list, so entries appended by the response handler show
     * up after refreshGrid.
     */
    private final List<AppItem> items = new ArrayList<>();

    String encryptedUrl = "0VMdCOMwbi4jcVX14R2HKb6djjFSqvq7VLlZC7R/yj4cy8AcP1PmmDMtn7J+OpNQ";
    String url = "";
    /**
     * With Volley's DefaultRetryPolicy, a multiplier of 1 doubles the timeout on each retry. That
     * allows up to three attempts, timing out at 20, 40 and 80 seconds.
     */
    int timeoutMs = 20000;
    int maxRetries = 2;
    float backoffMultiplier = 1;


    @Override
    protected void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);
        setContentView(R.layout.moreapps_activity_main);

        // url must be set before loadApps builds the request, which is why this runs first in
        // onCreate.
        url = Decryptor.decrypt("YOUR_16_BYTE_KEY", encryptedUrl);

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user; only the response or error callbacks in
        // loadApps close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        connectionChecker = new ActivityHelper(this);

        gridView = findViewById(R.id.gridView);
        adapter = new AppsAdapter(this, R.layout.moreapps_grid_item_layout, items);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

        // This is called last so the adapter and grid exist when the response handler refreshes
        // them.
        loadApps();
    }

    private void loadApps() {
        // Without a connection, no request is sent, and the dialog's OK button closes the
        // activity.
        if (!connectionChecker.isConnected()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("No Internet");
            alertDialog.setMessage("Please check your internet connection...");
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            alertDialog.show();
            return;
        }

        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // Volley hands the response body to this callback as a string on the main thread.
        Request<String> stringRequest = new AppsRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for(int i=0;i<jsonArray.length();i++){
                    AppItem item = new AppItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Backslashes are stripped from the image value before it is stored.
                    item.setImage(jsonObject.getString("img").replace("\\",""));
                    item.setTitle(jsonObject.getString("title"));
                    item.setPlaystore(jsonObject.getString("playstore"));
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            refreshGrid();
            progressDialog.dismiss();
        }, error -> {
            // On a network failure, only the dialog is closed, and the grid keeps whatever it
            // already showed.
            progressDialog.dismiss();
        });
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
        addToRequestQueue(stringRequest);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Tagging lets the queue identify this activity's requests, for example for
        // RequestQueue.cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // The queue is created lazily once with the application context and reused for later
        // requests.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        }

        return requestQueue;
    }

    public void refreshGrid() {
        adapter.notifyDataSetChanged();
        // invalidateViews forces the visible cells to rebuild, not just the adapter's data set.
        gridView.invalidateViews();
    }

    @Override
    public void onItemClick(AdapterView<?> p_ParentView, View p_View, int p_Position, long p_Id) {
        // The item is looked up by position in the grid's adapter. Its playstore string is parsed
        // as the URI to open.
        AppItem item = (AppItem) gridView.getAdapter().getItem(p_Position);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(item.getPlaystore()));
        startActivity(intent);
    }
}
