package ch.weltarel.swissjass_beta;

/**
 * Eine Spielkarte: der Name wie "a06_f" (Farbe, Rang, Kartensatz) und der Punktwert, den ihr
 * Stich.addCard gibt.
 */
public class Card {
	private String card;
	private int point;

	/**
	 * @return the card
	 */
	public String getCard() {
		return card;
	}

	/**
	 * @param card the card to set
	 */
	public void setCard(final String card) {
		this.card = card;
	}

	/**
	 * @param point the point to set
	 */
	public void setPoint(final int point) {
		this.point = point;
	}
}
