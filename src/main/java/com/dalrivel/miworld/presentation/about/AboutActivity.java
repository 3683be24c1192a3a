/*
 * Shows the installed app version and a tappable web link, and adds a share action to the action
 * bar. onCreate builds the version text from the package's version name and makes the link open a
 * browser. The menu adds item 3, and picking it opens a share dialog, with a toast warning when
 * there is no network.
 */
package com.dalrivel.miworld.presentation.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.datastructure.ShareItem;
import com.dalrivel.miworld.presentation.baseactivity.BaseActivity;
import com.dalrivel.share.ShareDialog;
import com.dalrivel.utils.Connection.ConnectionDetector;
import com.dalrivel.utils.PackagesUtility;

import java.util.ArrayList;

public class AboutActivity extends BaseActivity {

	private TextView tvVersion, incLink;
	/**
	 * Set again each time the share item is picked, so it holds only the most recent dialog.
	 */
	ShareDialog dialog;
	ArrayList<ShareItem> shareList;
	private ConnectionDetector connectionDetector;
	private String version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		connectionDetector = new ConnectionDetector(this);

		// The version name is appended straight after the label string, so any spacing between
		// them must come from the resource text.
		version = PackagesUtility.getVersionName(this);
		tvVersion = (TextView) findViewById(R.id.about_tv_version);

		tvVersion.setText(getResources().getString(R.string.s_about_version)
				+ version);

		incLink = (TextView) findViewById(R.id.tv_link);
		incLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.vendor.example"));
				startActivity(browserIntent);
			}
		});
	}

	/**
	 * Item id 3 is the only item added here, and onOptionsItemSelected matches it by that same
	 * literal.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, 3, Menu.NONE,
				getText(R.string.s_share));
		item.setIcon(R.drawable.selector_ab_share).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The base class runs first so the home button still opens the side menu; its return value
		// is ignored and this method always reports the item as handled.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		case 3:

			dialog = new ShareDialog(this, false);
			dialog.show();

			// The dialog opens either way; when offline, the toast is shown on top of it.
			if (!connectionDetector.isConnectingToInternet()) {
				Toast.makeText(this, getString(R.string.s_connection_faild),
						Toast.LENGTH_LONG).show();
			}
			break;

		}
		return true;
	}
}
