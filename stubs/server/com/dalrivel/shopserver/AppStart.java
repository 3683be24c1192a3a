package com.dalrivel.shopserver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivel.miworld.MiWorldConstants;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.presentation.merchants.MerchantsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, in the place of the app's host (Android, here Robolectric): runs the shop server
 * stand-in on a local port (or uses the server that the setting shop.url names), points the app
 * at it, opens the launcher activity that the manifest names, lets the first screen load, prints
 * what it shows and saves a picture of it (setting start.picture, default target/start/merchants.png).
 * Run by the README's start command; its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String url = System.getProperty("shop.url", "");
		ShopServer server = url.isEmpty() ? new ShopServer(Integer.getInteger("shop.port", 0)).start() : null;
		try {
			MiWorldConstants.revalidateURLs(server != null ? server.getBaseUrl() : url);
			System.out.println("Shop server: " + MiWorldConstants.BASE_SERVER_URL);
			android.content.Context app = RuntimeEnvironment.getApplication();
			MerchantsActivity activity = Robolectric.buildActivity(MerchantsActivity.class,
					app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().visible().get();
			com.dalrivel.miworld.ShopServerRule.settle();

			System.out.println("Title: " + activity.getSupportActionBar().getTitle());
			System.out.println("Ads: " + texts(activity.findViewById(R.id.ads_viewPager_products)));
			ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity
					.findViewById(R.id.list_pull_to_refresh)).getRefreshableView();
			ListAdapter rows = list.getAdapter();
			for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
				System.out.println("Row: " + texts(rows.getView(i, null, list)));
			}

			View screen = activity.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			File file = new File(System.getProperty("start.picture", "target/start/merchants.png")).getAbsoluteFile();
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + file);
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	private static List<CharSequence> texts(View view) {
		List<CharSequence> found = new ArrayList<CharSequence>();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}
}
