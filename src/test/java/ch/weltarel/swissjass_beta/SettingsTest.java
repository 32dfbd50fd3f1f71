/*
 * Tests the Settings activity as the launcher opens it: the package's launch intent must resolve
 * to Settings before the activity is built from it. Choices made in the list dialogs are stored in
 * the preferences and shown again on the next start. The start button clears a saved game and
 * passes the stored choices to Schieber as extras, and the menu items open the rules dialog, the
 * name screen, the about screen and a mail chooser. The entered names are followed into the
 * drawing thread of a freshly built Schieber.
 */
package ch.weltarel.swissjass_beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Hauptbildschirm Settings, wie ihn der Launcher öffnet, und was von ihm aus erreichbar ist.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The file Settings keeps its choices in; the name screen stores into the default preferences
	 * instead.
	 */
	private final SharedPreferences prefs = ctx.getSharedPreferences(Settings.PREFS_NAME, 0);

	private ActivityController<Settings> starten() {
		// Fails the test if the launcher intent resolves to any activity other than Settings.
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		ResolveInfo info = ctx.getPackageManager().resolveActivity(launcher, 0);
		assertEquals(Settings.class.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(Settings.class, launcher).setup();
	}

	private static String text(Settings settings, int id) {
		return ((Button) settings.findViewById(id)).getText().toString();
	}

	private static void waehle(Settings settings, int button, int eintrag) {
		settings.findViewById(button).performClick();
		// eintrag is a zero-based position in the list dialog the button opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(eintrag);
	}

	@Test
	public void startZeigtGespeicherteAuswahl() {
		prefs.edit().putInt("Points", 2).commit();
		Settings settings = starten().get();
		// Points 2 is shown as a target of 1500.
		assertEquals("Zielpunkte: 1500", text(settings, R.id.pointsButton));
		assertNotEquals(Typeface.DEFAULT, ((Button) settings.findViewById(R.id.pointsButton)).getTypeface());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.startGameButton).getVisibility());
		// Without a saved game the continue button is gone.
		assertEquals(View.GONE, settings.findViewById(R.id.restartGameButton).getVisibility());
	}

	@Test
	public void auswahlDialogeSetzenUndSpeichern() {
		ActivityController<Settings> controller = starten();
		Settings settings = controller.get();
		waehle(settings, R.id.gameTypButton, 1);
		waehle(settings, R.id.pointsButton, 3);
		waehle(settings, R.id.weisButton, 1);
		assertEquals("Schieber | mit Schaufel, Kreuz 2x", text(settings, R.id.gameTypButton));
		// Kartenwechsel benennt die Spieltypen um, auch in der nächsten Liste
		waehle(settings, R.id.cardTypButton, 1);
		assertEquals("Schieber | mit Schilten, Schellen 2x", text(settings, R.id.gameTypButton));
		waehle(settings, R.id.gameTypButton, 2);
		assertEquals("Schieber | mit Undeufe, Obenabe 3x", text(settings, R.id.gameTypButton));
		// The preferences are read only after destroy, so the check holds whether Settings stores
		// on each choice or when it is left.
		controller.pause().stop().destroy();

		assertEquals(2, prefs.getInt("GameTyp", 0));
		assertEquals(1, prefs.getInt("CardTyp", 0));
		// A fresh start shows every stored choice on its button.
		Settings neu = starten().get();
		assertEquals("Schieber | mit Undeufe, Obenabe 3x", text(neu, R.id.gameTypButton));
		assertEquals("Zielpunkte: 2000", text(neu, R.id.pointsButton));
		assertEquals("Deutschschweizer Karten", text(neu, R.id.cardTypButton));
		assertEquals("ohne Weisen", text(neu, R.id.weisButton));
	}

	@Test
	public void neuesSpielLoeschtSpeicherUndStartetSchieber() {
		prefs.edit().putBoolean("isGameSaved", true).putInt("GameTyp", 3).putInt("Weis", 1).commit();
		Settings settings = starten().get();
		settings.findViewById(R.id.startGameButton).performClick();

		assertFalse(prefs.getBoolean("isGameSaved", true));
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Schieber.class.getName(), intent.getComponent().getClassName());
		// CardTyp and Points were never stored here, so their extras come through as 0.
		assertEquals(3, intent.getIntExtra("GameTyp", -1));
		assertEquals(0, intent.getIntExtra("CardTyp", -1));
		assertEquals(0, intent.getIntExtra("Points", -1));
		assertEquals(1, intent.getIntExtra("Weis", -1));
	}

	@Test
	public void menueRegelnZeigtRegeltext() {
		Settings settings = starten().get();
		assertTrue(shadowOf(settings).clickMenuItem(R.id.help));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Regeln Schieber", shadowOf((AlertDialog) dialog).getTitle().toString());
		String regeln = ((TextView) dialog.findViewById(R.id.helpText)).getText().toString();
		assertEquals(ctx.getString(R.string.helpText), regeln);
		assertTrue(regeln.contains("Undeufe"));
	}

	@Test
	public void menueNamenSpeichertNamenFuerDasSpiel() {
		Settings settings = starten().get();
		assertTrue(shadowOf(settings).clickMenuItem(R.id.settings));
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// The intent from the menu builds the name screen.
		Preferences namen = Robolectric.buildActivity(Preferences.class, intent).setup().get();

		EditTextPreference team1 = (EditTextPreference) namen.findPreference("team1");
		assertEquals("Dein Team", team1.getSummary());
		assertEquals("Partner", namen.findPreference("player3").getSummary());

		// Position 4 edits team1 and position 1 player2, as the summaries and stored values then
		// show.
		bearbeite(namen, 4, "Bären");
		bearbeite(namen, 1, "");
		assertEquals("Bären", team1.getSummary());
		SharedPreferences gespeichert = PreferenceManager.getDefaultSharedPreferences(ctx);
		assertEquals("Bären", gespeichert.getString("team1", null));
		// An empty name is stored as "" rather than removed.
		assertEquals("", gespeichert.getString("player2", null));

		// Built directly, with only GameTyp set, so the names can only come from the stored
		// values.
		Schieber schieber = Robolectric.buildActivity(Schieber.class, new Intent(ctx, Schieber.class)
				.putExtra("GameTyp", 0)).setup().get();
		Playground playground = schieber.findViewById(R.id.game);
		assertEquals("Bären", playground.getThread().getTeamNames()[0]);
		assertEquals("", playground.getThread().getPlayerNames()[1]);
	}

	/** Tippt den Eintrag an, schreibt den Text ins Eingabefeld und bestätigt mit OK. */
	private static void bearbeite(Preferences namen, int position, String text) {
		// A click on the row opens the preference's edit dialog; no row view is needed.
		namen.getListView().performItemClick(null, position, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditTextPreference eintrag = (EditTextPreference) namen.getPreferenceScreen().getPreference(position);
		eintrag.getEditText().setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the OK handler store the text before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menueUeberZeigtNameUndVersion() {
		Settings settings = starten().get();
		assertTrue(shadowOf(settings).clickMenuItem(R.id.about));
		Intent intent = shadowOf(settings).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		TextView titel = about.findViewById(R.id.app_name);
		// The title joins the app name with the version in parentheses.
		assertEquals(ctx.getString(R.string.app_name) + " (v1.0)", titel.getText().toString());
		assertNotEquals(Typeface.DEFAULT, titel.getTypeface());
		assertEquals(ctx.getString(R.string.about_text1), ((TextView) about.findViewById(R.id.about_text1)).getText().toString());
	}

	@Test
	public void menueFeedbackOeffnetMailAuswahl() {
		Settings settings = starten().get();
		assertTrue(shadowOf(settings).clickMenuItem(R.id.sendFeedback));
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent travels inside the chooser's EXTRA_INTENT; its subject ends with the
		// version.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Version: 1.0"));
	}
}
