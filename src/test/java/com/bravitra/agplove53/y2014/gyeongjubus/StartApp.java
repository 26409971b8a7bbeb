/*
 * Boots the app against local replacement servers and saves a screenshot of each screen it opens.
 * It creates the manifest's providers, starts the ITS and push replacements, points AppConstants
 * at their ports, and fills the master data before any activity is built. Each of the two launches
 * builds InitActivity and rebuilds whatever activity it started. It then lets that screen settle
 * and draws its decor view into a PNG named after the launch and the screen's class. The finally
 * block stops both servers even when a launch throws.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import stubs.server.GyeongjuData;
import stubs.server.ItsServer;
import stubs.server.PushServer;

/**
 * The app's start here (README): starts the replacement servers in stubs/server, delivers the master-data push,
 * runs InitActivity as a first and a later launch, and writes a PNG of each screen that it opens.
 * Run it with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w400dp-h780dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.createManifestProviders();
		GyeongjuData data = GyeongjuData.load();
		ItsServer its = new ItsServer();
		// start() returns the port it bound; S_ITS_URL is set here, before the first activity
		// exists, so the app's first fetch already goes to the replacement.
		AppConstants.S_ITS_URL = "http://127.0.0.1:" + its.start();
		PushServer push = new PushServer(data);
		AppConstants.S_PUSH_URL = "http://127.0.0.1:" + push.start(0);
		try {
			// Delivered once, before the loop, so both launches run in the same test's application
			// on the same master data.
			push.deliverMasterData();
			File folder = new File("target/screens");
			folder.mkdirs();
			for (String launch : new String[] {"first-launch", "next-launch"}) {
				Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
				Intent opened = shadowOf(init).getNextStartedActivity();
				// The started intent only names the screen's class as a string, so the class is
				// loaded by name and built with that same intent, which keeps its extras.
				Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
				for (int i = 0; i < 20; i++) { // let the screen's own tasks load their lists
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idle();
				}
				File png = new File(folder, launch + "-" + screen.getClass().getSimpleName() + ".png");
				View root = screen.getWindow().getDecorView().getRootView();
				// setup() has already laid the decor view out, so its width and height size the
				// bitmap; a zero size would make createBitmap throw.
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				try (FileOutputStream out = new FileOutputStream(png)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("StartApp: " + launch + " shows " + screen.getClass().getSimpleName() + ": " + png.getAbsolutePath());
			}
		} finally {
			push.stop();
			its.stop();
		}
	}
}
