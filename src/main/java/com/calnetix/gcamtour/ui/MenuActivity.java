/*
 * Shows a full-screen navigation menu built from menu data and bottom-bar buttons held in static
 * fields of HomeActivity, plus league and user details passed in as intent extras. It never sets a
 * result intent: each selection writes the target address and focus hints into HomeActivity's
 * static fields (returnedUrl, focus_group_position, focusonElement, backToDirectoryPressed) and
 * then finishes, while external links open in a browser and leave the menu open. comesFromMenu is
 * set true in onCreate and cleared on close or back. onCreate builds the bottom bar that onResume
 * later recolors.
 */
package com.calnetix.gcamtour.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.model.MenuModel;
import com.calnetix.gcamtour.service.CircleTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MenuActivity extends Activity {

    private ExpandableListAdapter expandableListAdapter;
    private ExpandableListView expandableListView;
    private LinearLayout mBottomActionBar, mBackToDirectory;
    private ImageView mCloseImage;
    /**
     * These empty defaults are replaced in onCreate by getStringExtra, which yields null for any
     * missing extra, hence the later null checks; is_user_present and package_name are
     * dereferenced without a check, so the launching intent is expected to carry both.
     */
    private String registration_page_id = "", registration_page_link = "", website_id = "", page_url = "", current_league_name = "", current_league_logo = "", current_user_photo = "", current_user_name = "", current_user_member_id = "", is_user_present = "", page_id = "", package_name = "";
    private CircleImageView mCurrentUserPhoto, mSecondPhotoBackground;
    private TextView mCurrentLeagueName, mCurrentUserName, navTerms, navPrivacy;
    private boolean back_to_directory = false;
    private ImageView mSecondPhoto, mSecondUserPhoto;
    private RelativeLayout mSecondCircleImage;



    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the flag is then cleared, matching what the
        // close button does.
        super.onBackPressed();

        HomeActivity.comesFromMenu = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When comesFromPopUp is set the menu closes on return instead of redrawing; otherwise
        // every bottom button is grayed except the last, which is highlighted, undoing the
        // highlight a multi-link tap gave the tapped button before PopUp opened.
        if (HomeActivity.comesFromPopUp) {
            HomeActivity.comesFromMenu = false;
            finish();
        } else {
            for (int i = 0; i < HomeActivity.actionBarButtons.size() - 1; i++) {
                focusBottomLayout((LinearLayout) mBottomActionBar.getChildAt(i), R.color.darkgray);
            }
            focusBottomLayout((LinearLayout) mBottomActionBar.getChildAt(HomeActivity.actionBarButtons.size() - 1), R.color.focus_color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every view id looked up below.
        if (HomeActivity.isTablet) {
            setContentView(R.layout.menu_t);
        } else {
            setContentView(R.layout.menu);

        }
        expandableListView = findViewById(R.id.expandableListView);
        navTerms = findViewById(R.id.nav_terms);
        navPrivacy = findViewById(R.id.nav_privacy);

        mBackToDirectory = findViewById(R.id.back_to_directory);
        mCurrentLeagueName = findViewById(R.id.current_league_name);
        mSecondPhoto = findViewById(R.id.second_photo);
        mCloseImage = findViewById(R.id.close);
        mCurrentUserPhoto = findViewById(R.id.current_user_photo);
        mCurrentUserName = findViewById(R.id.current_user_name);
        mSecondPhotoBackground = findViewById(R.id.second_photo_background);
        mSecondCircleImage = findViewById(R.id.second_circle_image);
        mSecondUserPhoto = findViewById(R.id.second_user_photo);
        registration_page_id = getIntent().getStringExtra("registration_page_id");
        registration_page_link = getIntent().getStringExtra("registration_page_link");
        website_id = getIntent().getStringExtra("website_id");
        page_url = getIntent().getStringExtra("page_url");
        back_to_directory = getIntent().getBooleanExtra("back_to_directory", false);
        current_league_logo = getIntent().getStringExtra("current_league_logo");
        current_league_name = getIntent().getStringExtra("current_league_name");
        current_user_photo = getIntent().getStringExtra("current_user_photo");
        current_user_name = getIntent().getStringExtra("current_user_name");
        current_user_member_id = getIntent().getStringExtra("current_user_member_id");
        is_user_present = getIntent().getStringExtra("is_user_present");
        page_id = getIntent().getStringExtra("page_id");
        package_name = getIntent().getStringExtra("package_name");
        // The adapter gets page_id along with the shared header and child lists.
        expandableListAdapter = new ExpandableListAdapter(MenuActivity.this, HomeActivity.headerList, HomeActivity.childList, page_id);
        // setting list adapter
        expandableListView.setAdapter(expandableListAdapter);

        // A page_id matching a top-level header needs no expansion; otherwise the first group
        // whose children include it is expanded. Example: page_id 42, header 0 without children,
        // header 1 with child ids 7 and 42, expands group 1.
        boolean should_check_child_page = true;
        for (int i = 0; i < HomeActivity.headerList.size(); i++) {
            if (HomeActivity.headerList.get(i).pageId != null && HomeActivity.headerList.get(i).pageId.equals(page_id)) {
                should_check_child_page = false;
                break;
            }
        }
        if (should_check_child_page) {
            int group = findFocusedChildView();
            if (group != -1) {

                expandableListView.expandGroup(group);
            }
        }
        HomeActivity.comesFromMenu = true;
        // Must run in onCreate because onResume, which follows, reads mBottomActionBar's children.
        populateBottomActionBarButtons();
        if (back_to_directory) {
            mBackToDirectory.setVisibility(View.VISIBLE);
        }
        if (current_league_name != null) {
            mCurrentLeagueName.setVisibility(View.VISIBLE);
            mCurrentLeagueName.setText(current_league_name);
        }
        // The value ul is handled like a missing name and leaves the layout's text as it is.
        if (current_user_name != null && !current_user_name.equals("ul")) {
            mCurrentUserName.setText(current_user_name);
        }

        // For is_user_present ul or empty in any package other than the two base ones listed, the
        // second circle is hidden, the main photo is set to white and the league logo goes into
        // mSecondUserPhoto, with a package-specific drawable as placeholder, or as the image
        // itself when the logo URL is empty; unlisted packages use the thumbnail.
        if ((is_user_present.equals("ul") || is_user_present.equals("")) && !package_name.equals("com.calnetix.gcamtour") && !package_name.equals("com.calnetix.gcamtour_australia")) {
            mSecondCircleImage.setVisibility(View.INVISIBLE);
            mCurrentUserPhoto.setImageResource(R.color.white);
            int imageResourceId;
            if (this.getPackageName().equals("com.calnetix.gcamtour_philly_section")) {
                imageResourceId = R.drawable.philly_section_logo;
            } else if (this.getPackageName().equals("com.calnetix.gcamtour_australia_whales")) {
                imageResourceId = R.drawable.golf_nsw_logo;
            } else if (this.getPackageName().equals("com.calnetix.gcamtour_philly_jr_tour")) {
                imageResourceId = R.drawable.philly_jr_logo;
            } else if (this.getPackageName().equals("com.calnetix.middle_atlantic_section_pga")) {
                imageResourceId = R.drawable.middle_atlantic_section_pga_logo;
            } else if (this.getPackageName().equals("com.calnetix.north_florida_pga_section")) {
                imageResourceId = R.drawable.north_florida_pga_section_logo;
            } else {
                imageResourceId = R.drawable.thumbnail;
            }
            if (current_league_logo != null && !current_league_logo.equals("")) {
                Picasso.with(getApplicationContext()).load(current_league_logo).placeholder(imageResourceId).into(mSecondUserPhoto);
            } else {
                mSecondUserPhoto.setImageResource(imageResourceId);
            }
        }
        // For the two base packages the league logo is drawn circular into mSecondPhoto, and its
        // background changes only when Picasso reports success; a failed load leaves both as they
        // were.
        if (current_league_logo != null) {
            if (package_name.equals("com.calnetix.gcamtour") || package_name.equals("com.calnetix.gcamtour_australia")) {
                Picasso.with(getApplicationContext()).load(current_league_logo).transform(new CircleTransform()).into(mSecondPhoto, new Callback() {
                    @Override
                    public void onSuccess() {
                        mSecondPhotoBackground.setImageDrawable(new ColorDrawable(Integer.decode("#FFFF")));
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else if (current_user_name != null) {
                // Other packages start from the thumbnail; the three listed ones also get a
                // background color and their own logo, used as Picasso placeholder or, with an
                // empty logo URL, as the background image.
                int imageResource = R.drawable.thumbnail;
                ArrayList<String> listWithPlaceHolder = new ArrayList<String>();
                listWithPlaceHolder.add("com.calnetix.middle_atlantic_section_pga");
                listWithPlaceHolder.add("com.calnetix.gcamtour_australia_whales");
                listWithPlaceHolder.add("com.calnetix.north_florida_pga_section");

                if (listWithPlaceHolder.contains(this.getPackageName())) {
                    mSecondPhotoBackground.setImageDrawable(new ColorDrawable(Integer.decode("#FFFF")));
                    if (this.getPackageName().equals("com.calnetix.north_florida_pga_section")) {
                        imageResource = R.drawable.north_florida_pga_section_logo;
                    } else if (this.getPackageName().equals("com.calnetix.middle_atlantic_section_pga")) {
                        imageResource = R.drawable.middle_atlantic_section_pga_logo;
                    } else {
                        imageResource = R.drawable.golf_nsw_logo;
                    }
                }
                if (!current_league_logo.equals("")) {
                    Picasso.with(getApplicationContext()).load(current_league_logo).transform(new CircleTransform()).placeholder(imageResource).into(mSecondPhoto, new Callback() {
                        @Override
                        public void onSuccess() {
                            mSecondPhotoBackground.setImageDrawable(new ColorDrawable(Integer.decode("#FFFF")));
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    mSecondPhotoBackground.setImageResource(imageResource);
                }
            }
        }


        // Mirrors onBackPressed: the flag is cleared and no returnedUrl is set.
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.comesFromMenu = false;
                finish();
            }
        });

        // Only the exact string true shows a user photo; an empty URL uses the default drawable
        // with no network load, and a failed load falls back to the same drawable.
        if (is_user_present.equals("true")) {
            if (current_user_photo.equals("")) {
                mCurrentUserPhoto.setImageResource(R.drawable.default_photo);
            } else {
                Picasso.with(getApplicationContext())
                        .load(current_user_photo)
                        .placeholder(R.drawable.default_photo)
                        .error(R.drawable.default_photo)
                        .into(mCurrentUserPhoto);
            }
        }
        // Terms and privacy addresses are handed back through returnedUrl rather than opened here.
        navTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.returnedUrl = "https://www.calnetix.com/terms_and_conditions";
                finish();
            }
        });

        navPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.returnedUrl = "https://www.calnetix.com/privacy_policy";
                finish();
            }
        });
        // Sends back the page_url extra and raises backToDirectoryPressed alongside it.
        mBackToDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.returnedUrl = page_url;
                HomeActivity.backToDirectoryPressed = true;
                finish();
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The bounds check keeps groupPosition inside the shared header list. Only headers
                // without children act here; returning false lets the list still expand or
                // collapse groups that have children.
                if ((HomeActivity.headerList.size() > 0) && (groupPosition < HomeActivity.headerList.size())) {
                    final MenuModel headerItem = HomeActivity.headerList.get(groupPosition);
                    if (!headerItem.hasChildren) {
                        // Entries are matched on their display text. Sign In / Register always
                        // uses the registration page id; Sign In uses it only for the three
                        // packages checked below and otherwise appends registration_page_link to
                        // the host, so that link must begin with a slash.
                        if (headerItem.menuName.equals("Sign In / Register")) {

                            HomeActivity.returnedUrl = "https://" + "www." + "calnetix." + "com" + "/pages/" + registration_page_id + "?gcat_mobile_app=true";
                            finish();
                        } else if (headerItem.menuName.equals("Sign In")) {
                            if (package_name.equals("com.calnetix.gcamtour_philly_section") || getPackageName().equals("com.calnetix.middle_atlantic_section_pga") || getPackageName().equals("com.calnetix.north_florida_pga_section")) {
                                HomeActivity.returnedUrl = "https://" + "www." + "calnetix." + "com" + "/pages/" + registration_page_id + "?gcat_mobile_app=true";
                            } else {
                                HomeActivity.returnedUrl = "https://" + "www." + "calnetix." + "com" + registration_page_link;
                            }
                            finish();
                        } else if (headerItem.menuName == "Sign Out") {
                            // Builds the logout address from website_id and clears all WebView
                            // storage through WebStorage before closing.
                            HomeActivity.returnedUrl = "https://" + "www." + "calnetix." + "com" + "/" + "websites" + "/" + website_id + "/" + "logout";
                            WebStorage.getInstance().deleteAllData();
                            finish();
                        } else if (headerItem.externalLink != null && !headerItem.externalLink.equals("")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(headerItem.externalLink));
                            startActivity(browserIntent);
                        } else {
                            HomeActivity.returnedUrl = "https://" + "www." + "calnetix." + "com" + "/" + "pages" + "/" + headerItem.pageId + "?gcat_mobile_app=true";
                            // -1 marks that no child group holds the chosen page; child clicks
                            // store their group here instead.
                            HomeActivity.focus_group_position = -1;
                            finish();
                        }
                    }
                }
                return false;
            }

        });


        //////SETTING UP CHILDRENS/////////
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child is fetched before the adapter is set again on the list. Internal pages
                // record groupPosition in focus_group_position; external links open in the browser
                // without closing the menu. Returning true marks the click as handled.
                final MenuModel selectedChild = expandableListAdapter.getChild(groupPosition, childPosition);
                parent.setAdapter(expandableListAdapter);

                if (selectedChild.externalLink != null && !selectedChild.externalLink.equals("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedChild.externalLink));
                    startActivity(browserIntent);
                } else {
                    HomeActivity.returnedUrl = "https://" + "www." + "calnetix." + "com" + "/" + "pages" + "/" + selectedChild.pageId + "?gcat_mobile_app=true";
                    HomeActivity.focus_group_position = groupPosition;
                    finish();
                }
                return true;
            }
        });
    }

    /**
     * Inflates one view per button, each with weight 1 so the buttons share the bar's width
     * evenly, and wires each to listener with its index. The last button is then highlighted, so
     * at least one button is expected. Child index 1 of each inflated view must be the ImageView
     * and index 2 the TextView.
     */
    private void populateBottomActionBarButtons() {
        mBottomActionBar = findViewById(R.id.navigation_bottom);
        mBottomActionBar.removeAllViews();
        for (int i = 0; i < HomeActivity.actionBarButtons.size(); i++) {

            View v = getLayoutInflater().inflate(R.layout.bottom_action_bar, null);
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            TextView name = v.findViewById(R.id.name);
            name.setText(HomeActivity.actionBarButtons.get(i).getName());
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            ImageView image = v.findViewById(R.id.image);
            // An empty icon address keeps whatever image the layout supplies.
            if (!HomeActivity.actionBarButtons.get(i).getIcon().equals(""))
                Picasso.with(getApplicationContext()).load(HomeActivity.actionBarButtons.get(i).getIcon())
                        .into(image);
            // For NSW packages the second-to-last button gets the marker drawable; listener treats
            // that same index as check-in.
            if (HomeActivity.isNSW(this.getPackageName())) {
                if (HomeActivity.actionBarButtons.size() - 2 == i) {
                    image.setImageResource(R.drawable.nsw_marker);
                }
            }

            mBottomActionBar.addView(v);
            listener(v, i);

        }
        LinearLayout lastChild = (LinearLayout) mBottomActionBar.getChildAt(HomeActivity.actionBarButtons.size() - 1);
        ImageView btnImg = (ImageView) lastChild.getChildAt(1);
        TextView btnTxt = (TextView) lastChild.getChildAt(2);
        btnImg.setColorFilter(getResources().getColor(R.color.focus_color));
        btnTxt.setTextColor(getResources().getColor(R.color.focus_color));

    }

    /**
     * Returns the index of the first header with children whose child list holds a page with
     * pageId equal to page_id, or -1 when none does; headers without children are skipped.
     */
    private int findFocusedChildView() {
        for (int i = 0; i < HomeActivity.headerList.size(); i++) {

            if (HomeActivity.headerList.get(i).hasChildren) {
                for (int j = 0; j < HomeActivity.childList.get(HomeActivity.headerList.get(i)).size(); j++) {
                    if (HomeActivity.childList.get(HomeActivity.headerList.get(i)).get(j).pageId.equals(page_id)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Click handling for bottom button j. The last button does nothing. A button with more than
     * one link highlights itself, grays the last button and opens PopUp with the link and name
     * lists; onResume restores the colors afterwards.
     */
    private void listener(View v, final int j) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout previousActiveView = (LinearLayout) mBottomActionBar.getChildAt(j);
                LinearLayout currentActiveView = (LinearLayout) mBottomActionBar.getChildAt(HomeActivity.actionBarButtons.size() - 1);

                if ((HomeActivity.actionBarButtons.size() - 1) != j) {
                    if (HomeActivity.actionBarButtons.get(j).getLink().size() > 1) {
                        focusBottomLayout(previousActiveView, R.color.focus_color);
                        focusBottomLayout(currentActiveView, R.color.darkgray);
                        Intent intent = new Intent(MenuActivity.this, PopUp.class);
                        intent.putStringArrayListExtra("links", HomeActivity.actionBarButtons.get(j).getLink());
                        intent.putStringArrayListExtra("links_name", HomeActivity.actionBarButtons.get(j).getLink_name());
                        startActivity(intent);
                    } else {
                        // In NSW packages the second-to-last button is check-in: a user with
                        // is_user_present true goes to CheckInActivity with the menu's extras
                        // forwarded and the menu closes; otherwise, when a registration page id is
                        // known, a toast asks for login, the registration page is sent back and
                        // focusonElement points at the last button. Without that id the tap does
                        // nothing.
                        if (HomeActivity.isNSW(getPackageName())) {
                            if ((HomeActivity.actionBarButtons.size() - 2) == j) {
                                if (is_user_present.equals("true")) {
                                    Intent checkInActivity = new Intent(MenuActivity.this, CheckInActivity.class);

                                    checkInActivity.putExtra("registration_page_id", registration_page_id);
                                    checkInActivity.putExtra("registration_page_link", registration_page_link);
                                    checkInActivity.putExtra("website_id", website_id);
                                    checkInActivity.putExtra("page_url", page_url);

                                    checkInActivity.putExtra("current_league_logo", current_league_logo);
                                    checkInActivity.putExtra("current_user_photo", current_user_photo);
                                    checkInActivity.putExtra("current_user_name", current_user_name);
                                    checkInActivity.putExtra("current_user_member_id", current_user_member_id);
                                    checkInActivity.putExtra("is_user_present", is_user_present);
                                    checkInActivity.putExtra("page_id", page_id);
                                    checkInActivity.putExtra("back_to_directory", back_to_directory);
                                    checkInActivity.putExtra("current_league_name", current_league_name);

                                    startActivity(checkInActivity);
                                    finish();
                                } else {
                                    if (registration_page_id != null) {
                                        Toast.makeText(MenuActivity.this, "Please Login", Toast.LENGTH_SHORT).show();
                                        HomeActivity.returnedUrl = "https://" + "www." + "calnetix." + "com" + "/" + "pages" + "/" + registration_page_id + "?gcat_mobile_app=true";
                                        HomeActivity.focusonElement = HomeActivity.actionBarButtons.size() - 1;
                                        finish();
                                    }
                                }
                            } else {
                                // An internal link's first entry is treated as a page id and sent
                                // back with focusonElement set to j; an empty link list makes the
                                // tap do nothing; an external link opens its first entry in the
                                // browser and keeps the menu open.
                                if (!HomeActivity.actionBarButtons.get(j).isExternalLink()) {
                                    if (HomeActivity.actionBarButtons.get(j).getLink().size() != 0) {
                                        HomeActivity.returnedUrl = "https://" + "www." + "calnetix." + "com" + "/" + "pages" + "/" + HomeActivity.actionBarButtons.get(j).getLink().get(0) + "?gcat_mobile_app=true";
                                        HomeActivity.focusonElement = j;
                                        finish();
                                    }
                                } else {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.actionBarButtons.get(j).getLink().get(0)));
                                    startActivity(browserIntent);
                                }
                            }
                        } else {
                            // Same single-link handling as the non-check-in NSW buttons above.
                            if (!HomeActivity.actionBarButtons.get(j).isExternalLink()) {
                                if (HomeActivity.actionBarButtons.get(j).getLink().size() != 0) {
                                    HomeActivity.returnedUrl = "https://" + "www." + "calnetix." + "com" + "/" + "pages" + "/" + HomeActivity.actionBarButtons.get(j).getLink().get(0) + "?gcat_mobile_app=true";
                                    HomeActivity.focusonElement = j;
                                    finish();
                                }
                            } else {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.actionBarButtons.get(j).getLink().get(0)));
                                startActivity(browserIntent);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Tints the icon and text of one bottom-bar view with a color resource, expecting the icon at
     * child index 1 and the text at child index 2.
     */
    private void focusBottomLayout(LinearLayout active, int color) {
        ImageView btnImg = (ImageView) active.getChildAt(1);
        TextView btnTxt = (TextView) active.getChildAt(2);
        btnImg.setColorFilter(getResources().getColor(color));
        btnTxt.setTextColor(getResources().getColor(color));
    }
}
