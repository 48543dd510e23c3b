/*
 * Copies a bundled asset, named by a string resource, into the app's external files directory and
 * then offers to open it in another app through a FileProvider content URI. onCreate loads a
 * banner ad, requests an interstitial and shows a progress dialog that cancels itself after 3
 * seconds. The download button shows the interstitial if it has loaded and otherwise calls
 * startDownload directly; closing a shown interstitial also calls startDownload, so the copy runs
 * on either path.
 */
package com.Ixvilix.Sama.PacMan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class IxvilixGetin extends AppCompatActivity {


    /**
     * The activity itself, kept for calls in startDownload and loadInterstitial that need a
     * Context.
     */
    private final IxvilixGetin context = this;

    /**
     * Assigned only by loadInterstitial, which onCreate calls before the button listener is set;
     * the click handler relies on that order to avoid a null field.
     */
    private InterstitialAd admobInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getintrebol);
        TextView desTheInstall = findViewById(R.id.desTheInstall);
        desTheInstall.setTextColor(Color.BLUE);
        AdView adsview = findViewById(R.id.admobBanner);
        adsview.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adsview.loadAd(adRequest);
        loadInterstitial();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // The dialog is cancelled after 3000 ms whether or not the ads have loaded, so it does not
        // wait for them.
        new Handler().postDelayed(progressDialog::cancel, 3000);
        Button downloadB = findViewById(R.id.startDownload);
        downloadB.setOnClickListener(v -> {
            // isLoaded is false while the ad is still loading or after it failed to load; in both
            // cases the copy runs at once with no ad.
            if (admobInterstitialAd.isLoaded()) {
                admobInterstitialAd.show();
            } else {
                startDownload();
            }
        });

    }


    private void startDownload() {
        // App-specific external storage needs no runtime permission; a null result makes the path
        // below throw, which the catch reports.
        File rootFolder = context.getExternalFilesDir(null);
        AssetManager assetManager = getAssets();
        try {
            // The copy keeps the asset's own name inside the external files directory, and
            // FileOutputStream overwrites a file already there with that name.
            String outPath = rootFolder.getAbsolutePath() + "/" + getResources().getString(R.string.AssetName);
            // Try-with-resources closes both streams even when the copy throws, before the catch
            // below shows its toast.
            try (InputStream in = assetManager.open(getResources().getString(R.string.AssetName));
                 OutputStream out = new FileOutputStream(outPath)) {
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at the end of the stream, and only the bytes read are written
                // because the last chunk is usually shorter than 1024.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("IxvilixGetin Success")
                    .setMessage("Launch with minecraft to start import.\n\nHow to Play:\n1. Create/Edit World.\n2. Apply Behavior and Resource Pack.\n3. Play.")
                    .setPositiveButton("Launch", (dialogInterface, which) -> {
                        IxvilixGetin.this.finish();
                        // The path is rebuilt the same way as outPath; if the file no longer
                        // exists the launch is skipped with no message.
                        String importFileUrl = rootFolder.getAbsolutePath() + "/" + getResources().getString(R.string.AssetName);
                        File mcpackFile = new File(importFileUrl);
                        if (mcpackFile.exists()) {
                            Intent importIntent = new Intent(Intent.ACTION_VIEW);
                            // The authority must match a FileProvider the app declares, or
                            // getUriForFile throws IllegalArgumentException.
                            Uri fileUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".fileProvider", mcpackFile);
                            importIntent.setDataAndType(fileUri, "application/octet-stream");
                            // Grants the receiving app read access to this content URI; setFlags
                            // replaces any flags already on the intent.
                            importIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(importIntent);

                        }
                    }).setNegativeButton("Cancel", null)
                    .show();
        } catch (Exception e) {
            // Reached for a missing asset, a null storage directory or an I/O failure, and in each
            // of these cases the success dialog is not shown.
            Toast.makeText(this, "IxvilixGetin Failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void loadInterstitial() {
        admobInterstitialAd = new InterstitialAd(context);
        admobInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            // The download starts once the interstitial is dismissed.
            @Override
            public void onAdClosed() {
                startDownload();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        admobInterstitialAd.show();
    }
}
