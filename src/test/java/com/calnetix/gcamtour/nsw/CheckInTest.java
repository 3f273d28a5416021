/*
 * Checks the NSW check-in flow end to end under Robolectric. It fakes a GPS fix in Sydney, opens
 * HomeActivity, waits for the menu and the bottom bar, and finishes the home page with signed-in
 * values that answer HomeActivity's scripts through the TestApp.Scripts shadow. Then it taps the
 * third bar button, checks the member id passed to CheckInActivity, and checks the listed clubs
 * and a check-in against ApiStub.
 */
package com.calnetix.gcamtour.nsw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.TestApp;
import com.calnetix.gcamtour.ui.CheckInActivity;
import com.calnetix.gcamtour.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubs.ApiStub;

/** Runs in the NSW package's build: -Dapp.id=com.calnetix.gcamtour_australia_whales */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Scripts.class)
public class CheckInTest {

    @Test
    public void signedInMemberChecksInAtANearbyClub() throws Exception {
        // This resets HomeActivity's statics and grants location permission, so loadClubs goes
        // straight to the location lookup instead of requesting permission.
        TestApp.start();
        Location sydney = new Location(LocationManager.GPS_PROVIDER);
        sydney.setLatitude(-33.8688);
        sydney.setLongitude(151.2093);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is set on GPS, the provider that CheckInActivity tries first.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, sydney);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for both counts makes sure the bar is built before the button at index 2 is
        // tapped.
        TestApp.await(() -> HomeActivity.headerList.size() == 3 && HomeActivity.actionBarButtons.size() == 4);
        Map<String, String> page = new HashMap<>();
        page.put("is_user_present", "true");
        page.put("current_user_id", "5");
        page.put("current_user_member_id", "m-5");
        // Each script that asks for an element id gets that id's value back as a quoted JSON
        // string, and ids missing from the map get null.
        TestApp.finishPage("https://www.calnetix.com/pages/7000?gcat_mobile_app=true", page);

        View checkInButton = ((LinearLayout) home.findViewById(R.id.navigation_bottom)).getChildAt(2);
        assertEquals("Check In", ((TextView) checkInButton.findViewById(R.id.name)).getText().toString());
        checkInButton.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue of started activities.
        Intent checkIn = shadowOf(home).getNextStartedActivity();
        assertEquals("m-5", checkIn.getStringExtra("current_user_member_id"));

        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class, checkIn).setup().get();
        final ListView clubs = activity.findViewById(R.id.clubs);
        // Four rows means the getClubs answer has filled the list that the adapter shares.
        TestApp.await(() -> clubs.getAdapter().getCount() == 4);
        View nearest = clubs.getAdapter().getView(0, null, clubs);
        assertEquals("Moore Park Golf", ((TextView) nearest.findViewById(R.id.club_name)).getText().toString());
        assertEquals("3.0 km", ((TextView) nearest.findViewById(R.id.club_miles_away)).getText().toString());
        assertEquals("Hunter Valley Golf", ((TextView) clubs.getAdapter().getView(3, null, clubs).findViewById(R.id.club_name)).getText().toString());

        // A null view is enough to fire the item listener for position 1.
        clubs.performItemClick(null, 1, 1);
        // The position is set only after a successful answer, so reaching 1 means the check-in
        // call has finished.
        TestApp.await(() -> CheckInActivity.current_check_position == 1);
        // ApiStub.checkIns maps each member id to the club that it checked in at.
        assertEquals("c2", ApiStub.checkIns.get("m-5"));
        View checkedIn = clubs.getAdapter().getView(1, null, clubs);
        // The checked-in row shows its check-in text and hides the radius layout.
        assertEquals(View.VISIBLE, checkedIn.findViewById(R.id.check_in_text).getVisibility());
        assertEquals(View.GONE, checkedIn.findViewById(R.id.radius_layout).getVisibility());
    }
}
