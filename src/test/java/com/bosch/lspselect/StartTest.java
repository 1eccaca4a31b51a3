package com.bosch.lspselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.bosch.lspselect.utils.StaticsInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** Job 1 and 2: launcher -> splash -> main screen with the collection tab; saves a picture. */
	@Test
	public void launcherReachesMainScreenListingTheShippedLoudspeakers() throws Exception {
		Activity splash = AppDriver.startLauncher();
		assertTrue(splash instanceof SplashActivity);
		assertTrue(StaticsInfo.Device.screenWidth > 0);
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());

		BoschLSPSelectActivity main = AppDriver.startMain();
		ListView list = AppDriver.listView(main, R.id.lvCollection);
		assertEquals(Arrays.asList("Ceiling C12 Pro", "Projector P10", "Ceiling C6", "Cabinet B30", "Column K40",
				"Vari-array H2", "Horn H25"), AppDriver.rowTexts(list, R.id.listview_item_title));
		assertEquals("7 of 7 products", AppDriver.text(main, R.id.TextView01));

		View decor = main.getWindow().getDecorView();
		AppDriver.idle();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/main.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
