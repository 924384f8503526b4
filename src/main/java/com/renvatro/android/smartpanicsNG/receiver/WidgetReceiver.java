package com.renvatro.android.smartpanicsNG.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.features.log.ReadWriteLog;
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity;
import com.renvatro.android.smartpanicsNG.utils.Constants;
import com.renvatro.android.smartpanicsNG.utils.ToolBox;

public class WidgetReceiver extends BroadcastReceiver {
	
	//ACTIONS FOR WIDGET BROADCAST
	public static final String SOS_INTENT = "com.renvatro.Android.TeMonitoreo.action.SmartPanicsSosIntent";
	public static final String SOS_TIMER_INTENT = "com.renvatro.Android.TeMonitoreo.action.SmartPanicsSosTimerIntent";
	public static final String FIRE_INTENT = "com.renvatro.Android.TeMonitoreo.action.SmartPanicsFireIntent";
	public static final String ASSISTANCE_INTENT = "com.renvatro.Android.TeMonitoreo.action.SmartPanicsAssistanceIntent";
	public static final String I_AM_HERE_INTENT = "com.renvatro.Android.TeMonitoreo.action.SmartPanicsIamHereIntent";
	

	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Widget", "broadcast recibido");
		
		//VIBRATE
		Vibrator vibrator = (Vibrator)context.getSystemService (Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
		
		//OPEN THE APP AND LAUNCH THE ALARM
		if(RenvaTroApplication.getAppServerData().getIp() == null)
		{
			//If the app has not been configured yet, launch an error message
			Toast.makeText(context, context.getText(R.string.login_error), Toast.LENGTH_LONG).show();
		}
		else
		{
			//SEND ALARM
			if (intent.getAction().equals(SOS_INTENT)) {
				launchAlarm(context, Constants.SOS);
			} else if (intent.getAction().equals(SOS_TIMER_INTENT)) {
				launchAlarm(context, Constants.SOS_TIMER);
			} else if (intent.getAction().equals(FIRE_INTENT)) {
				launchAlarm(context, Constants.FIRE);
			} else if (intent.getAction().equals(ASSISTANCE_INTENT)) {
				launchAlarm(context, Constants.ASSISTANCE);
			} else launchAlarm(context, Constants.I_AM_HERE);

		}
	}

	/**
	 * Only fire, assistance, SOS and SOS timer are logged, each with its configured alarm code.
	 * Fire and assistance log the configured button name when it is non-empty, and the constant
	 * otherwise. SOS and SOS timer share the SOS code.
	 */
	private void launchAlarm(Context context, final String alarmName) {
		ToolBox.getLogDateString();
		
		if (alarmName.equals(Constants.FIRE))
		{
			if (!RenvaTroApplication.getAppConfigData().getBtnHomeFuegoNombre().equals("")) {
				new ReadWriteLog().logWidgetClickAlarm(RenvaTroApplication.getAppConfigData().getBtnHomeFuegoNombre(), RenvaTroApplication.getAppConfigData().getFireAlarmCode(), "");
			} else new ReadWriteLog().logWidgetClickAlarm(Constants.FIRE, RenvaTroApplication.getAppConfigData().getFireAlarmCode(), "");
		}
		else if (alarmName.equals(Constants.ASSISTANCE))
		{
			if (!RenvaTroApplication.getAppConfigData().getBtnHomeAsistenciaNombre().equals("")) {
				new ReadWriteLog().logWidgetClickAlarm(RenvaTroApplication.getAppConfigData().getBtnHomeAsistenciaNombre(), RenvaTroApplication.getAppConfigData().getAssistanceAlarmCode(), "");
			} else new ReadWriteLog().logWidgetClickAlarm(Constants.ASSISTANCE, RenvaTroApplication.getAppConfigData().getAssistanceAlarmCode(), "");
		}
		else if (alarmName.equals(Constants.SOS))
		{
			new ReadWriteLog().logWidgetClickAlarm(Constants.SOS, RenvaTroApplication.getAppConfigData().getSosAlarmCode(), "");
		}
		else if (alarmName.equals(Constants.SOS_TIMER))
		{
			new ReadWriteLog().logWidgetClickAlarm(Constants.SOS_TIMER, RenvaTroApplication.getAppConfigData().getSosAlarmCode(), "");
		}
		
		// The flag is cleared before any screen opens, so it is already false when the launched
		// activity or the delayed broadcast runs.
		RenvaTroApplication.getAppContext().setEventProcessed(false);

		if (alarmName.equals(Constants.FIRE) || alarmName.equals(Constants.ASSISTANCE) 
				|| alarmName.equals(Constants.SOS) || alarmName.equals(Constants.SOS_TIMER)) {
			//Launch the application
			Intent intentWidget = new Intent(RenvaTroApplication.getAppContext(),
					SplashActivity.class);
			// The splash screen receives the alarm name under alarm_to_send, the same key the
			// delayed broadcast uses below.
			intentWidget.putExtra("alarm_to_send", alarmName);
			intentWidget.setAction(Intent.ACTION_MAIN);
			intentWidget.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK is required because a receiver's context is not an activity, and starting
			// an activity from it without this flag fails.
			intentWidget.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentWidget);
		} else {
			//Launch Event Send Activity
			Intent event = new Intent(RenvaTroApplication.getAppContext(),
					AlertaComposeActivity.class);
			event.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			event.putExtra("EXTRA_NAME", context.getString(R.string.here_i_am));
			event.putExtra("EXTRA_ALERT_CODE", "SPEA");
			event.putExtra("EXTRA_IS_ESTOY_AQUI", true);
			
			context.startActivity(event);
		}
		
		// A Handler built without a looper binds to the thread running onReceive. The in-app
		// broadcast is posted 1000 ms after the activity start is requested, and setPackage keeps
		// it inside this app.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent localBroadcast = new Intent("com.renvatro.Android.TeMonitoreo.WIDGET_ALARM_BROADCAST");
				localBroadcast.putExtra("alarm_to_send", alarmName);
				localBroadcast.setPackage(context.getPackageName());
				context.sendBroadcast(localBroadcast);
			}
		}, 1000);
	
	}

}
