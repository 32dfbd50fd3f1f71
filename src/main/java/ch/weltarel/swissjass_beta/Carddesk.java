/*
 * Holds a 36-card deck of card image names, in either French or German style, along with the
 * matching text labels for the game choices. The constructor picks the arrays and shuffles them at
 * once. getCard() then deals cards in order through an internal position, while getCard(int) reads
 * any index without moving that position.
 */
package ch.weltarel.swissjass_beta;

import java.util.Random;

public class Carddesk {

	public static final int CARD_HEIGHT = 210;
	public static final int CARD_WIDTH = 134;
	
	public static final int FRANZ = 0;
	public static final int GERMAN = 1;
	
	/**
	 * Each name is a suit letter a-d plus a two-digit rank, nine ranks per suit; the letters match
	 * the first four entries of CARD_COLORS.
	 */
	public static final String[] CARDDESK_FRANZ = {
		"a06_f","a07_f","a08_f","a09_f","a10_f","a20_f","a30_f","a40_f","a50_f",
		"b06_f","b07_f","b08_f","b09_f","b10_f","b20_f","b30_f","b40_f","b50_f",
		"c06_f","c07_f","c08_f","c09_f","c10_f","c20_f","c30_f","c40_f","c50_f",
		"d06_f","d07_f","d08_f","d09_f","d10_f","d20_f","d30_f","d40_f","d50_f"	
	};
	
	public static final String[] CARDDESK_GERMAN = {
		"a06_g","a07_g","a08_g","a09_g","a10_g","a20_g","a30_g","a40_g","a50_g",
		"b06_g","b07_g","b08_g","b09_g","b10_g","b20_g","b30_g","b40_g","b50_g",
		"c06_g","c07_g","c08_g","c09_g","c10_g","c20_g","c30_g","c40_g","c50_g",
		"d06_g","d07_g","d08_g","d09_g","d10_g","d20_g","d30_g","d40_g","d50_g"	
	};
	
	public static final String[] CARD_COLORS = {
		"a", "b", "c", "d", "u", "o"
	};
	
	/**
	 * Indices 0-3 line up with suits a-d and indices 4-5 with "u" and "o" in CARD_COLORS; index 6
	 * has no color code.
	 */
	public static final String[] FRANZ_COLORS_TEXT = {
		"Schaufel", "Herz", "Kreuz" ,"Ecken", "Undeufe", "Obenabe", "Schieben"
	};
	
	public static final String[] GERMAN_COLORS_TEXT = {
		"Schilten", "Rosen", "Schellen", "Eicheln", "Undeufe", "Obenabe", "Schieben"
	};
	
	private String[] cardDesk;
	private String[] cardDeskColors;
	private int pos = 0;
	
	/**
	 * Any value other than GERMAN, including unknown ones, falls back to the French deck.
	 */
	Carddesk(int cardDeskTyp) {
		switch (cardDeskTyp) {
			case FRANZ:
			default:
				cardDesk = CARDDESK_FRANZ;
				cardDeskColors = FRANZ_COLORS_TEXT;
				break;
			case GERMAN:
				cardDesk = CARDDESK_GERMAN;
				cardDeskColors = GERMAN_COLORS_TEXT;
				break;
		}
		// No copy is made, so the shuffle permutes the static array itself; every instance of the
		// same type shares one order, and creating a new instance reshuffles it.
		shuffle();
	}
	
	/**
	 * Fisher-Yates shuffle: with 36 cards, the first pass picks k from 0..35 and swaps it into
	 * index 35, and the last pass handles indices 0 and 1.
	 */
	private void shuffle() {
		Random rng = new Random();  // i.e., java.util.Random.

	    int n = cardDesk.length;  // The number of items left to shuffle (loop invariant).
	    while (n > 1) {
	        int k = rng.nextInt(n);  // 0 <= k < n.
	        n--;                     // n is now the last pertinent index;
	        String temp = cardDesk[n];     // swap array[n] with array[k] (does nothing if k == n).
	        cardDesk[n] = cardDesk[k];
	        cardDesk[k] = temp;
	    }		
	}
	
	/**
	 * pos starts at 0 and only grows, so a 37th call indexes past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getCard() {
		String s = cardDesk[pos];
		pos++;
		return s;
	}
	
	public String getCard(int pos) {
		return cardDesk[pos];
	}
	
	public String[] getCardDesk() {
		return cardDesk;
	}
	
	public void setCardDeskColors(String[] cardDeskColors) {
		this.cardDeskColors = cardDeskColors;
	}
	
	public String[] getCardDeskColors() {
		return cardDeskColors;
	}
	
}
