/*
 * Full-screen dialog for a running delayed alarm timer that lets the user cancel it, fire it at
 * once, send the five-minute timer event, stop destination tracking or send a photo. Each control
 * reaches the timer service only through broadcasts to one action, told apart by an EVENT extra.
 * The owner pushes state in through setRemainingTime, setTrackingDestination and
 * processImageIntent. The constructor wires the views before onCreate, so those setters work as
 * soon as the dialog exists. onCreate only applies the configured background and logo, and
 * cancelling may first pass through a PIN dialog.
 */
package com.renvatro.android.smartpanicsNG.features.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity;

public class CancelTimerAlarmDialog extends Dialog  {
	
	private Context context;
	DialogListener listener;
	PinDialog pinDialog;
	TextView labelTimer;
	AppCompatButton buttonTracking;
	TextView alarmNameLabel;
	/**
	 * Mirrors the value last given to setTrackingDestination. The tracking button sends its stop
	 * broadcast only while this is true.
	 */
	boolean trackingDestination = false;

	private ProgressBar progress;
	private View progressStatusLayout;

	public CancelTimerAlarmDialog(Context context, DialogListener listener){
		super(context, R.style.CustomDialogTheme);
		setContentView(R.layout.cancel_delayed_alarm);
		this.listener = listener;
		this.context = context;
		
		//Force Dialog to full screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Setting the width and height to MATCH_PARENT makes the dialog fill the screen instead of
		// wrapping its content.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

		// Views are looked up here, right after setContentView, so the setters have their views
		// even before show() runs onCreate.
		findAndInitViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = findViewById(R.id.fondo);
		ImageView logo = findViewById(R.id.logo);
		
		// Branding is applied only when both the root layout and the logo view exist in the
		// inflated layout.
		if (layout!=null && logo!=null)
		{
			BitmapDrawable bgImageOnMyDrawable = RenvaTroApplication.getAppContext().getBGImageBitmap();
			if (bgImageOnMyDrawable != null)
			{
				layout.setBackground(bgImageOnMyDrawable);
			}
		
			// If both configured backgrounds exist, this second one replaces the first. The
			// bundled background is used only when neither is available.
			BitmapDrawable bgImageBaseDrawable = RenvaTroApplication.getAppContext().getBackgroundImageBitmap();
			if (bgImageBaseDrawable != null)
			{
				layout.setBackground(bgImageBaseDrawable);
			}
			
			if (bgImageOnMyDrawable == null && bgImageBaseDrawable == null) {
				layout.setBackgroundResource(R.drawable.app_background);
			}
			
			Bitmap logoImage = RenvaTroApplication.getAppContext().getLogoImageBitmap();
			if (logo!=null) logo.setImageBitmap(logoImage);
			
			// A missing configured logo falls back to the bundled logo drawable.
			if (logoImage==null) logo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.logo));
		}
	}
	
	/**
	 * Any exception while setting the label is caught and ignored, so a timer update does not
	 * propagate an error to the caller.
	 */
	public void setRemainingTime(String remainingTime)
	{
		try
		{
			labelTimer.setText(remainingTime);
		}
		catch (Exception e)
		{
			
		}
	}
	
	public void setTrackingDestination(boolean enabledTrackingDestination)
	{
		// The flag is stored before the button is relabelled, so the long-click handler sees it
		// even if relabelling throws. True shows the deactivate text and false shows the activate
		// text.
		trackingDestination = enabledTrackingDestination;
		
		try
		{
			if (enabledTrackingDestination) 
				buttonTracking.setText(R.string.deactivate_on_my_way_tracking);
			else buttonTracking.setText(R.string.activate_on_my_way_tracking_android);
		}
		catch (Exception e)
		{
			
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}

	protected void findAndInitViews() {

		alarmNameLabel = findViewById(R.id.act_event_estaqui_txt_title_del);
		
		// A non-empty configured button name replaces the default on-the-go title.
		if (!RenvaTroApplication.getAppConfigData().getBtnHomeEnCaminoNombre().equals("")) { 
			alarmNameLabel.setText(RenvaTroApplication.getAppConfigData().getBtnHomeEnCaminoNombre());
		} else alarmNameLabel.setText(context.getResources().getString(R.string.on_the_go));
		
		AppCompatButton cancel = findViewById(R.id.buttonCancel);
		// The four timer buttons react only to long clicks, and each first vibrates for 500 ms.
		// Returning false leaves the long click unconsumed.
		cancel.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Vibrator vibrator = (Vibrator)context.getSystemService (Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
				cancelAlarm();
				return false;
			}
		});
		
		CardView fireNow = findViewById(R.id.buttonFireNow);
		fireNow.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Vibrator vibrator = (Vibrator)context.getSystemService (Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
				fireAlarm();
				return false;
			}
		});
		
		AppCompatButton fiveMinutes = findViewById(R.id.buttonFiveMin);
		fiveMinutes.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Vibrator vibrator = (Vibrator)context.getSystemService (Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
				setFiveMinutes();
				return false;
			}
		});
		
		buttonTracking = findViewById(R.id.buttonTracking);
		buttonTracking.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Vibrator vibrator = (Vibrator)context.getSystemService (Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);

				// Only stopping is handled here. While tracking is off, a long click just vibrates
				// and sends nothing.
				if (trackingDestination) {
					Intent trackingIntent = new Intent("com.renvatro.Android.TeMonitoreo.service.impl.OnMyWayService");
					trackingIntent.putExtra("EVENT", "DESTINATION_TRACKING");
					trackingIntent.putExtra("DESTINATION_TRACKING_ENABLED", false);
					trackingIntent.setPackage(context.getPackageName());
					
					context.sendBroadcast(trackingIntent);
				}

				return false;
			}
		});

		// The tracking button starts hidden, and nothing in this class makes it visible again.
		buttonTracking.setVisibility(View.GONE);
		
		labelTimer = findViewById(R.id.labelTimer);
		progress = findViewById(R.id.progressBar);
		progressStatusLayout = findViewById(R.id.progressStatus);
		
		AppCompatButton cancelPhotoButton = findViewById(R.id.cancelPhotoButton);
		cancelPhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tells the service to abandon the current image send, which processImageIntent
				// otherwise reports through progress and status extras.
				Intent cancelPhotoIntent = new Intent("com.renvatro.Android.TeMonitoreo.service.impl.OnMyWayService");
				cancelPhotoIntent.putExtra("EVENT", "CANCEL_IMAGE");
				cancelPhotoIntent.setPackage(context.getPackageName());
				context.sendBroadcast(cancelPhotoIntent);
			}
		});
		
		
		AppCompatButton camera = findViewById(R.id.buttonCamara);
		// The camera and gallery taps cast the context to HomeActivity. The dialog must therefore
		// be built with that activity as its context, or these taps throw ClassCastException.
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity)context).requestOnMyWayCamera();
			}
		});
		
		AppCompatButton gallery = findViewById(R.id.buttonGallery);
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity)context).requestOnMyWayGallery();
			}
		});
		
	}
	
	/**
	 * fireAlarm, setFiveMinutes and onCancelAlarm differ only in the EVENT value sent. setPackage
	 * limits each broadcast to receivers in this app's package.
	 */
	private void fireAlarm()
	{
		Intent fireTimerNow = new Intent("com.renvatro.Android.TeMonitoreo.service.impl.OnMyWayService");
		fireTimerNow.putExtra("EVENT", "TIMER NOW");
		fireTimerNow.setPackage(context.getPackageName());
		
		context.sendBroadcast(fireTimerNow);
	}
	
	private void setFiveMinutes()
	{
		Intent fiveMinTimer = new Intent("com.renvatro.Android.TeMonitoreo.service.impl.OnMyWayService");
		fiveMinTimer.putExtra("EVENT", "TIMER_MIN");
		fiveMinTimer.setPackage(context.getPackageName());
		
		context.sendBroadcast(fiveMinTimer);
	}
	
	private void onCancelAlarm()
	{
		Intent cancelAlarm = new Intent("com.renvatro.Android.TeMonitoreo.service.impl.OnMyWayService");
		cancelAlarm.putExtra("EVENT", "TIMER_CANCEL");
		cancelAlarm.setPackage(context.getPackageName());
		
		context.sendBroadcast(cancelAlarm);
	}
	
	/**
	 * A PIN is required only when a non-null, non-empty PIN is stored and PIN alarm restoration
	 * equals 1. Otherwise the cancel broadcast goes out immediately. With a PIN, it is sent from
	 * the PIN dialog's onFinished callback instead.
	 */
	private void cancelAlarm()
	{
		boolean pinDefined = false;
		
		if (RenvaTroApplication.getAppGlobalData().getPin() != null)
		{
			if (!RenvaTroApplication.getAppGlobalData().getPin().equals("")) pinDefined = true;
		}
		
		if (pinDefined && RenvaTroApplication.getAppContext().getPinAlarmRestoration() == 1)
		{
			pinDialog = new PinDialog(context, new DialogListener() {
				@Override
				public void onFinished(Object object) {
					onCancelAlarm();
				}
			});

			pinDialog.show();
		}
		else
		{
			onCancelAlarm();
		}
	}
	
	/**
	 * The empty override means the back key cannot dismiss the timer screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * A progress extra takes precedence over a status extra, and an intent with neither changes
	 * nothing.
	 */
	public void processImageIntent(Intent msgData)
	{
		if (msgData.getExtras().containsKey("ON_MY_WAY_IMAGE_PROGRESS"))
		{
			int progressNumeric = msgData.getExtras().getInt("ON_MY_WAY_IMAGE_PROGRESS");
			
				if (progress != null && progressStatusLayout != null)
				{
					// At 100 the progress area hides, and any other value shows it. For example,
					// 40 shows the area with the bar at 40. The bar is updated in both cases.
					if (progressNumeric == 100) progressStatusLayout.setVisibility(View.GONE);
					else progressStatusLayout.setVisibility(View.VISIBLE);
					progress.setProgress(progressNumeric);
				}
		}
		else if (msgData.getExtras().containsKey("ON_MY_WAY_IMAGE_STATUS"))
		{
			// Both outcomes hide the progress area; only the toast text differs between success
			// and failure.
			if (msgData.getExtras().getBoolean("ON_MY_WAY_IMAGE_STATUS"))
			{
				if (progressStatusLayout != null) 
					progressStatusLayout.setVisibility(View.GONE);
				Toast.makeText(context, context.getResources().getString(R.string.sending_image_ok), Toast.LENGTH_LONG).show();
			}
			else
			{
				if (progressStatusLayout != null) 
					progressStatusLayout.setVisibility(View.GONE);
				Toast.makeText(context, context.getResources().getString(R.string.sending_image_error), Toast.LENGTH_LONG).show();
			}
		}
	}
}
