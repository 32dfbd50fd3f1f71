/*
 * Holds the state of one Jass game for four seats: it deals nine cards to each player, tracks the
 * tricks (Stich objects), team points and per-seat trump knowledge, and finds declarations (Weis).
 * addStich drives play: before opening each new trick it reads the previous last trick to update
 * the trump count, the per-seat trump flags and the isZiehen flag. setTrumpf must come before weis
 * detection is useful, because setWeis runs inside it and reads trumpfColor. The state lists are
 * indexed by seat number 0 to 3, and a trick's card position plus its vorhand seat gives the seat
 * that played it.
 */
package ch.weltarel.swissjass_beta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Spiel {
	private ArrayList<Stich> stiche;
	/**
	 * One flag per seat, all true at start; set to false when a trump-led trick shows that seat
	 * played no trump or played the trump of rank "09".
	 */
	private ArrayList<Boolean> playerHasTrumpf;
	private ArrayList<Boolean> playerHasGeschoben;
	private int[] teamPoints = new int[2];
	private Carddesk carddesk;
	private ArrayList<Player> players;
	private String trumpfColor;
	private int trumpfPlayer;
	/**
	 * Number of trump-colour cards in all tricks that have been superseded by a newer trick; the
	 * current last trick is not counted yet.
	 */
	private int trumpfCount;
	private int nextPlayer;
	private int gameTyp;
	/**
	 * Starts true and only ever changes to false, in setZiehen.
	 */
	private boolean isZiehen;
	/**
	 * Declarations found by setWeis; isBestWeis may remove entries of the losing team from it.
	 */
	private ArrayList<Weis> weise;

	/**
	 * Fills both flag lists with exactly four entries, so seat indexes above 3 would fail;
	 * giveCards runs last because it needs players and the deck already set.
	 */
	Spiel(final ArrayList<Player> players, final int carddesk, final int gameTyp) {
		stiche = new ArrayList<Stich>();
		playerHasTrumpf = new ArrayList<Boolean>();
		playerHasGeschoben = new ArrayList<Boolean>();

		// Laden des Kartensatzes
		this.carddesk = new Carddesk(carddesk);
		this.players = players;
		trumpfColor = "";
		this.gameTyp = gameTyp;
		playerHasTrumpf.add(true);
		playerHasTrumpf.add(true);
		playerHasTrumpf.add(true);
		playerHasTrumpf.add(true);
		playerHasGeschoben.add(false);
		playerHasGeschoben.add(false);
		playerHasGeschoben.add(false);
		playerHasGeschoben.add(false);
		isZiehen = true;
		weise = new ArrayList<Weis>();
		giveCards();
	}

	/**
	 * @return the stiche
	 */
	public ArrayList<Stich> getStiche() {
		return stiche;
	}

	/**
	 * @param stiche the stiche to set
	 */
	public void setStiche(final ArrayList<Stich> stiche) {
		this.stiche = stiche;
	}

	/**
	 * Neuen Stich zum Spiel hinzufügen
	 * 
	 * @param vorhandPlayer
	 */
	public Stich addStich(final int vorhandPlayer) {
		// These three updates inspect the current last trick, so they must run before the new
		// trick is appended; afterwards they would read the new, empty trick.
		addTrumpfCounter();
		setPlayerHasTrumpf();
		setZiehen();
		final Stich stich = new Stich(trumpfColor, vorhandPlayer, trumpfPlayer);
		stiche.add(stich);
		return stich;
	}

	/**
	 * Punkte in Team hinzufügen
	 * 
	 * @param team
	 * @param points
	 */
	public void addTeamPoints(final int team, final int points) {
		// Team 1 maps to index 0; any other team number, not only 2, goes to index 1.
		if (team==1) {
			teamPoints[0] += points;
		} else {
			teamPoints[1] += points;
		}
	}

	/**
	 * Punkte Team auslesen
	 * 
	 * @param team
	 * @return teamPoints
	 */
	public int getTeamPoints(final int team) {
		return (team == 1) ? teamPoints[0] : teamPoints[1];
	}

	/**
	 * Anzahl Stich zurückgeben
	 * 
	 * @return stiche.size()
	 */
	public int getStichCount() {
		return stiche.size();
	}

	/**
	 * die Karten an die Spieler verteilen
	 */
	private void giveCards() {
		for (Player player:players) {
			player.setCardStock(new ArrayList<String>());
		}
		// Three rounds, each giving three cards to every player, so each player ends with nine
		// cards.
		for (int i=1; i<=3; i++) {
			for (Player player:players) {
				player.giveCard(carddesk.getCard());
				player.giveCard(carddesk.getCard());
				player.giveCard(carddesk.getCard());
			}
		}
	}

	/**
	 * zählt die Trumpfkarten des letzten Stichs dazu
	 */
	private void addTrumpfCounter() {
		int stichTrumpfCount = 0;
		// Without a previous trick nothing is counted; the colour check compares the first
		// character of each card string with trumpfColor.
		if (stiche.size()>0) {
			final Stich stich = stiche.get(stiche.size() - 1);
			final ArrayList<Card> cards = stich.getCards();
			for (final Card card:cards) {
				if (card.getCard().substring(0, 1).equalsIgnoreCase(trumpfColor)) {
					stichTrumpfCount++;
				}
			}
			trumpfCount = trumpfCount + stichTrumpfCount;
		}
	}

	private void setPlayerHasTrumpf() {
		if (stiche.size()>0) {
			final Stich stich = stiche.get(stiche.size() - 1);
			// Only a trump-led trick tells anything about who holds trump, so other tricks leave
			// the flags unchanged.
			if (stich.getTrumpfColor().equalsIgnoreCase(stich.getVorhandColor())) {
				final ArrayList<Card> cards = stich.getCards();
				int i = 0;
				for (final Card card:cards) {
					if (card.getCard().substring(0,1).equalsIgnoreCase(trumpfColor)==false) {
						// Seat of the card at position i is i plus the vorhand seat, wrapped once;
						// for example vorhand 2 and position 3 give 5, which becomes seat 1.
						int player = i + stich.getVorhand();
						if (player > 3)
							player-=4;
						playerHasTrumpf.set(player, false);
					} else {
						if (card.getCard().substring(0,1).equalsIgnoreCase(trumpfColor)) {
							// A trump card of rank "09" also clears the seat's flag.
							if (card.getCard().substring(1, 3).equalsIgnoreCase("09")) {
								int player = i + stich.getVorhand();
								if (player > 3)
									player-=4;
								playerHasTrumpf.set(player, false);
							}
						}
					}
					i++;
				}
			}
		}
	}

	/**
	 * die Anzahl bisher gespielter Trumpfkarten zurückgeben
	 * 
	 * @return trumpfCounter
	 */
	public int getTrumpfCounter() {
		return trumpfCount;
	}

	/**
	 * Trumpffarbe retournieren
	 * 
	 * @return trumpfColor
	 */
	public String getTrumpfColor() {
		return trumpfColor;
	}

	/**
	 * den Text der Trumpffarbe retournieren
	 */
	public String getTrumpfText() {
		String trumpfText = "";
		// Finds the index of trumpfColor in Carddesk.CARD_COLORS and returns the name at the same
		// index of this deck's colour names; returns an empty string if no colour matches.
		for (int i=0; i<Carddesk.CARD_COLORS.length; i++) {
			if (Carddesk.CARD_COLORS[i].equalsIgnoreCase(trumpfColor)) {
				trumpfText = carddesk.getCardDeskColors()[i];
			}
		}
		return trumpfText;
	}

	/**
	 * Trumpffarbe setzen
	 * 
	 * @param trumpfColor
	 * @param trumpfPlayer
	 */
	public void setTrumpf(final String trumpfColor, final int trumpfPlayer) {
		this.trumpfColor = trumpfColor;
		this.trumpfPlayer = trumpfPlayer;
		// Weis detection runs here, after the colour is stored, because its third pass looks for
		// trump-colour cards.
		setWeis();
	}

	/**
	 * @return the nextPlayer
	 */
	public int getNextPlayer() {
		return nextPlayer;
	}

	/**
	 * @param nextPlayer the nextPlayer to set
	 */
	public void setNextPlayer(int nextPlayer) {
		// Any value above 3 becomes 0, so passing current seat plus one wraps seat 3 around to
		// seat 0.
		this.nextPlayer = (nextPlayer > 3) ? 0:nextPlayer;
	}

	/**
	 * @return the players
	 */
	public ArrayList<Player> getPlayers() {
		return players;
	}

	/**
	 * @return the playerHasTrumpf
	 */
	public ArrayList<Boolean> getPlayerHasTrumpf() {
		return playerHasTrumpf;
	}

	/**
	 * @return the playerHasGeschoben
	 */
	public ArrayList<Boolean> getPlayerHasGeschoben() {
		return playerHasGeschoben;
	}

	/**
	 * Ermittelt, ob ein Spieler ein Weis hat
	 */
	private void setWeis() {
		// First pass finds runs: a card continues a run when its index in the sorted deck is
		// exactly one past the previous card's index and it has the run's colour.
		final String[] carddesk = this.carddesk.getCardDesk();
		Arrays.sort(carddesk);
		int playerNo = 0;
		for (final Player player:players) {
			final ArrayList<String> cards = player.getCards();
			Collections.sort(cards);
			ArrayList<String> weisCards = new ArrayList<String>();
			String cardColor = carddesk[0].substring(0,1);		
			int oldPos = -1;
			for (final String card:cards) {
				int newPos = Arrays.asList(carddesk).indexOf(card);
		    	// With oldPos starting at -1, only a card at deck index 0 can enter this branch
		    	// first; any other first card starts a new run in the else branch.
		    	if (newPos == oldPos + 1 && cardColor.equalsIgnoreCase(carddesk[newPos].substring(0,1))) {
    				weisCards.add(card);
    				oldPos = newPos;
		    	} else {
		    		// A run ends at the first break; only runs of three or more cards count, with
		    		// the first sorted card taken as bestCard.
		    		if (weisCards.size()>2) {
		    			final int value = getWeisValue(weisCards.size(), weisCards.get(0));
		    			if (isBestWeis(value,playerNo,weisCards.get(0))) {
				    		final Weis weis = new Weis();	    			
				    		weis.setPlayerNo(playerNo);
				    		weis.setWeisCards(weisCards);
				    		weis.setQuantity(weisCards.size());
				    		weis.setBestCard(weisCards.get(0));
				    		weis.setValue(value);
				    		weise.add(weis);	
		    			}
		    		}
		    		weisCards = new ArrayList<String>();
		    		cardColor = carddesk[newPos].substring(0,1);
		    		oldPos = newPos;
		    		weisCards.add(card);
		    	}
		    }
			// The loop only closes a run when a later card breaks it, so a run that reaches the
			// end of the hand is checked here.
			if (weisCards.size()>2) {
    			final int value = getWeisValue(weisCards.size(), weisCards.get(0));
    			if (isBestWeis(value,playerNo,weisCards.get(0))) {
		    		final Weis weis = new Weis();	    			
		    		weis.setPlayerNo(playerNo);
		    		weis.setWeisCards(weisCards);
		    		weis.setQuantity(weisCards.size());
		    		weis.setBestCard(weisCards.get(0));
		    		weis.setValue(value);
		    		weise.add(weis);	
    			}
    		}       
			playerNo++;
		}

		// Second pass finds four cards of the same rank, compared by characters 1 to 3 of the card
		// string.
		playerNo = 0;
		for (final Player player:players) {
			final ArrayList<String> cards = player.getCards();
			ArrayList<String> weisCards = new ArrayList<String>();
	    	String searchCardTyp;
	    	String searchCard;
	    	int searchCardPos=0;
	    	for (final String nextSearchCard:cards) {
		        searchCard = nextSearchCard;
		        searchCardTyp = searchCard.substring(1, 3);
		        int cardPos=0;
		        for (final String card:cards) {
		            if (searchCardTyp.equalsIgnoreCase(card.substring(1, 3)) && cardPos>=searchCardPos) { // nur Karten ab der Suchposition zählen
		            	weisCards.add(card);
		            }
		            cardPos++;
		        }
		        // Because only cards at or after the search position count, a set of four is seen
		        // whole only when searching from its first card; later positions find 3, 2 or 1,
		        // so each set is recorded once.
		        if (weisCards.size()==4) {
	    			// Quantity 10 selects the four-of-a-kind branch of getWeisValue.
	    			final int value = getWeisValue(10, weisCards.get(0));
	    			if (isBestWeis(value,playerNo,weisCards.get(0))) {
			    		final Weis weis = new Weis();	    			
			    		weis.setPlayerNo(playerNo);
			    		weis.setWeisCards(weisCards);
			    		weis.setQuantity(10);
			    		weis.setBestCard(weisCards.get(0));
			    		weis.setValue(value);
			    		weise.add(weis);	
	    			}
		        }
		        weisCards = new ArrayList<String>();
		        searchCardPos++;
		    }
			playerNo++;
		}

		// Third pass records a player who holds both the trump cards of rank "30" and "40", always
		// with value 20 and without an isBestWeis check.
		playerNo = 0;
		for (final Player player:players) {
			final ArrayList<String> cards = player.getCards();
			ArrayList<String> weisCards = new ArrayList<String>();
	    	for (final String card:cards) {
	    		if (card.substring(0, 1).equalsIgnoreCase(trumpfColor)) {
	    			if (card.substring(1, 3).equalsIgnoreCase("30") || card.substring(1, 3).equalsIgnoreCase("40")) {
	    				weisCards.add(card);
	    			}
	    		}
	    	}
	    	if (weisCards.size()==2) {
	    		final Weis weis = new Weis();	    			
	    		weis.setPlayerNo(playerNo);
	    		weis.setWeisCards(weisCards);
	    		weis.setQuantity(2);
	    		weis.setBestCard(weisCards.get(0));
	    		weis.setValue(20);
	    		weise.add(weis);	
	    	}
			playerNo++;
		}
	}
	
    /**
     * Quantities 3 to 9 map to fixed values, for example 4 gives 50; quantity 10 is valued by the
     * rank of bestCard (rank "20" gives 200, rank "09" 150, any other 101); any other quantity
     * gives 0.
     */
    private int getWeisValue(final int quantity, final String bestCard) {
    	int value=0;
		switch(quantity) {
		case 3:
			value = 20;
			break;
		case 4:
			value =50;
			break;
		case 5:
			value =100;
			break;
		case 6:
			value =150;
			break;
		case 7:
			value =200;
			break;
		case 8:
			value =250;
			break;
		case 9:
			value =300;
			break;
		case 10:
			if (bestCard.substring(1, 3).equalsIgnoreCase("20")) {
				value =200;	
			} else {
				if (bestCard.substring(1, 3).equalsIgnoreCase("09")) {
					value =150;
				} else {
					value =101;
				}
			}
			break;
		}
		return value;
    }

    /**
     * Returns true when there is no weis yet, or when the last recorded weis belongs to this
     * player or to KI.getPartnerPlayer(playerNo); in that case nothing is removed.
     */
    private boolean isBestWeis(final int value, final int playerNo, final String bestCard) {
    	//Wenn Gegenspieler das bessere hat - dann false!
    	//Wenn es einen Besseren gibt - dann alle entfernen!
    	boolean best = false;
    	int size = weise.size();
    	if (size>0) {
    		if ( weise.get(size-1).getPlayerNo() == playerNo || weise.get(size-1).getPlayerNo() == KI.getPartnerPlayer(playerNo)) {
    			best = true;
    		} else {
    			// Otherwise the new weis must beat the highest value held by any entry; for
    			// example 100 against a maximum of 50 wins, while 20 against 50 is rejected and
    			// not recorded.
    			int maxValue = 0;
    			
    			for (final Weis weis:weise) {
    				if (weis.getValue() > maxValue)
    					maxValue = weis.getValue();
    			}
    			if (value > maxValue) {
    				best = true;
    			} else if (value == maxValue) {
					// On a tie a trump-colour bestCard always wins; otherwise its numeric rank
					// must exceed the highest bestCard rank of all entries.
					int maxRank = 0;
    				for (final Weis weis:weise) {
    					int rank = Integer.valueOf(weis.getBestCard().substring(1, 3));
    					if (rank > maxRank)
    						maxRank = rank;
					}
					if (bestCard.substring(0, 1).equalsIgnoreCase(trumpfColor)) {
							best = true;
					} else {
						if (Integer.valueOf(bestCard.substring(1, 3)) > maxRank)
    							best = true;
    				}
    			}
    			// A winning weis removes every entry not belonging to this player's team; the
    			// index only advances when an entry is kept, because remove shifts later entries
    			// down.
    			if (best) {
    				int p=0;
       				while (p < weise.size()) {
       					if ( weise.get(p).getPlayerNo() == playerNo || weise.get(p).getPlayerNo() == KI.getPartnerPlayer(playerNo)) {
       						p++;
       					} else {
       						weise.remove(p);
       					}
    				}
       		 	}
    		}
    	} else {
    		best = true;
    	}
    	return best;
    }
    
	public ArrayList<Weis> getWeise() {
		return weise;
	}

	/**
	 * Only complete tricks with four cards count; team 1 wins with seats 0 or 2, team 2 with seats
	 * 1 or 3, and any other team number gives false.
	 */
	public boolean hasTeamStiche(final int team) {
		boolean hasStiche = false;
		for (final Stich stich:stiche) {
			if (stich.getCardCount()==4) {
				switch (team) {
					case 1:
						if (stich.getWinner()==0 || stich.getWinner()==2) {
							hasStiche = true;
						}
						break;
					case 2:
						if (stich.getWinner()==1 || stich.getWinner()==3) {
							hasStiche = true;
						}
						break;
				}	
			}
		}
		return hasStiche;
	}

	/**
	 * @return the isZiehen
	 */
	public boolean isZiehen() {
		return isZiehen;
	}

	/**
	 * setzt isZiehen auf false, wenn der letzte Stich nicht mit Trumpf eröffnet wurde
	 */
	public void setZiehen() {
		// Reads the first card of the last trick; a non-trump lead clears isZiehen for the rest of
		// the game, and nothing sets it back to true.
		if (stiche.size()>0) {
			final Stich stich = stiche.get(stiche.size() - 1);
			if (stich.getCards().size()>0) {
				String vorhandCard = stich.getCards().get(0).getCard();
				final String vorhandCardColor = vorhandCard.substring(0, 1);
				if (vorhandCardColor.equalsIgnoreCase(getTrumpfColor()) == false)
					isZiehen = false;
			}
		}
	}

	/**
	 * @param gameTyp the gameTyp to set
	 */
	public void setGameTyp(int gameTyp) {
		this.gameTyp = gameTyp;
	}

	/**
	 * @return the gameTyp
	 */
	public int getGameTyp() {
		return gameTyp;
	}

	/**
	 * @return the trumpfPlayer
	 */
	public int getTrumpfPlayer() {
		return trumpfPlayer;
	}
}
