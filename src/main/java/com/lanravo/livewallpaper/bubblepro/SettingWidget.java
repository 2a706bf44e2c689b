/*
 * Makes the home-screen widget's image button open the Settings activity.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SettingWidget extends AppWidgetProvider{
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        // Only the first id is read. The same views and the same pending intent go to every widget
        // in the array, and the id also serves as the PendingIntent request code.
        int id = appWidgetIds[0];
        Intent intent = new Intent(context, Settings.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,id);
        views.setOnClickPendingIntent(R.id.imageButton, PendingIntent.getActivity(context, id, intent, 0));
		appWidgetManager.updateAppWidget(appWidgetIds, views);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
