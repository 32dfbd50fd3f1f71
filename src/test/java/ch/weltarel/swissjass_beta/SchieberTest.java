/*
 * Drives the Schieber activity end to end: each test stores choices in the preferences, clicks
 * start or continue in Settings, builds Schieber from the intent Settings started, and gives the
 * Playground surface an 800x480 size. Private state (players, spiel, currentStich, factor, partie)
 * is read by reflection, and hands may be replaced in place before play. Play happens through
 * clicks on trump buttons and touches on the table; a touch at (10, 10), away from the hand row,
 * moves on after a finished trick or game. The asserts cover dealing, trump choice and pushing,
 * legal play, Weis, scoring, saving, victory, leaving, the wake lock and the drawn frame.
 */
package ch.weltarel.swissjass_beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.admob.android.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Der Spieltisch Schieber, gestartet wie ihn Settings startet; gespielt mit Berührungen und Knöpfen.
 */
@RunWith(RobolectricTestRunner.class)
public class SchieberTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The file Settings reads, so values put here are the ones the started game sees.
	 */
	private final SharedPreferences prefs = ctx.getSharedPreferences(Settings.PREFS_NAME, 0);
	/**
	 * Kept so a test can drive Schieber's lifecycle after starten returns.
	 */
	private ActivityController<Schieber> steuerung;

	/** Startet Schieber über den Knopf in Settings, mit der gespeicherten Auswahl. */
	private Schieber starten(int gameTyp, int weis, boolean fortsetzen) {
		// commit writes at once, before Settings is built and reads the choices.
		prefs.edit().putInt("GameTyp", gameTyp).putInt("Weis", weis).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(fortsetzen ? R.id.restartGameButton : R.id.startGameButton).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// The intent carries the extras Settings put in, so Schieber starts exactly as Settings
		// launched it.
		steuerung = Robolectric.buildActivity(Schieber.class, intent).setup();
		Schieber schieber = steuerung.get();
		// Robolectric ruft die Surface-Callbacks nie: der Tisch bekommt seine Grösse wie auf dem Gerät
		Playground playground = schieber.findViewById(R.id.game);
		ShadowSurfaceView surface = Shadow.extract(playground);
		// Width 800 and height 480 are the sizes tippeKarte and the drawing test compute with.
		surface.getFakeSurfaceHolder().emitSurfaceChanged(0, 800, 480);
		return schieber;
	}

	private void speichern(int punkteTeam1, int punkteTeam2, int geber) {
		prefs.edit().putBoolean("isGameSaved", true).putInt("pointsTeam1", punkteTeam1)
				.putInt("pointsTeam2", punkteTeam2).putInt("Geber", geber).commit();
	}

	@SuppressWarnings("unchecked")
	static <T> T feld(Object objekt, String name) throws Exception {
		Field field = objekt.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(objekt);
	}

	private static ArrayList<Player> spieler(Schieber schieber) throws Exception {
		return feld(schieber, "players");
	}

	private static Spiel spiel(Schieber schieber) throws Exception {
		return feld(schieber, "spiel");
	}

	private static Stich stich(Schieber schieber) throws Exception {
		return feld(schieber, "currentStich");
	}

	/** Legt die Karten der vier Spieler fest (Namen ohne "_f"), in den Listen, die das Spiel schon hält. */
	static void verteile(ArrayList<Player> spieler, String... haende) {
		// Exactly four hands must be given, one per seat.
		for (int i = 0; i < 4; i++) {
			ArrayList<String> karten = spieler.get(i).getCards();
			karten.clear();
			for (String karte : haende[i].split(" ")) {
				karten.add(karte + "_f");
			}
		}
	}

	private static void tippe(Schieber schieber, float x, float y) {
		schieber.findViewById(R.id.game).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Berührt die Karte an der Stelle index der Hand, wie sie Playground zeichnet (800x480). */
	private static void tippeKarte(Schieber schieber, int index) throws Exception {
		// Worked: cardSet = 800 / 9 - 1 = 87 and cardSet / 2 = 43, so startPos = 44 * (9 -
		// anzahl); with 8 cards startPos is 44 and card 2 is touched at 44 + 174 + 43 = 261, at y
		// 400 in the hand row.
		int anzahl = spieler(schieber).get(0).getCards().size();
		int cardSet = 800 / 9 - 1;
		int startPos = (9 - anzahl) * cardSet - (cardSet / 2) * (9 - anzahl);
		tippe(schieber, startPos + index * cardSet + cardSet / 2, 400);
	}

	/** Index der ersten Karte der Hand, die KI.isPossible erlaubt (erlaubt true) oder verweigert. */
	private static int karte(Schieber schieber, boolean erlaubt) throws Exception {
		ArrayList<String> hand = spieler(schieber).get(0).getCards();
		for (int i = 0; i < hand.size(); i++) {
			// Checked against the live trick, so the answer depends on what the computers have
			// already laid; -1 means no card matched.
			if (KI.isPossible(hand.get(i), hand, stich(schieber)) == erlaubt) {
				return i;
			}
		}
		return -1;
	}

	private static void druecke(AlertDialog dialog, int knopf) {
		dialog.getButton(knopf).performClick();
		// The dialog's listener runs from a message on the main looper, which must be idled before
		// asserting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int punkte(Schieber schieber, int team) throws Exception {
		ArrayList<Player> spieler = spieler(schieber);
		// Team 1 is seats 0 and 2, team 2 seats 1 and 3: team - 1 and team + 1.
		return spieler.get(team - 1).getPoints() + spieler.get(team + 1).getPoints();
	}

	@Test
	public void spieltischTeiltAusUndZeigtTrumpfwahl() throws Exception {
		Schieber schieber = starten(2, 0, false);
		for (Player player : spieler(schieber)) {
			assertEquals(9, player.getCards().size());
		}
		assertTrue(schieber.findViewById(R.id.game) instanceof Playground);
		assertEquals(View.VISIBLE, schieber.findViewById(R.id.trumpfPanel).getVisibility());
		assertEquals(View.VISIBLE, schieber.findViewById(R.id.trumpf6Button).getVisibility());
		assertEquals(View.VISIBLE, schieber.findViewById(R.id.schiebenButton).getVisibility());
		assertNotNull(((ImageView) schieber.findViewById(R.id.trumpf1Button)).getDrawable());

		// CardTyp 1 switches to "_g" card names; with GameTyp 0 only four trump buttons stay
		// visible.
		prefs.edit().putInt("CardTyp", 1).commit();
		Schieber einfach = starten(0, 0, false);
		assertTrue(spieler(einfach).get(0).getCards().get(0).endsWith("_g"));
		assertNotNull(((ImageView) einfach.findViewById(R.id.trumpf4Button)).getDrawable());
		assertEquals(View.VISIBLE, einfach.findViewById(R.id.trumpf4Button).getVisibility());
		assertEquals(View.GONE, einfach.findViewById(R.id.trumpf5Button).getVisibility());
		assertEquals(View.GONE, einfach.findViewById(R.id.trumpf6Button).getVisibility());
	}

	@Test
	public void werbungNurWaehrendDerTrumpfwahl() {
		Schieber schieber = starten(0, 0, false);
		View werbung = schieber.findViewById(R.id.ad);
		assertTrue(werbung instanceof AdView);
		assertEquals(View.VISIBLE, werbung.getVisibility());
		schieber.findViewById(R.id.trumpf1Button).performClick();
		assertEquals(View.GONE, werbung.getVisibility());
	}

	@Test
	public void trumpfSetztFaktorUndSchiebenGibtWahlDemPartner() throws Exception {
		Schieber schieber = starten(2, 0, false);
		schieber.findViewById(R.id.trumpf6Button).performClick();
		assertEquals("o", spiel(schieber).getTrumpfColor());
		// GameTyp 2 counts "o" triple, matching the "3x" label Settings shows for it.
		assertEquals(3, (int) feld(schieber, "factor"));
		assertEquals(View.INVISIBLE, schieber.findViewById(R.id.trumpfPanel).getVisibility());

		Schieber geschoben = starten(0, 0, false);
		geschoben.findViewById(R.id.schiebenButton).performClick();
		// After a push seat 2 names the trump itself and the choice is announced in a long Toast.
		assertEquals(2, spiel(geschoben).getTrumpfPlayer());
		assertNotEquals("", spiel(geschoben).getTrumpfColor());
		assertEquals("Partner trumpft mit " + spiel(geschoben).getTrumpfText() + ".", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void computerSchiebtZumMenschenOhneSchiebenKnopf() throws Exception {
		// Partner (Sitz 2) spielt an; ob er schiebt, hängt von seinen Karten ab
		Schieber schieber = null;
		// Dealer 1 makes seat 2 choose first; each pass saves, restarts and checks whether the
		// partner pushed, and after 40 starts without a push the next assert fails.
		for (int versuch = 0; versuch < 40; versuch++) {
			speichern(0, 0, 1);
			schieber = starten(0, 1, true);
			if (schieber.findViewById(R.id.trumpfPanel).getVisibility() == View.VISIBLE) {
				break;
			}
		}
		assertEquals(View.VISIBLE, schieber.findViewById(R.id.trumpfPanel).getVisibility());
		assertEquals(View.INVISIBLE, schieber.findViewById(R.id.schiebenButton).getVisibility());
		assertEquals("Partner hat geschoben!", ShadowToast.getTextOfLatestToast());

		schieber.findViewById(R.id.trumpf2Button).performClick();
		assertEquals("b", spiel(schieber).getTrumpfColor());
		assertEquals(1, spiel(schieber).getStichCount());
		// Seat 2 leads and seat 3 follows before seat 0's turn, so the trick holds two cards while
		// the human's hand is still full.
		assertEquals(2, stich(schieber).getCardCount());
		assertEquals(9, spieler(schieber).get(0).getCards().size());
	}

	/**
	 * Trumpf Ecken; der Mensch spielt den Schaufel-Sechser an und verliert den ersten Stich. Er
	 * hält jede Farbe, muss also im zweiten Stich angeben.
	 */
	private Schieber ersterStichVerloren() throws Exception {
		// Weis 1 is the "ohne Weisen" choice, so no Weis dialog interrupts the first trick.
		Schieber schieber = starten(0, 1, false);
		verteile(spieler(schieber),
				"a06 a07 b06 b07 b08 c06 c07 d06 d07",
				"a08 a09 a10 b09 b10 c08 c09 c10 d08",
				"a20 a30 b20 b30 c20 c30 d09 d10 d20",
				"a40 a50 b40 b50 c40 c50 d30 d40 d50");
		schieber.findViewById(R.id.trumpf4Button).performClick();
		tippeKarte(schieber, 0);
		return schieber;
	}

	@Test
	public void spielenErlaubteKarteUndStichZaehlen() throws Exception {
		Schieber schieber = ersterStichVerloren();

		Stich erster = stich(schieber);
		assertEquals("a06_f", erster.getCards().get(0).getCard());
		assertEquals(4, erster.getCardCount());
		int gewinner = erster.getWinner();
		assertNotEquals(0, gewinner);
		// Even seats score for team 1, odd seats for team 2; the first trick's points all go to
		// the winner's team.
		int team = gewinner % 2 == 0 ? 1 : 2;
		assertEquals(erster.getPoints(), spiel(schieber).getTeamPoints(team));

		// nächste Berührung: nächster Stich, die Computer spielen bis zum Menschen
		tippe(schieber, 10, 10);
		assertEquals(2, spiel(schieber).getStichCount());
		Stich zweiter = stich(schieber);
		assertEquals(gewinner, zweiter.getVorhand());
		int karten = zweiter.getCardCount();
		// The refused touch changes nothing: 8 is the hand after the first trick, and the trick
		// keeps its count.
		tippeKarte(schieber, karte(schieber, false));
		assertEquals(8, spieler(schieber).get(0).getCards().size());
		assertEquals(karten, zweiter.getCardCount());

		tippeKarte(schieber, karte(schieber, true));
		assertEquals(7, spieler(schieber).get(0).getCards().size());
		// After the human's legal card the remaining seats play at once, filling the trick.
		assertEquals(4, zweiter.getCardCount());
	}

	@Test
	public void weisNachDemErstenStichGezeigtUndGezaehlt() throws Exception {
		Schieber schieber = starten(1, 0, false);
		verteile(spieler(schieber),
				"a06 a07 a08 a09 b06 b08 c06 c08 c50",
				"a10 a40 b09 b30 c07 c20 d06 d09 d30",
				"a20 a50 b10 b40 c09 c30 d07 d10 d40",
				"a30 b07 b20 b50 c10 c40 d08 d20 d50");
		schieber.findViewById(R.id.trumpf1Button).performClick();
		tippeKarte(schieber, 8);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Du weist ein 4-Blatt (50 Punkte)", shadowOf(dialog).getTitle().toString());
		assertNotNull(((ImageView) dialog.findViewById(R.id.weisImage)).getDrawable());
		// Faktor 2 für Schaufel: Stich und Weis zählen doppelt
		Spiel spiel = spiel(schieber);
		// The title's 50, doubled by factor 2, gives the 100 beside the doubled trick points.
		assertEquals(stich(schieber).getPoints() * 2 + 100, spiel.getTeamPoints(1) + spiel.getTeamPoints(2));
		assertTrue(spiel.getTeamPoints(1) >= 100);
	}

	@Test
	public void spielendeZaehltSpeichertUndGibtNeu() throws Exception {
		Schieber schieber = starten(0, 1, false);
		schieber.findViewById(R.id.trumpf1Button).performClick();
		// For each trick the first allowed card is touched and the computers fill the trick; a
		// touch opens the next trick except after the ninth, where the game is scored.
		for (int i = 1; i <= 9; i++) {
			tippeKarte(schieber, karte(schieber, true));
			assertEquals(4, stich(schieber).getCardCount());
			if (i < 9) {
				tippe(schieber, 10, 10);
			}
		}
		Spiel spiel = spiel(schieber);
		int team1 = spiel.getTeamPoints(1);
		int team2 = spiel.getTeamPoints(2);
		// alle Karten 152, letzter Stich 5, Match 100
		assertTrue(team1 + team2 == 157 || team1 + team2 == 257);
		// Only the text before the first blank line is compared.
		assertEquals("Team Dein Team erreicht " + team1 + " Punkte.\nTeam Gegner erreicht " + team2 + " Punkte.",
				ShadowToast.getTextOfLatestToast().split("\n\n")[0]);
		assertTrue(prefs.getBoolean("isGameSaved", false));
		assertEquals(team1, prefs.getInt("pointsTeam1", -1));
		assertEquals(team2, prefs.getInt("pointsTeam2", -1));

		// nächstes Spiel: Geber 0, Sitz 1 sagt an und spielt an
		tippe(schieber, 10, 10);
		assertNotEquals(spiel, spiel(schieber));
		// Seat 1 leads because it follows dealer 0, just as dealer 3 gives seat 0 in
		// fortsetzenStelltPunkteUndGeberWiederHer.
		assertEquals(0, ((Partie) feld(schieber, "partie")).getGeber());
		assertEquals(1, stich(schieber).getVorhand());
		assertEquals(9, spieler(schieber).get(0).getCards().size());

		// verlassen: gespeicherte Partie, "Nein" löscht den Speicher
		schieber.onBackPressed();
		// With a saved game, leaving asks about saving; without one, as in
		// verlassenFragtUndPowerTasteSchliesst, it asks about ending.
		AlertDialog frage = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Willst Du die laufende Partie speichern?", shadowOf(frage).getMessage().toString());
		druecke(frage, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(prefs.getBoolean("isGameSaved", true));
		assertTrue(schieber.isFinishing());
	}

	@Test
	public void fortsetzenStelltPunkteUndGeberWiederHer() throws Exception {
		speichern(300, 200, 3);
		Schieber schieber = starten(0, 0, true);
		assertTrue(prefs.getBoolean("isGameSaved", false));
		// The saved totals come back spread over the seats, so punkte adds each pair; seat 0 plays
		// first after dealer 3.
		assertEquals(300, punkte(schieber, 1));
		assertEquals(200, punkte(schieber, 2));
		assertEquals(3, ((Partie) feld(schieber, "partie")).getGeber());
		assertEquals(0, spiel(schieber).getNextPlayer());
	}

	@Test
	public void siegZeigtPokalUndBeendetPartie() throws Exception {
		speichern(990, 0, 3);
		// From 990 points, the first trick won with these hands ends the Partie.
		Schieber schieber = starten(0, 1, true);
		verteile(spieler(schieber),
				"a40 a50 b40 b50 c40 c50 d06 d07 d08",
				"a06 a07 a08 a09 b06 b07 b08 b09 c06",
				"a30 b30 c30 d09 d10 d20 d30 d40 d50",
				"a10 a20 b10 b20 c07 c08 c09 c10 c20");
		schieber.findViewById(R.id.trumpf4Button).performClick();
		tippeKarte(schieber, 1);

		AlertDialog sieg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Team Dein Team hat gewonnen!", shadowOf(sieg).getTitle().toString());
		assertNotNull(((ImageView) sieg.findViewById(R.id.winImage)).getDrawable());
		// A won Partie leaves nothing to continue, so the save is cleared.
		assertFalse(prefs.getBoolean("isGameSaved", true));

		druecke(sieg, AlertDialog.BUTTON_NEGATIVE);
		// After the dialog closes, the next touch on the table finishes the activity.
		tippe(schieber, 10, 10);
		assertTrue(schieber.isFinishing());
	}

	@Test
	public void verlassenFragtUndPowerTasteSchliesst() {
		Schieber schieber = starten(0, 0, false);
		schieber.onBackPressed();
		AlertDialog frage = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Willst Du die laufende Partie beenden?", shadowOf(frage).getMessage().toString());
		druecke(frage, AlertDialog.BUTTON_POSITIVE);
		assertTrue(schieber.isFinishing());

		Schieber power = starten(0, 0, false);
		power.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER));
		assertTrue(power.isFinishing());
	}

	@Test
	public void rueckkehrUndEndeGebenDieBildschirmSperreFrei() {
		starten(0, 0, false);
		PowerManager.WakeLock sperre = ShadowPowerManager.getLatestWakeLock();
		assertTrue(sperre.isHeld());
		// A full pass through restart and back, then destroy; the lock taken at start must be
		// released by the end.
		steuerung.pause().stop().restart().start().resume().pause().stop().destroy();
		assertFalse(sperre.isHeld());
	}

	/**
	 * NATIVE graphics so the Canvas really draws into the Bitmap and its pixels can be compared.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tischZeichnetHintergrundTafelUndHand() throws Exception {
		Schieber schieber = ersterStichVerloren();
		// Moves into the second trick, where the human must follow suit, so the hand has both
		// allowed and refused cards.
		tippe(schieber, 10, 10);
		Bitmap bild = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		CountDownLatch gezeichnet = new CountDownLatch(1);
		Playground playground = schieber.findViewById(R.id.game);
		// lockCanvas hands out a Canvas on the bitmap and unlockCanvasAndPost counts the latch
		// down, so one finished frame can be awaited.
		playground.getThread().setSurfaceHolder(new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(bild);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				gezeichnet.countDown();
			}
		});
		playground.surfaceCreated(playground.getHolder());
		// await returns false after ten seconds without a frame, failing the test.
		assertTrue(gezeichnet.await(10, TimeUnit.SECONDS));
		playground.surfaceDestroyed(playground.getHolder());

		// Each area is compared with a pixel of the drawable shown there: wood background, carpet,
		// board.
		assertEquals(farbe("bgwood", 0, 0), bild.getPixel(700, 50));
		assertEquals(farbe("teppich", 0, 0), bild.getPixel(600, 300));
		assertEquals(farbe("tafel", 18, 148), bild.getPixel(20, 150));
		int weiss = 0;
		for (int x = 40; x < 200; x++) {
			for (int y = 42; y < 62; y++) {
				// Any white pixel in this band counts as the team name written on the board.
				weiss += bild.getPixel(x, y) == Color.WHITE ? 1 : 0;
			}
		}
		assertTrue("Teamname auf der Tafel", weiss > 0);

		// Hand: 8 Karten ab x = 44 im Abstand 87; verweigerte Karten abgedunkelt
		ArrayList<String> hand = spieler(schieber).get(0).getCards();
		int erlaubt = karte(schieber, true);
		int verweigert = karte(schieber, false);
		int karte = farbe(hand.get(erlaubt), 0, 0);
		// An allowed card shows its image's top-left pixel unchanged at x = 44 + 87i + 40, y 420.
		assertEquals(karte, bild.getPixel(44 + erlaubt * 87 + 40, 420));
		karte = farbe(hand.get(verweigert), 0, 0);
		int dunkel = bild.getPixel(44 + verweigert * 87 + 40, 420);
		// A refused card's channels are scaled by 136 / 255 within 2; a red of 200 becomes 200 *
		// 136 / 255 = 106.
		assertEquals(Color.red(karte) * 136 / 255, Color.red(dunkel), 2);
		assertEquals(Color.green(karte) * 136 / 255, Color.green(dunkel), 2);
		assertEquals(Color.blue(karte) * 136 / 255, Color.blue(dunkel), 2);
	}

	/** Farbe des Platzhalterbildes name an der Stelle x, y. */
	private int farbe(String name, int x, int y) {
		// Looks the drawable up by name at run time, so a card name from the hand maps straight to
		// its image.
		int id = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
		return BitmapFactory.decodeResource(ctx.getResources(), id).getPixel(x, y);
	}
}
