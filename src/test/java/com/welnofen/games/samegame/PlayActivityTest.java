/*
 * Drives PlayActivity's Play Games flows through SameGameActivity under Robolectric: pending
 * leaderboard scores, sign-in and sign-out, resolving a failed connection, and the achievements
 * screen. Each test starts from an activity that setUp has built and resumed but not yet
 * connected, because the automatic sign-in runs only once the main looper is idled. The client
 * used here connects at once and Games.Leaderboards.submitScore only logs, so a connection is read
 * from isGooglePlayConnected and a submission from log lines tagged Games.
 */
package com.welnofen.games.samegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * PlayActivity's flows, through the launcher activity and the Play Games stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	private ActivityController<SameGameActivity> controller;
	private SameGameActivity activity;

	@Before
	public void setUp() {
		// Every media source gets a 200 ms duration and no preparation delay; without media info,
		// Robolectric's MediaPlayer.create cannot open the game's raw clips.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// setup() runs create, start and resume, so the automatic sign-in has not happened yet.
		controller = Robolectric.buildActivity(SameGameActivity.class).setup();
		activity = controller.get();
	}

	private static long submitted() {
		// ShadowLog keeps every line of the test, so this count rises with each logged
		// submitScore, and a count that stays at 1 proves there was no second submission.
		return ShadowLog.getLogsForTag("Games").stream().filter(log -> log.msg.startsWith("submitScore")).count();
	}

	@Test
	public void pendingScoresSurviveARestartAndAreSubmittedOnceOnConnect() {
		// The default board_size is 1, so this game-over score goes to the big slot, and it stays
		// pending because there is no connection yet.
		activity.callback(40);
		// Destroying the activity drops the in-memory outbox, so the next instance can find the
		// score only in storage.
		controller.pause().stop().destroy();

		// Only create() runs, yet the outbox already holds 40 from the Outbox preferences; -1
		// marks an empty slot.
		SameGameActivity next = Robolectric.buildActivity(SameGameActivity.class).create().get();
		assertEquals(40, next.mOutbox.mScoreBig);
		assertEquals(-1, next.mOutbox.mScoreSmall);

		// The click connects at once, and connecting submits the one pending score and clears both
		// its slot and its stored copy.
		next.onSignInButtonClicked();
		assertEquals(1, submitted());
		assertEquals("submitScore leaderboard_big 40", ShadowLog.getLogsForTag("Games").get(0).msg);
		assertEquals(-1, next.mOutbox.mScoreBig);
		assertEquals(-1, next.getSharedPreferences("Outbox", Context.MODE_PRIVATE).getInt("scoreBig", 0));

		// A second sign-in finds nothing pending, so the count stays at 1.
		next.onSignOutButtonClicked();
		next.onSignInButtonClicked();
		assertEquals(1, submitted());
	}

	@Test
	public void onlyAHigherScoreReplacesAPendingOne() {
		// Size 3, the 50-block board, maps to the small slot; 250 is below the pending 300 and is
		// dropped, while 320 replaces it.
		activity.updateLeaderboards(3, 300);
		activity.updateLeaderboards(3, 250);
		assertEquals(300, activity.mOutbox.mScoreSmall);
		activity.updateLeaderboards(3, 320);
		assertEquals(320, activity.mOutbox.mScoreSmall);

		// A size above 3 fills no slot.
		activity.updateLeaderboards(4, 999);
		assertEquals(320, activity.mOutbox.mScoreSmall);
		assertEquals(-1, activity.mOutbox.mScoreMedium);
		assertEquals(-1, activity.mOutbox.mScoreBig);
	}

	@Test
	public void signInAndOutConnectAndDisconnect() {
		// The connection comes only after the main looper is idled for a second, when the
		// automatic sign-in runs.
		assertFalse(activity.isGooglePlayConnected());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(activity.isGooglePlayConnected());

		activity.onSignOutButtonClicked();
		assertFalse(activity.isGooglePlayConnected());
		activity.onWinScreenSignInClicked();
		assertTrue(activity.isGooglePlayConnected());
		// Stopping the activity disconnects it; a suspended connection is expected to reconnect at
		// once.
		controller.pause().stop();
		assertFalse(activity.isGooglePlayConnected());
		activity.onConnectionSuspended(1);
		assertTrue(activity.isGooglePlayConnected());
		activity.onSignOutButtonClicked();

		// With the automatic flow off, start() and idling leave the client disconnected; only a
		// click connects.
		activity.turnOffAutoStartSignInFlow();
		controller.start();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(activity.isGooglePlayConnected());
		activity.onSignInButtonClicked();
		assertTrue(activity.isGooglePlayConnected());
	}

	@Test
	public void aConnectionFailureIsResolvedOnceForResult() {
		ShadowActivity shadow = shadowOf(activity);
		// Error code 4 with an intent, so hasResolution() is true.
		ConnectionResult resolvable = new ConnectionResult(4, new Intent("resolve"));

		// The resolution starts for request code 9001; while it is under way, a second failure
		// starts nothing.
		activity.onConnectionFailed(resolvable);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals("resolve", started.intent.getAction());
		assertEquals(9001, started.requestCode);
		activity.onConnectionFailed(resolvable);
		assertNull(shadow.getNextStartedActivityForResult());

		activity.onActivityResult(9001, Activity.RESULT_OK, null);
		assertTrue(activity.isGooglePlayConnected());

		// Without a resolution: the error dialog, and the guard is lifted for the next click.
		activity.onSignInButtonClicked();
		// With no intent, resolveConnectionFailure shows the error text instead of starting
		// anything.
		activity.onConnectionFailed(new ConnectionResult(7, null));
		assertEquals("There was an issue with sign in.  Please try again later.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The click lifts the guard, so the same resolvable failure starts a resolution again.
		activity.onSignInButtonClicked();
		activity.onConnectionFailed(resolvable);
		assertEquals(9001, shadow.getNextStartedActivityForResult().requestCode);

		// A failure nobody asked for is left alone.
		ShadowAlertDialog.reset();
		activity.onConnectionFailed(resolvable);
		assertNull(shadow.getNextStartedActivityForResult());
		// ShadowAlertDialog.reset() cleared the latest dialog, so null proves this failure showed
		// none.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void achievementsNeedASignIn() {
		// Not connected yet, so a dialog asks the user to sign in and no activity starts.
		activity.onShowAchievementsRequested();
		assertEquals("Please sign in to view achievements.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.onSignInButtonClicked();
		// Once the click has connected, the request opens the intent that Games.Achievements
		// returns.
		activity.onShowAchievementsRequested();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivity().getAction());
	}
}
