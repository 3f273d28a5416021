/*
 * Lists the clubs near the device and checks the member in at the one that is tapped. onCreate
 * reads the member id from the intent, binds the list to the shared clubs list through
 * CheckInAdapter, and then calls loadClubs. loadClubs returns early after requesting fine location
 * permission when it is missing, and onRequestPermissionsResult calls it again once that is
 * granted. It takes GPS's last known fix, falls back to the network's, and asks getClubs; the
 * answer replaces the list's contents in place. A tap posts checkIn, and only a successful answer
 * stores the row and redraws.
 */
package com.calnetix.gcamtour.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.client.GCatApi;
import com.calnetix.gcamtour.interfaces.RetrofitApi;
import com.calnetix.gcamtour.model.ClubModel;
import com.calnetix.gcamtour.service.CheckInAdapter;
import com.calnetix.gcamtour.service.RetrofitClientInstance;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * NSW check-in: lists the clubs near the device's last known location, and checks the signed-in
 * member in at the club that is tapped. current_check_position is the row of that club (-1: none).
 */
public class CheckInActivity extends AppCompatActivity {

    /**
     * Static, so the value outlives this activity and is kept across new instances; onCreate never
     * resets it.
     */
    public static int current_check_position = -1;

    /**
     * The adapter holds this same list, so clear, addAll and notifyDataSetChanged show new clubs
     * without building a new adapter.
     */
    private final ArrayList<ClubModel> clubs = new ArrayList<>();
    private CheckInAdapter adapter;
    private RetrofitApi api;
    private String current_user_member_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        current_user_member_id = getIntent().getStringExtra("current_user_member_id");
        api = RetrofitClientInstance.getRetrofitInstance().create(RetrofitApi.class);

        adapter = new CheckInAdapter(this, clubs);
        ListView list = findViewById(R.id.clubs);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position indexes clubs directly, because the adapter shows that list in its
                // own order.
                api.checkIn(current_user_member_id, clubs.get(position).getId()).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            // Set only after the server accepts the check-in; a failed call or a
                            // non-2xx answer leaves the earlier row marked.
                            current_check_position = position;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Only network or conversion errors arrive here; a non-2xx answer goes to
                        // onResponse and shows nothing.
                        Toast.makeText(CheckInActivity.this, "Check in" + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        loadClubs();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, because loadClubs makes the only request. grantResults
        // can be empty when the request is cancelled, and a denial leaves the list empty with no
        // message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            loadClubs();
    }

    /* asks the API for the clubs near the last known location */
    private void loadClubs() {
        // The check has to come before getLastKnownLocation, which throws SecurityException
        // without this permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only a cached fix is read and no fresh one is requested, so the result can be old or
        // null.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            Toast.makeText(this, R.string.no_location, Toast.LENGTH_LONG).show();
            return;
        }

        api.getClubs(GCatApi.CUSTOMER_ID, location.getLatitude(), location.getLongitude()).enqueue(new Callback<ArrayList<ClubModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ClubModel>> call, Response<ArrayList<ClubModel>> response) {
                // A non-2xx answer has a null body, and the list then keeps what it showed before.
                if (response.body() != null) {
                    clubs.clear();
                    clubs.addAll(response.body());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ClubModel>> call, Throwable t) {
                Toast.makeText(CheckInActivity.this, "Get clubs" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
