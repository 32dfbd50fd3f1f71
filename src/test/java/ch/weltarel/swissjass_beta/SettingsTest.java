package ch.weltarel.swissjass_beta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hauptbildschirm Settings, wie ihn der Launcher öffnet.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private Settings starten() {
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		ResolveInfo info = ctx.getPackageManager().resolveActivity(launcher, 0);
		assertEquals(Settings.class.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(Settings.class, launcher).setup().get();
	}

	@Test
	public void startZeigtGespeicherteAuswahl() {
		ctx.getSharedPreferences(Settings.PREFS_NAME, 0).edit().putInt("Points", 2).commit();
		Settings settings = starten();
		assertEquals("Zielpunkte: 1500", ((Button) settings.findViewById(R.id.pointsButton)).getText().toString());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.startGameButton).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.restartGameButton).getVisibility());
	}
}
