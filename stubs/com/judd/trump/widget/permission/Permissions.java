package com.judd.trump.widget.permission;

import android.Manifest;

// Replacement for com.judd.trump's permission groups, written from this app's calls.
public class Permissions {
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] CONTACTS_READ = {Manifest.permission.READ_CONTACTS};
}
