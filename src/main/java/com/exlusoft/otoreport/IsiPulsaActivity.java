package com.exlusoft.otoreport;

/** A screen of the rest of the app, started from the home screen; its own work is not part of this code. */
public class IsiPulsaActivity extends android.app.Activity {
}
