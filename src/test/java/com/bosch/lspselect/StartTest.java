/*
 * Starts the app from its launcher and checks the splash screen and the main screen's first
 * collection. NATIVE graphics mode lets the decor view draw real pixels into a bitmap, which is
 * saved as a PNG under target/screenshots. The second test gives the shadow location manager a
 * last known location before launch. It then checks that the splash copies it into StaticsInfo.GPS
 * and that one touch starts the main screen once.
 */
package com.bosch.lspselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.bosch.lspselect.utils.StaticsInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	/** Launcher -> splash -> main screen with the collection tab; saves a picture. */
	@Test
	public void launcherReachesMainScreenListingTheShippedLoudspeakers() throws Exception {
		Activity splash = AppDriver.startLauncher();
		assertTrue(splash instanceof SplashActivity);
		// Once the splash is up, both device sizes must already be positive.
		assertTrue(StaticsInfo.Device.screenWidth > 0 && StaticsInfo.Device.realScreenHeight > 0);
		// The splash starts nothing by itself before a touch.
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());

		BoschLSPSelectActivity main = AppDriver.startMain();
		ListView list = AppDriver.listView(main, R.id.lvCollection);
		assertEquals(Arrays.asList("Ceiling C12 Pro", "Projector P10", "Ceiling C6", "Cabinet B30", "Column K40",
				"Vari-array H2", "Horn H25"), AppDriver.rowTexts(list, R.id.listview_item_title));
		assertEquals("7 of 7 products", AppDriver.text(main, R.id.TextView01));

		View decor = main.getWindow().getDecorView();
		// Idling first lets layout run; a width or height of 0 would make createBitmap throw.
		AppDriver.idle();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/main.png");
		// Creates target/screenshots if it does not exist.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The last known location lands in GPS when permitted; a touch opens the main screen once. */
	@Test
	public void splashStoresLocationAndOpensMainOnceOnTouch() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before launch, since the splash reads the location as it
		// starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(52.5);
		location.setLongitude(13.4);
		// Both providers return the same location, so either one yields 52.5 and 13.4.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

		Activity splash = AppDriver.startLauncher();
		assertEquals(52.5, StaticsInfo.GPS.lat, 0);
		assertEquals(13.4, StaticsInfo.GPS.lng, 0);

		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(BoschLSPSelectActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Advancing the main looper by 2 s runs any delayed work; no second start may follow the
		// one from the touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
