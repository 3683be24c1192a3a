/*
 * Opens a chooser of apps for a mailto address with the subject prefilled.
 */
package com.dalrivel.utils.social;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SendEmail {
	
	public void send(String mail,String subject, Context mcon){
		// SENDTO with a mailto URI limits the chooser to email handlers.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",mail, null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		
		mcon.startActivity(Intent.createChooser(emailIntent, "Send email..."));
		
	}

}
