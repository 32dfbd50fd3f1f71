/*
 * Models one seat. It holds a name, a point total, a hand of card names and a team fixed by seat
 * number (0 and 2 are team 1, 1 and 3 are team 2). Dealt cards are kept in sorted string order.
 * Cards leave the hand by a 1-based position chosen by the caller, or by the 0-based index that KI
 * picks. Points credited to the player are also credited to the matching team in the given Spiel.
 */
package ch.weltarel.swissjass_beta;

import java.util.ArrayList;
import java.util.Collections;

public class Player
{
    private String name = "";
    private int points;
    private int cardCount = 0;
    /**
     * Sorted again after every card is dealt, so each position refers to string order, not dealing
     * order.
     */
    private ArrayList<String> cardStock = new ArrayList<>();
    private int number;
    private int team;

    Player(int number)
    {
        this.number = number;

        if (number ==0 || number ==2) setTeam(1);
        else setTeam(2);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getPoints()
    {
        return points;
    }

    /**
     * Adds to this player's own total and also credits the same amount to this seat's team in the
     * given Spiel.
     */
    public void addPoints(int points, Spiel spiel)
    {
        this.points += points;
        if (number ==0 || number ==2) spiel.addTeamPoints(1, points);
        else spiel.addTeamPoints(2, points);
    }

    public void setPoints(int points)
    {
        this.points = points;
    }

    public synchronized void giveCard(String card)
    {
        cardStock.add(card);
        Collections.sort(cardStock);
        cardCount++;
    }

    /**
     * cardpos is 1-based and capped at the caller's cardCount, e.g. cardpos 5 with cardCount 3
     * takes the third card. A cardpos of 0 or less returns a Card with nothing set and leaves the
     * hand unchanged.
     */
    public synchronized Card removeCard(int cardpos, int cardCount)
    {
        if (cardpos > cardCount) cardpos = cardCount;
        Card card = new Card();
        if(cardpos > 0)
        {
            card.setCard(cardStock.get(cardpos - 1));
            cardStock.remove(cardpos - 1);
        }

        return card;
    }

    /**
     * Uses the same capping and 1-based position as removeCard, but leaves the card in the hand.
     */
    public Card getCard(int cardpos, int cardCount)
    {
        if (cardpos > cardCount) cardpos = cardCount;
        Card card = new Card();
        if(cardpos > 0)
        {
            card.setCard(cardStock.get(cardpos - 1));
        }

        return card;
    }

    public synchronized Card getCard(String trumpf, String vorhand, Stich currentStich, Spiel spiel)
    {
        Card card = new Card();

        // KI returns a 0-based index into the sorted hand, unlike the 1-based positions of
        // removeCard.
        int bestCardIndex = getBestCardIndex(trumpf,vorhand,currentStich,spiel);
        card.setCard(cardStock.get(bestCardIndex));
        cardStock.remove(bestCardIndex);
        cardCount--;

        return card;
    }

    /**
     * Returns the hand list itself, so a caller's changes alter this player's hand.
     */
    public ArrayList<String> getCards()
    {
        return cardStock;
    }

    public String getTrumpfColor(Spiel spiel)
    {
        return KI.getTrumpfColor(cardStock,number,spiel);
    }

    public int getBestCardIndex(String trumpf, String vorhand, Stich currentStich, Spiel spiel)
    {
        return KI.getBestCardIndex(number,currentStich,cardStock,vorhand,spiel);
    }

    public void setTeam(int team)
    {
        this.team = team;
    }

    public int getTeam()
    {
        return team;
    }

    public ArrayList<String> getCardStock()
    {
        return cardStock;
    }

    public void setCardStock(ArrayList<String> cardStock)
    {
        this.cardStock = cardStock;
    }
}
