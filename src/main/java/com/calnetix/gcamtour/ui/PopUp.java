package com.calnetix.gcamtour.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calnetix.gcamtour.R;

import java.util.ArrayList;

/**
 * Lists the links of a bottom bar button that has several. A pick hands its page to HomeActivity
 * through returnedUrl and comesFromPopUp; back closes it with no pick.
 */
public class PopUp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up);

        final ArrayList<String> links = getIntent().getStringArrayListExtra("links");
        ArrayList<String> linksName = getIntent().getStringArrayListExtra("links_name");

        ListView list = findViewById(R.id.links);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linksName));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeActivity.returnedUrl = "https://www.calnetix.com/pages/" + links.get(position) + "?gcat_mobile_app=true";
                HomeActivity.comesFromPopUp = true;
                finish();
            }
        });
    }
}
