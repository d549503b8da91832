/*
 * Renders the main screen off-device so it can be inspected. Robolectric builds BPRecorderMain on
 * a 360x640 dp xhdpi configuration with native graphics, drains the main looper, draws the
 * window's decor view into an ARGB bitmap and writes it out as a PNG. It asserts nothing, so it
 * passes unless the launch or the file write throws.
 */
package com.evronia.BPRecorder;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and draws its main screen to target/BPRecorderMain.png.
 * Run with: mvn test -Dtest=LaunchMain
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchMain {
	@Test
	public void launch() throws Exception {
		BPRecorderMain activity = Robolectric.buildActivity(BPRecorderMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; at xhdpi, 360x640 dp comes to 720x1280
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative, so the file goes under target in the working directory, and
		// FileOutputStream throws if that folder does not exist.
		File png = new File("target/BPRecorderMain.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("BPRecorderMain drawn to " + png.getAbsolutePath());
	}
}
