/*
 * Read-only holder for one club's id, name, coordinates and distance, with the unit that distance
 * is measured in.
 */
package com.calnetix.gcamtour.model;

public class ClubModel {

	private String id;
	private double longitude;
	private double latitude;
	private double miles_away;
	private String club_name;
	private String distance_units;

	/**
	 * Arguments take latitude before longitude, the reverse of the field order, so callers must
	 * pass them in this order.
	 */
	public ClubModel(String id, double latitude, double longitude,
			double miles_away, String club_name,String distance_units) {
		this.id = id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.miles_away = miles_away;
		this.club_name = club_name;
		this.distance_units = distance_units;
	}

	public String getId() {
		return id;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getMilesAway() {
		return miles_away;
	}

	public String getClubName() {
		return club_name;
	}

	public String getDistance_units() {
		return distance_units;
	}
}
