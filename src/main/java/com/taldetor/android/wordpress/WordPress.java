package com.taldetor.android.wordpress;

import android.app.Application;

/**
 * Adds nothing to Application. It only gives the app its own Application class.
 */
public class WordPress extends Application
{
}
