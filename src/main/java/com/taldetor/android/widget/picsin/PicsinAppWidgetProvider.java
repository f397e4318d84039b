/*
 * Builds the home-screen widget's four tap targets and pushes the view to the AppWidgetManager.
 * Each target opens the same StartActivity with one boolean extra ("openPhoto", "openDraw",
 * "openCamera" or "openMynet") plus "widget". onUpdate does this for each widget id the system
 * passes in and updates each id separately. onEnabled repeats the same construction for every id
 * the manager reports for this provider, but pushes the view to all instances at once through the
 * provider's ComponentName. The two methods share no state, so each call rebuilds the RemoteViews
 * from the layout.
 */
package com.taldetor.android.widget.picsin;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class PicsinAppWidgetProvider extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Iterates by index over the ids given; an empty array leaves every widget untouched.
        int[] ids = appWidgetIds;
        int count = ids.length;
        int index = 0;
        while (index < count) {
            int appWidgetId = ids[index];
            // A fresh RemoteViews per id, so click bindings built for one widget never carry over
            // to the next.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_picsin);
            Intent intent1 = new Intent();
            intent1.setClassName(context, "com.taldetor.android.photo.picsinphoto.StartActivity");
            intent1.putExtra("openPhoto", true);
            intent1.putExtra("widget", true);
            intent1.setFlags(71303168);
            // Request codes 1 to 4 keep the four PendingIntents apart: the intents target the same
            // component and differ only in extras, which PendingIntent matching ignores, so with
            // one shared code every button would resolve to the same pending intent and open the
            // same mode.
            views.setOnClickPendingIntent(R.id.imgphoto, PendingIntent.getActivity(context, 1, intent1, 0));
            Intent intent2 = new Intent();
            intent2.setClassName(context, "com.taldetor.android.photo.picsinphoto.StartActivity");
            intent2.putExtra("openDraw", true);
            intent2.putExtra("widget", true);
            intent2.setFlags(71303168);
            views.setOnClickPendingIntent(R.id.imgdraw, PendingIntent.getActivity(context, 2, intent2, 0));
            Intent intent3 = new Intent();
            intent3.setClassName(context, "com.taldetor.android.photo.picsinphoto.StartActivity");
            intent3.putExtra("openCamera", true);
            intent3.putExtra("widget", true);
            intent3.setFlags(71303168);
            views.setOnClickPendingIntent(R.id.img_camera, PendingIntent.getActivity(context, 3, intent3, 0));
            Intent intent4 = new Intent();
            intent4.setClassName(context, "com.taldetor.android.photo.picsinphoto.StartActivity");
            intent4.putExtra("openMynet", true);
            intent4.putExtra("widget", true);
            intent4.setFlags(71303168);
            views.setOnClickPendingIntent(R.id.imgmynet, PendingIntent.getActivity(context, 4, intent4, 0));
            // Pushes the finished view to this one widget id only.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            ++index;
        }
    }
    
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Asks the manager for the ids itself, since onEnabled receives none as a parameter.
        for (int appWidgetId : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, PicsinAppWidgetProvider.class))) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_picsin);
            Intent intent1 = new Intent();
            intent1.setClassName(context, "com.taldetor.android.photo.picsinphoto.StartActivity");
            intent1.putExtra("openPhoto", true);
            intent1.putExtra("widget", true);
            intent1.setFlags(71303168);
            views.setOnClickPendingIntent(R.id.imgphoto, PendingIntent.getActivity(context, 1, intent1, 0));
            Intent intent2 = new Intent();
            intent2.setClassName(context, "com.taldetor.android.photo.picsinphoto.StartActivity");
            intent2.putExtra("openDraw", true);
            intent2.putExtra("widget", true);
            intent2.setFlags(71303168);
            views.setOnClickPendingIntent(R.id.imgdraw, PendingIntent.getActivity(context, 2, intent2, 0));
            Intent intent3 = new Intent();
            intent3.setClassName(context, "com.taldetor.android.photo.picsinphoto.StartActivity");
            intent3.putExtra("openCamera", true);
            intent3.putExtra("widget", true);
            intent3.setFlags(71303168);
            views.setOnClickPendingIntent(R.id.img_camera, PendingIntent.getActivity(context, 3, intent3, 0));
            Intent intent4 = new Intent();
            intent4.setClassName(context, "com.taldetor.android.photo.picsinphoto.StartActivity");
            intent4.putExtra("openMynet", true);
            intent4.putExtra("widget", true);
            intent4.setFlags(71303168);
            views.setOnClickPendingIntent(R.id.imgmynet, PendingIntent.getActivity(context, 4, intent4, 0));
            // Addressing the provider's ComponentName replaces the view of all its instances, so
            // each pass of the loop writes the same view to every widget.
            AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, PicsinAppWidgetProvider.class), views);
        }
    }
}
