/*
 * Opens the system chooser to send the text from the "email_body_img_and_description" extra as an
 * email, then finishes at once.
 */
package com.dalrivel.share.email;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EmailActivity extends Activity {

	String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msg = this.getIntent().getExtras().getString("email_body_img_and_description");
		
		Intent intnt_mail = new Intent(Intent.ACTION_SEND);
		intnt_mail.putExtra(Intent.EXTRA_TEXT, msg);
		// The message/rfc822 type asks for apps that handle email.
		intnt_mail.setType("message/rfc822");
		startActivity(Intent.createChooser(intnt_mail, "Choose your provider:"));
		finish();
	}
}
