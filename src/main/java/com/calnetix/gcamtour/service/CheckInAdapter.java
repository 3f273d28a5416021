/*
 * Fills check-in list rows from ClubModel items, each showing the club's number, name and
 * distance. The row whose position equals CheckInActivity.current_check_position shows check-in
 * text in place of the distance block. Views are recycled through a ViewHolder stored as the row's
 * tag.
 */
package com.calnetix.gcamtour.service;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.model.ClubModel;
import com.calnetix.gcamtour.ui.CheckInActivity;
import com.calnetix.gcamtour.ui.HomeActivity;

import java.util.ArrayList;

/**
 * Typed on String but never given strings; getCount and getView read the clubs list instead of the
 * superclass's items.
 */
public class CheckInAdapter extends ArrayAdapter<String> {

	Context mContext;
	ArrayList<ClubModel> clubs;

	public CheckInAdapter(Context context, ArrayList<ClubModel> clubModels) {
		super(context, R.layout.check_in_item);
		clubs = clubModels;
		mContext = context;
	}

	@Override
	public int getCount() {
		// Counts the held clubs list, so a caller's edits to that list change the row count; a
		// null list throws here.
		return clubs.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh holder is made on every call but is replaced by the tagged one when a view is
		// recycled.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.check_in_item, parent,
					false);
			holder.clubName = convertView
					.findViewById(R.id.club_name);
			holder.clubMilesAway = convertView
					.findViewById(R.id.club_miles_away);
			holder.clubNumber = convertView
					.findViewById(R.id.club_number);
			holder.clubNumberParentView = convertView
					.findViewById(R.id.club_number_parent_view);
			holder.checkInText = convertView
					.findViewById(R.id.check_in_text);
			holder.milesAwayImage = convertView
					.findViewById(R.id.miles_away_image);
			holder.linearLayout = convertView
					.findViewById(R.id.radius_layout);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility and color every time, because a recycled view may still
		// carry the other row's state.
		if (position == CheckInActivity.current_check_position) {
			holder.checkInText.setVisibility(View.VISIBLE);
			holder.linearLayout.setVisibility(View.GONE);
			((GradientDrawable) holder.checkInText.getBackground())
					.setColor(mContext.getResources().getColor(
							R.color.gcat_whales_light_blue));
		} else {
			holder.checkInText.setVisibility(View.GONE);
			holder.linearLayout.setVisibility(View.VISIBLE);
			((GradientDrawable) holder.linearLayout.getBackground())
					.setColor(mContext.getResources().getColor(R.color.white));
		}
		holder.clubName.setText(clubs.get(position).getClubName());
		// Rows are numbered from one: position 0 shows "1".
		holder.clubNumber.setText(String.valueOf(position + 1));
		// For example, 2.5 and "mi" give "2.5 mi".
		holder.clubMilesAway.setText(String.valueOf(clubs.get(position)
				.getMilesAway()) + " " + clubs.get(position).getDistance_units());

		// On tablets the number column gets weight 15 inside its LinearLayout parent.
		if (HomeActivity.isTablet) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 15);
			holder.clubNumberParentView.setLayoutParams(params);

		}

		return convertView;
	}

	static class ViewHolder {
		TextView clubName;
		TextView clubMilesAway;
		TextView clubNumber;
		TextView checkInText;
		LinearLayout clubNumberParentView;
		ImageView milesAwayImage;
		LinearLayout linearLayout;
	}

}
