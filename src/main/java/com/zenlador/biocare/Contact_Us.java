/*
 * Shows the contact tab on the shared base screen and turns a tap on the e-mail text into a send
 * intent offered through a chooser. The advert timer is started on resume and stopped on pause, so
 * it runs only while this tab is in front.
 */
package com.zenlador.biocare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlador.biocare.common.Common;

/**
 * The contact tab: the office's address and e-mail. Tapping the e-mail opens the e-mail chooser
 * addressed to it.
 */
public class Contact_Us extends BaseActivity
{
	TextView Email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		super.initComponents();
		super.addListener();
		super.set_Tab_Background();
		
		Email = (TextView) findViewById(R.id.Contact_Email);
		Email.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/html");
				// EXTRA_EMAIL expects a String array, so the displayed text is wrapped as the
				// single recipient.
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { Email.getText().toString() });
				startActivity(Intent.createChooser(emailIntent, "Send email :"));
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		start_Adv_Timer();
		super.onResume();
		setTab_Images(Common.Contact_Us);
	}
	
	@Override
	protected void onPause()
	{
		stop_Adv_Timer();
		super.onPause();
	}
}
