package com.garmerex.storm.viewbuilder.lib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.garmerex.storm.viewbuilder.model.property.BadgeProperty;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Tells the user of a badge won: started with the "quiz" extra, the Base64 of the serialized
 * badge, it shows a notification with the badge's title and completion text; started without it,
 * after the badges were reset, it takes that notification away.
 */
public class QuizService extends Service
{
	private static final int NOTIFICATION_ID = 0x0B4D;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		String quiz = intent == null ? null : intent.getStringExtra("quiz");

		if (quiz == null)
		{
			manager.cancel(NOTIFICATION_ID);
		}
		else
		{
			try
			{
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(quiz, 0)));
				BadgeProperty badge = (BadgeProperty) in.readObject();
				in.close();

				Notification notification = new Notification.Builder(this)
					.setSmallIcon(android.R.drawable.star_on)
					.setContentTitle(badge.getTitle() == null ? "" : badge.getTitle().getContent())
					.setContentText(badge.getCompletion() == null ? "" : badge.getCompletion().getContent())
					.build();
				manager.notify(NOTIFICATION_ID, notification);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
