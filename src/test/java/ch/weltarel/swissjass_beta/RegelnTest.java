/*
 * Tests the rules directly, without Android: trick winner and points, which cards a hand may play,
 * which Weis is kept once trump is set, and the card the computer picks. The helpers turn short
 * codes into card names by appending "_f", build a Stich by adding Cards in the listed order, and
 * deal four fixed hands into the first Spiel of a new Partie with the French deck.
 */
package ch.weltarel.swissjass_beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Die Regeln, auf denen das Spiel ruht: Stich, Weis und KI, so wie Schieber sie aufruft.
 */
public class RegelnTest {

	private static ArrayList<String> hand(String karten) {
		ArrayList<String> hand = new ArrayList<String>();
		for (String karte : karten.split(" ")) {
			hand.add(karte + "_f");
		}
		return hand;
	}

	/**
	 * The asserts read the k-th card as seat (vorhand + k) % 4, so in "b50 a06 b10 a20" with
	 * vorhand 1 the winning a20 is seat 0's.
	 */
	private static Stich stich(String trumpf, int vorhand, String karten) {
		Stich stich = new Stich(trumpf, vorhand, 0);
		for (String name : hand(karten)) {
			Card card = new Card();
			card.setCard(name);
			stich.addCard(card);
		}
		return stich;
	}

	private static Spiel spiel(String... haende) {
		Partie partie = new Partie(0);
		Spiel spiel = partie.addSpiel(Carddesk.FRANZ);
		for (int i = 0; i < 4; i++) {
			partie.getPlayer(i).setCardStock(hand(haende[i]));
		}
		return spiel;
	}

	@Test
	public void stichGewinnerUndPunkte() {
		// Trumpf-Under sticht den Trumpf-Sechser; Ass 11, Zehner 10, Under 20
		Stich trumpf = stich("a", 1, "b50 a06 b10 a20");
		assertEquals(0, trumpf.getWinner());
		assertEquals(41, trumpf.getPoints());
		// Undeufe: der Sechser sticht, er zählt 11, das Ass nichts
		Stich undeufe = stich("u", 1, "b50 b06 b07 c06");
		assertEquals(2, undeufe.getWinner());
		assertEquals(22, undeufe.getPoints());
	}

	@Test
	public void erlaubteKarten() {
		Stich farbe = stich("a", 1, "b10");
		assertTrue(KI.isPossible("b06_f", hand("a20 b06 c06"), farbe));
		assertTrue(KI.isPossible("a20_f", hand("a20 b06 c06"), farbe));
		// Refused because the hand still holds b06 of the led suit.
		assertFalse(KI.isPossible("c06_f", hand("a20 b06 c06"), farbe));
		// den Trumpf-Under muss niemand angeben
		assertTrue(KI.isPossible("b06_f", hand("a20 b06"), stich("a", 1, "a06")));
		// untertrumpfen nur, wer nur noch Trumpf hat, als Vierter wie als Dritter
		Stich gestochen = stich("a", 1, "b10 a50 c06");
		assertFalse(KI.isPossible("a07_f", hand("a07 c07"), gestochen));
		assertTrue(KI.isPossible("a07_f", hand("a07 a08"), gestochen));
		assertFalse(KI.isPossible("a07_f", hand("a07 c07"), stich("a", 1, "b10 a50")));
	}

	@Test
	public void gleichwertigerWeisHoehereKarteGewinnt() {
		String zehnBisOber = "a06 a08 b10 b20 b30 c06 c50 d06 d08";
		String sechsBisNeun = "a07 a09 b06 b08 c07 c08 c09 d07 d09";
		String[] andere = {"a10 a30 a50 b07 b40 c10 c30 d10 d30", "a20 a40 b09 b50 c20 c40 d20 d40 d50"};

		Spiel spaeter = spiel(zehnBisOber, sechsBisNeun, andere[0], andere[1]);
		spaeter.setTrumpf("d", 0);
		// Both hands hold an equally long sequence, b10 b20 b30 against c07 c08 c09; only the
		// higher one is kept, whichever seat holds it.
		assertEquals(1, spaeter.getWeise().size());
		assertEquals(0, spaeter.getWeise().get(0).getPlayerNo());

		Spiel frueher = spiel(sechsBisNeun, zehnBisOber, andere[0], andere[1]);
		frueher.setTrumpf("d", 0);
		assertEquals(1, frueher.getWeise().size());
		assertEquals(1, frueher.getWeise().get(0).getPlayerNo());
		assertEquals("b10_f", frueher.getWeise().get(0).getBestCard());
	}

	@Test
	public void kiSpieltBuurAufDenTrumpfDesPartners() {
		// Sitz 3 hat Trumpf gemacht; Sitz 2 spielt an, Sitz 3 sticht, Sitz 1 spielt als Vierter
		Spiel spiel = spiel("b06 c06", "a07 a20 b07 c07", "b10 c10", "a06 c08");
		spiel.setTrumpf("a", 3);
		Stich stich = spiel.addStich(2);
		for (int sitz : Arrays.asList(2, 3, 0)) {
			// Each card is added as soon as it is chosen, so the next seat's getCard sees it on
			// the trick.
			stich.addCard(spiel.getPlayers().get(sitz).getCard("a", stich.getVorhandColor(), stich, spiel));
		}
		assertEquals("a06_f", stich.getCards().get(1).getCard());
		Card karte = spiel.getPlayers().get(1).getCard("a", stich.getVorhandColor(), stich, spiel);
		// Seats 1 and 3 are partners and seat 3 is ahead with the trump a06, so seat 1 is expected
		// to add the a20 rather than the a07.
		assertEquals("a20_f", karte.getCard());
	}

	@Test
	public void kiSpieltAlsVorhandDieKleineKarteStattDesZehners() {
		Spiel spiel = spiel("b50 c50", "b10 c20", "a06 a07", "a08 a09");
		spiel.setTrumpf("a", 0);
		Stich stich = spiel.addStich(1);
		Card karte = spiel.getPlayers().get(1).getCard("a", stich.getVorhandColor(), stich, spiel);
		// Seat 1 holds b10 and c20 while seat 0 holds the aces of both suits; the c20 is expected.
		assertEquals("c20_f", karte.getCard());
	}
}
