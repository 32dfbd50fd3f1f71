package ch.weltarel.swissjass_beta;

import java.util.ArrayList;

/**
 * One declared Weis. quantity is the run length, 10 for four of a kind, or 2 for the trumpf pair.
 * bestCard is the first card in sorted order.
 */
public class Weis {
	private int playerNo;
	private ArrayList<String> weisCards = new ArrayList<String>();
	private int quantity;
	private String bestCard;
	private int value;

	/**
	 * @return the playerNo
	 */
	public int getPlayerNo() {
		return playerNo;
	}

	/**
	 * @param playerNo the playerNo to set
	 */
	public void setPlayerNo(final int playerNo) {
		this.playerNo = playerNo;
	}

	/**
	 * @return the weisCards
	 */
	public ArrayList<String> getWeisCards() {
		return weisCards;
	}

	/**
	 * @param weisCards the weisCards to set
	 */
	public void setWeisCards(final ArrayList<String> weisCards) {
		// Keeps the given list itself, so later changes to it show up here.
		this.weisCards = weisCards;
	}

	/**
	 * @return the quantity
	 */
	public int getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return the bestCard
	 */
	public String getBestCard() {
		return bestCard;
	}

	/**
	 * @param bestCard the bestCard to set
	 */
	public void setBestCard(String bestCard) {
		this.bestCard = bestCard;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
