package com.calnetix.gcamtour.interfaces;

import android.content.Context;

/**
 * The object that HomeActivity hands to its pages as "Android".
 */
public class WebAppInterface {

    public WebAppInterface(Context context) {
    }
}
