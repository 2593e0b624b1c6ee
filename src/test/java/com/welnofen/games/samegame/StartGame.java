package com.welnofen.games.samegame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game in Robolectric, the Android host here, as the launcher would, and saves what the
 * screen shows to target/screen.png. Its name keeps it out of the test run: the README's start
 * command runs it. NATIVE graphics draws real pixels, on x86_64 only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-hdpi") // a 6-inch 720 x 1280 phone
public class StartGame {

	@Test
	public void start() throws Exception {
		// The host's part: MediaPlayer.create opens the raw clips only with media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		SameGameActivity activity = Robolectric.buildActivity(SameGameActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the delayed sign-in

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Signed in: " + activity.isGooglePlayConnected() + "; screen saved to target/screen.png");
	}
}
