/*
 * Launches the app the way the launcher does and checks that the merchants list pages correctly.
 * Ten merchants load first, and two more arrive after a drag-down gesture, with the first merchant
 * unchanged. pull sends raw touch events, so the pull-to-refresh library's own gesture handling is
 * what starts the load.
 */
package com.dalrivel.miworld.presentation.merchants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.ShopServerRule;
import com.dalrivel.miworld.model.datastructure.Merchant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	@Test
	public void browseMerchantsPageByPage() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// visible attaches the window, so the list lays out and can receive touch events.
		MerchantsActivity activity = Robolectric.buildActivity(MerchantsActivity.class, launch).setup().visible().get();
		ShopServerRule.settle();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.list_pull_to_refresh);
		ListView rows = list.getRefreshableView();
		// Counts data rows only, leaving out header and footer.
		assertEquals(10, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertEquals("Maple Grocers", ((Merchant) rows.getItemAtPosition(rows.getHeaderViewsCount())).getName());

		pull(list);
		ShopServerRule.settle();
		assertEquals(12, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertEquals("Maple Grocers", ((Merchant) rows.getItemAtPosition(rows.getHeaderViewsCount())).getName());
	}

	/** Drags the list down from its top and lets go, as a finger does. */
	private static void pull(PullToRefreshListView list) {
		long t = SystemClock.uptimeMillis();
		// All events share the down time t. The drag starts near the top at y=10.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves in 30-pixel steps from 30 to 390, since 420 would pass the limit, and then
		// releases at 400, a drag of 390 pixels in all.
		for (int y = 30; y <= 400; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		// Runs the main looper one second ahead so that the release animation and the refresh
		// callback both get to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
