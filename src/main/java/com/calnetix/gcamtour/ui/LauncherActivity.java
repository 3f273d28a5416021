/*
 * Acts as the splash entry screen: it checks connectivity first and hands off to
 * NoInternetConnection when offline, otherwise shows a logo picked by the running package name and
 * then opens HomeActivity. An intent carrying a page_id extra goes to HomeActivity at once with
 * that id; without it HomeActivity starts after a two-second delay. Each branch finishes the
 * launcher so it does not stay on the back stack.
 */
package com.calnetix.gcamtour.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calnetix.gcamtour.R;

public class LauncherActivity extends AppCompatActivity {

    private ImageView logo;
    /**
     * Delay in milliseconds passed to Handler.postDelayed, so the splash shows for two seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the splash
        // can draw under the system bars; it is applied only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

        // The check runs before setContentView, so an offline start never inflates the splash
        // layout.
        if (!isConnected(this)) {
            startActivity(new Intent(this, NoInternetConnection.class));
            finish();
        } else {
            setContentView(R.layout.activity_launcher);

            // The layout's own logo stays when the package name matches none of these branches.
            logo = findViewById(R.id.imageView);
            if (this.getPackageName().equals("com.calnetix.gcamtour_philly_jr_tour")) {
                logo.setImageResource(R.drawable.philly_jr_logo);
            } else if (this.getPackageName().equals("com.calnetix.gcamtour_philly_section")) {
                logo.setImageResource(R.drawable.philly_section_logo);

            } else if (this.getPackageName().equals("com.calnetix.gcamtour_australia_whales")) {
                logo.setImageResource(R.drawable.golf_nsw_logo);
            } else if (this.getPackageName().equals("com.calnetix.middle_atlantic_section_pga")) {
                logo.setImageResource(R.drawable.middle_atlantic_section_pga_logo);
            } else if (this.getPackageName().equals("com.calnetix.north_florida_pga_section")) {
                logo.setImageResource(R.drawable.north_florida_pga_section_logo);

            }

            // A "page_id" extra skips the splash delay and opens that page in HomeActivity
            // straight away, and the launcher closes.
            if (getIntent().getExtras() != null && getIntent().getExtras().keySet().size() > 0
                    && getIntent().getExtras().containsKey("page_id")) {
                String page_id = getIntent().getExtras().getString("page_id");
                startActivity(new Intent(LauncherActivity.this, HomeActivity.class).putExtra("page_id", page_id));
                finish();
            } else {

                Handler handler = new Handler();

                // start the home screen after the splash delay
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // start the home activity, then close the launcher activity
                        Intent intent = new Intent(LauncherActivity.this, HomeActivity.class);
                        // Only this delayed path sends the parents extra with value 1; the page_id
                        // path does not set it.
                        intent.putExtra("parents", 1);
                        startActivity(intent);
                        finish();

                    }
                }, SPLASH_TIME_OUT);
            }
        }
    }

    /**
     * Returns true only when the active network is connected or connecting and the mobile or Wi-Fi
     * network also reports connected or connecting; an active network of another type, with both
     * of those down, gives false.
     */
    public static boolean isConnected(Context context) {
        boolean isValid = true;
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityMgr.getActiveNetworkInfo();
        // Check for network connections
        if (info!=null && (info.isConnectedOrConnecting())) {
            NetworkInfo wifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobile != null && mobile.isConnectedOrConnecting())
                    || (wifi != null && wifi.isConnectedOrConnecting())) {

            } else {
                isValid = false;
            }

        } else {
            isValid = false;
        }
        return isValid;
    }
}
