/*
 * Screen shown while offline. Its try-again button asks LauncherActivity.isConnected; when the
 * device is connected it starts LauncherActivity and finishes itself, and otherwise it shows a
 * short toast and stays.
 */
package com.calnetix.gcamtour.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.calnetix.gcamtour.R;

/**
 * Shown while the device is offline; its one button starts LauncherActivity again once it is back
 * online.
 */
public class NoInternetConnection extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet_connection);

        findViewById(R.id.try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LauncherActivity.isConnected(NoInternetConnection.this)) {
                    startActivity(new Intent(NoInternetConnection.this, LauncherActivity.class));
                    // Finishing takes this screen off the back stack, so pressing back from the
                    // launcher does not return here.
                    finish();
                } else {
                    Toast.makeText(NoInternetConnection.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
