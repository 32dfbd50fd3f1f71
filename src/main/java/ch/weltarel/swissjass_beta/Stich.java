/*
 * Collects the cards of one trick in play order, scoring each card as it is added using the trump
 * colour fixed at construction. The first card sets the lead colour, and getWinner turns the index
 * of the winning card into a seat by counting from the vorhand player.
 */
package ch.weltarel.swissjass_beta;

import java.util.ArrayList;

public class Stich {
	private ArrayList<Card> cards;
	private int points;
	private int vorhandPlayer;
	private String vorhandColor;
	private String trumpfColor;
	private int trumpfPlayer;

	/**
	 * vorhandColor stays empty until the first card is added.
	 */
	Stich(final String trumpfColor, final int vorhandPlayer, final int trumpfPlayer) {
		cards = new ArrayList<Card>();
		vorhandColor = "";
		this.trumpfColor = trumpfColor;
		this.vorhandPlayer = vorhandPlayer;
		this.trumpfPlayer = trumpfPlayer;
	}

	/**
	 * @return the cards
	 */
	public ArrayList<Card> getCards() {
		return cards;
	}

	/**
	 * @param cards the cards to set
	 */
	public void setCards(final ArrayList<Card> cards) {
		this.cards = cards;
	}

	/**
	 * @return the points
	 */
	public int getPoints() {
		return points;
	}

	/**
	 * @param points the points to set
	 */
	public void setPoints(final int points) {
		this.points = points;
	}

	/**
	 * Fügt eine Karte zum Stich hinzu
	 * 
	 * @param card
	 */
	public synchronized void addCard(final Card card) {
		// Points are fixed when a card is added, so a later setTrumpfColor does not rescore cards
		// already in the trick.
		final int point = getCardPoint(card);
		card.setPoint(point);
		cards.add(card);
		points = points + point;
		if (cards.size() == 1) {
			setVorhandColor(card.getCard().substring(0, 1));
		}
	}

	public int getCardCount() {
		return cards.size();
	}
	
	/**
	 * Kartenpunkte bestimmen
	 * 
	 * @param card
	 */
	private int getCardPoint(final Card card) {
		// The rank is parsed from characters 1 to 3 of the card string, so "09" becomes 9; for
		// example rank 20 scores 20 in trump colour and 2 otherwise, and any rank not listed
		// scores 0.
		int points = 0;
		final int cardNo = Integer.valueOf(card.getCard().substring(1, 3));
		final String farbe = card.getCard().substring(0, 1);
		switch (cardNo) {
		case 10:
			points = 10;
			break;
		case 20:
			points = (farbe.equalsIgnoreCase(trumpfColor)) ? 20 : 2;
			break;
		case 30:
			points = 3;
			break;
		case 40:
			points = 4;
			break;
		case 50:
			points = (trumpfColor.equalsIgnoreCase("u")) ? 0 : 11;
			break;
		case 9:
			points = (farbe.equalsIgnoreCase(trumpfColor)) ? 14 : 0;
			break;
		case 6:
			points = (trumpfColor.equalsIgnoreCase("u")) ? 11 : 0;
			break;
		case 8:
			points = (trumpfColor.equalsIgnoreCase("u") || trumpfColor.equalsIgnoreCase("o")) ? 8 : 0;
			break;
		}
		return points;
	}

	/**
	 * bestimmt die Gewinnerkarte des Stichs
	 * 
	 * @param trumpfColor
	 *            String
	 * @return Index der Gewinnerkarte
	 */
	public int getWinnerCard(final String trumpfColor) {
		// The leading card starts as winner; with no cards the result is 0.
		int winnerCard = 0;
		if (cards.size() > 0) {
			String vorhandColor = cards.get(0).getCard().substring(0, 1);
			int vorhandForce = KI.getCardForce(cards.get(0).getCard(), trumpfColor);
			for (int i = 0; i < cards.size(); i++) {
				final Card card = cards.get(i);
				final String color = card.getCard().substring(0, 1);
				final int force = KI.getCardForce(card.getCard(), trumpfColor);
				// A card takes over when it has the current winner's colour and higher force from
				// KI.getCardForce, or when it is trump and the current winner is not; since the
				// winning colour is then updated, once a trump leads only a stronger trump beats
				// it.
				if ((color.equalsIgnoreCase(vorhandColor) && force > vorhandForce)
						|| (color.equalsIgnoreCase(trumpfColor) && (vorhandColor
								.equalsIgnoreCase(trumpfColor) == false))) {
					winnerCard = i;
					vorhandColor = color;
					vorhandForce = force;
				}
			}
		}
		return winnerCard;
	}

	public int getWinner() {
		int winner = getWinnerCard(trumpfColor);
		// The card index is counted from the vorhand seat and wrapped; for example winning card 2
		// with vorhand 3 gives 5, which becomes seat 1.
		winner = winner + vorhandPlayer;
		if (winner>3)
			winner = winner-4;
		return winner;
	}

	/**
	 * @return the vorhandPlayer
	 */
	public int getVorhand() {
		return vorhandPlayer;
	}

	/**
	 * @param vorhand
	 *            the vorhand to set
	 */
	public void setVorhand(final int vorhand) {
		vorhandPlayer = vorhand;
	}

	public void setVorhandColor(final String vorhandColor) {
		this.vorhandColor = vorhandColor;
	}

	public String getVorhandColor() {
		return vorhandColor;
	}

	/**
	 * @return the trumpfColor
	 */
	public String getTrumpfColor() {
		return trumpfColor;
	}

	/**
	 * @param trumpfColor
	 *            the trumpfColor to set
	 */
	public void setTrumpfColor(final String trumpfColor, final int trumpfPlayer) {
		this.trumpfColor = trumpfColor;
		this.trumpfPlayer = trumpfPlayer;
	}

	/**
	 * @return the trumpfPlayer
	 */
	public int getTrumpfPlayer() {
		return trumpfPlayer;
	}
}
