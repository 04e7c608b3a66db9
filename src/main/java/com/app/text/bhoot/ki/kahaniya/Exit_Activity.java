/*
 * Exit screen with Yes, No, Rate and Privacy buttons above a grid of other apps fetched from a
 * server. onCreate binds the buttons and reads the endpoint from
 * SplashActivity.stringFromJNIBack(). If a network is available, it starts LoadAppsTask, which
 * POSTs this app's package name in the background. The task parses the JSON "data" array into
 * appList, leaving out this app's own package, and copies it into shuffledList in random order. It
 * then sends message 1 to messageHandler, which builds the grid on the main thread. The handler
 * ignores message 99, which reports a failure, and also ignores an empty list.
 */
package com.app.text.bhoot.ki.kahaniya;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.text.bhoot.ki.kahaniya.utils.AdapterView2;
import com.app.text.bhoot.ki.kahaniya.utils.AppInfo;
import com.app.text.bhoot.ki.kahaniya.utils.TwoWayGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exit_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by fetchAppList on the background thread and then read by the shuffle in the same
     * task.
     */
    ArrayList<AppInfo> appList = new ArrayList<>();
    ArrayList<AppInfo> shuffledList = new ArrayList<>();
    ArrayList<Integer> randomIndices;
    String url;

    private TextView privacyButton;
    private TextView rateButton;
    private TextView yesButton;
    private TextView noButton;
    private TwoWayGridView appGrid;
    String packageName;
    String response;



    /**
     * Created when the activity is constructed, on the main thread, so handleMessage runs where
     * views may be touched. Only message 1 with a non-empty list builds the grid.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && shuffledList.size() > 0) {
                showAppGrid(shuffledList);
            }
        }
    };

    private void bindViews() {
        yesButton = (TextView) findViewById(R.id.btnYes);
        yesButton.setOnClickListener(this);

        noButton = (TextView) findViewById(R.id.btnNo);
        noButton.setOnClickListener(this);

        rateButton = (TextView) findViewById(R.id.btnRate);
        rateButton.setOnClickListener(this);

        privacyButton = (TextView) findViewById(R.id.btnPrivacy);
        privacyButton.setOnClickListener(this);
    }

    /**
     * Runs on the LoadAppsTask thread. Only JSONException is caught in the parsing step. Other
     * exceptions propagate to doInBackground, which then sends message 99.
     */
    private void fetchAppList() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", getApplicationContext()
                    .getPackageName()));
            // Sends a single form field, "packagename", with this app's package name.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (IOException ex) {
            return;
        }

        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // If the request fails, response keeps its previous value, which is null on the first
            // run.
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.toString();
        }

        try {

            Log.i("Response : ", response);

            JSONObject jsonResponse = new JSONObject(response);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("data");

            // Each element needs the AppName, PkgName and AppIcon keys. A missing key throws
            // JSONException and ends the loop, but entries added before it stay in appList.
            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String name = jsonChildNode.getString("AppName");
                String pkgname = jsonChildNode.getString("PkgName");
                String iconImage = jsonChildNode.getString("AppIcon");

                packageName = getApplicationContext().getPackageName().trim();

                // The app's own package is skipped, so the list offers only other apps.
                if (!pkgname.equals(packageName)) {

                    AppInfo app = new AppInfo();
                    app.setAppName(name);
                    app.setPackageName(pkgname);
                    app.setIcon(iconImage);

                    appList.add(app);
                    AppInfo.saveAppList(appList);
                }
            }

        } catch (JSONException ex) {
            return;
        }
    }

    private void showAppGrid(final ArrayList<AppInfo> apps) {
        if (apps.size() >= 0) {
            appGrid = (TwoWayGridView) findViewById(R.id.rvAppList);
            adapters.AppGridAdapter appGridAdapter = new adapters.AppGridAdapter(this, apps);
            appGrid.setAdapter(appGridAdapter);

            // On grid item click, offer to open the app's page in Google Play.
            appGrid.setOnItemClickListener(new AdapterView2.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView2<?> parent, View view, final int position, long id) {
                    // Confirms with the user before leaving for the store page of the tapped app.
                    new AlertDialog.Builder(Exit_Activity.this, R.style.CustomDialogTheme)
                            .setTitle(apps.get(position).getAppName())
                            .setMessage("Do you want to open "+apps.get(position).getAppName()+" in Google Play Store?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Tries the market: scheme first, which a store app
                                        // handles.
                                        Exit_Activity.this
                                                .startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="
                                                        + apps.get(position).getPackageName())));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        // If no app handles market: links, this falls back to the
                                        // web URL for the same package.
                                        Exit_Activity.this
                                                .startActivity(new Intent(
                                                        "android.intent.action.VIEW",
                                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                                + apps.get(position).getPackageName())));
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Not cancelable, so the user must press OK to close the alert. Shown when onCreate finds no
     * network.
     */
    public void showAlert(String message){
        final AlertDialog alert = new AlertDialog.Builder(this).create();

        alert.setTitle("Alert !");
        alert.setMessage(message);
        alert.setCancelable(false);

        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();
            }
        });

        alert.show();
    }

    public void openPlayStore() {
        try {
            // Opens this app's own store page. If nothing handles the link, a toast is shown
            // instead.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Yes closes the screen. No opens SelectActivity and finishes. Privacy opens
        // PolicyActivity and keeps this screen on the back stack.
        if (v.getId() == R.id.btnYes) {
            super.onBackPressed();
            finish();

        } else if (v.getId() == R.id.btnNo) {
            Intent intent = new Intent(getApplicationContext(),SelectActivity.class);
            startActivity(intent);
            finish();

        } else if (v.getId() == R.id.btnRate) {
            openPlayStore();
        } else if (v.getId() == R.id.btnPrivacy) {
            Intent intent = new Intent(this, PolicyActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        bindViews();

        // The endpoint comes from SplashActivity and must be set before LoadAppsTask runs.
        url = SplashActivity.stringFromJNIBack();

        if (isNetworkAvailable()) {
            new LoadAppsTask().execute();
        } else {
            showAlert("Please Connect Internet !!!!");
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all. Otherwise, the active network must report
        // itself as connected and available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                fetchAppList();
                if (appList.size() > 0) {
                    Random random = new Random();
                    // shuffledList holds a copy of appList in random order
                    shuffledList = new ArrayList<AppInfo>(appList.size());
                    randomIndices = new ArrayList<Integer>(appList.size());

                    for (int i = 0; i < appList.size(); ) {
                        int rand = random.nextInt(appList.size());
                        if (!randomIndices.contains(rand)) {
                            randomIndices.add(rand);
                            AppInfo app = appList.get(rand);
                            shuffledList.add(app);
                            i++;
                        }
                    }
                }

                // Sent even when appList is empty, because the handler checks the size itself.
                messageHandler.sendMessage(messageHandler.obtainMessage(1));
            } catch (Exception e) {
                // Signals failure. The handler takes no action for this message code.
                messageHandler.sendMessage(messageHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
