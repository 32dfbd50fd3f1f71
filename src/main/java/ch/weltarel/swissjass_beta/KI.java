package ch.weltarel.swissjass_beta;

import java.util.ArrayList;
import java.util.Collections;

public class KI {
	private static final int TRUMPFER_VORHAND = 3;
	private static final int TRUMPFER_RUECKHAND = 4;
	private static final int TRUMPFER_PARTNER_VORHAND = 5;
	private static final int TRUMPFER_PARTNER_RUECKHAND = 6;
	private static final int NICHTTRUMPFER_VORHAND = 1;
	private static final int NICHTTRUMPFER_RUECKHAND = 2;
	private static ArrayList<String> currentCardStock;
	private static Stich currentStich;
	private static int currentPlayer;
	private static Spiel currentSpiel;
	
	// This is the main method of the AI
	// with this method you can calculate the best card to play on this current stich
	public static int getBestCardIndex(int playerNumber, Stich stich,ArrayList<String> cardStock,String vorhandColor, Spiel spiel){
		int bestCardIndex = -1;
		
		// Every helper reads these static fields, so they must be set before any helper runs; all
		// calls share them.
		currentPlayer = playerNumber;
		currentStich = stich;
		currentCardStock = cardStock;
		currentSpiel = spiel;
		
		int playerRole = getPlayerRole(playerNumber,currentStich);
		
		int ziehen = -1;
		switch (playerRole) {
		case TRUMPFER_VORHAND:
		case TRUMPFER_PARTNER_VORHAND:
			
			// Unde and Obe have no trump color to pull, so -2 skips straight to Bock cards.
			if (spiel.getTrumpfColor().equalsIgnoreCase("u") || spiel.getTrumpfColor().equalsIgnoreCase("o")){
				ziehen = -2;
			}else {
				ziehen = ziehen (playerNumber, cardStock, spiel, currentStich);
			}
			
			switch (ziehen) {
			case -1: //player dont know
				if (!spiel.isZiehen()){ //wenn nicht gezogen wurde
					bestCardIndex = getLastBockCard(cardStock, spiel);
						
				}
				if (bestCardIndex == -1 ){
					bestCardIndex = getBestVorhandCard(cardStock,  spiel);
				}
				if (bestCardIndex == -1 ){
					bestCardIndex = getLowestCard(cardStock,"",currentStich,spiel);
				}
				break;
			case -2:
				bestCardIndex = getLastBockCard(cardStock, spiel);
				if (bestCardIndex == -1 ){
					bestCardIndex = getBestVorhandCard(cardStock,  spiel);
				}
				if (bestCardIndex == -1 ){
					bestCardIndex = getLowestCard(cardStock,"",currentStich,spiel);
				}
				break;
	
				default: 
					bestCardIndex = ziehen;
			}
			break;

			
		case NICHTTRUMPFER_VORHAND:
			// Wir versuchen einen Bock Stich zu machen und holen uns die Stiche für unser Team
			
			bestCardIndex = getLastBockCard(cardStock, spiel);
			if (bestCardIndex != -1) break;
			
			bestCardIndex = getBestVorhandCard(cardStock, spiel);
			if (bestCardIndex != -1) break;
			

			// The default label also catches NICHTTRUMPFER_VORHAND when it finds neither a Bock
			// nor a partner Weis card, and then falls through to the break below.
			default: 
				bestCardIndex = getLowestCard(cardStock,"",currentStich,spiel);
				
				break;
		case NICHTTRUMPFER_RUECKHAND:
			if (!isPartnerBock(playerNumber, spiel, currentStich)) {
				bestCardIndex = getBattingCard(cardStock, currentStich, spiel, playerRole);
			}else {
				bestCardIndex = getSchmierCard(cardStock,currentStich);

			}
			
			if (bestCardIndex == -1) {
				bestCardIndex = getLowestCard(cardStock,currentStich.getVorhandColor(),currentStich,spiel);
			}
			break;
			
			
		case 	TRUMPFER_RUECKHAND:
		
		case TRUMPFER_PARTNER_RUECKHAND:
			
			bestCardIndex = checkSpecialRules();
			if (bestCardIndex != -1) break;
			
			if (!isPartnerBock(playerNumber, spiel, currentStich)) {
				bestCardIndex = getBattingCard(cardStock, currentStich, spiel, playerRole);
			}else {
				bestCardIndex = getSchmierCard(cardStock,currentStich);

			}
			
			if (bestCardIndex == -1) {
				bestCardIndex = getLowestCard(cardStock,currentStich.getVorhandColor(),currentStich,spiel);
			}
			
			
		break;
		
		
		
	}
		
		//if the AI doesn't know which card to play
		//we play the lowest card of any color
		if (bestCardIndex == -1) {
			bestCardIndex = getLowestCard(cardStock,"",currentStich,spiel);
		}
		
		//if the AI STILL doesnt know
		if (bestCardIndex == -1) {
			// 0 is the last resort, so the method never returns -1; with an empty stock this index
			// does not exist.
			bestCardIndex = 0;
		}
		
		return bestCardIndex;
	}
	
	
	// Here are rules defined which will always be executed
	// 1. If the player has the TrumpfBuur and his partner played a Trumpf card in this stich,
	// he plays the TrumpfBuur, or his lowest card if it is his only Trumpf card
	private static int checkSpecialRules() {
		String trumpfColor = currentSpiel.getTrumpfColor();
		
		boolean hasTrumpfBuur = haveCard(trumpfColor + "20");
		int index = -1;
		
		// The card count check must stay before getPartnerCard, which returns an empty string
		// otherwise and substring(0,1) would throw.
		if (hasTrumpfBuur && 
			currentStich.getCardCount() > 2 &&
			getPartnerCard().substring(0,1).equalsIgnoreCase(trumpfColor)&&
			!trumpfColor.equalsIgnoreCase("u") && 
			!trumpfColor.equalsIgnoreCase("o")){
			if (countMyTrumpfCards() == 1) index = getLowestCard(currentCardStock, "", currentStich, currentSpiel);
			else index = getCardPos(trumpfColor + "20");
			
			
		}
		
		return index;
	}




	/**
	 * Compares color plus two digit value, ignoring case and anything after the third character.
	 */
	private static int getCardPos(String searchCard) {
		int index = -1;
		for (int i = 0; i < currentCardStock.size() ; i++) {
			if (currentCardStock.get(i).substring(0, 3).equalsIgnoreCase(searchCard)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Same match rule as getCardPos.
	 */
	private static boolean haveCard(String searchCard) {
		boolean flag = false;
		for (int i = 0; i < currentCardStock.size() ; i++) {
			if (currentCardStock.get(i).substring(0, 3).equalsIgnoreCase(searchCard)) {
				flag = true;
				break;
			}
		}
		return flag;
	}


	private static String getPartnerCard() {
		String partnerCard = "";
		
		
		if (currentStich.getCardCount()>2) {
			// The partner played two cards before us, so his card sits at count minus 2.
			partnerCard = currentStich.getCards().get(currentStich.getCardCount()-2).getCard();
		}
		return partnerCard;
	}




	private static int ziehen(int playerNumber,ArrayList<String> cardStock,Spiel spiel,Stich currentStich) {
		int ziehenIndex = -1;
		
		//0. Are there enemy Trumpf cards?
		if (!hasOtherTeamTrumpf(spiel)){
			// -2 means no pulling is needed; -1 means undecided; any other value is a card index.
			ziehenIndex = -2;
		}
		
		if (ziehenIndex == -1) {
			
			int myTrumpfCards = countTrumpfCards(cardStock, spiel.getTrumpfColor(),currentStich)+ spiel.getTrumpfCounter();
			// Own trumps plus trumps in this Stich plus the counter from spiel; at 8 of the 9
			// trumps known, pulling is no longer needed.
			if (myTrumpfCards< 8){
				//1. Take the best card
				ziehenIndex = getHighestCard(cardStock, spiel.getTrumpfColor(), spiel);
				
				//2. If the card has not the force of Bock we play the lowest Trumpf card instead
				if (ziehenIndex != -1) {
					boolean isBock = isBock(spiel,cardStock.get(ziehenIndex),currentPlayer);
					if (!isBock) {
						ziehenIndex = getLowestCard(cardStock, spiel.getTrumpfColor(), currentStich, spiel);
					}
				
				}
			}else {
				ziehenIndex = -2; 
			}
		}
		
		
		return ziehenIndex;
	}
	
	


	private static int getPlayerRole(int playerNumber,Stich currentStich){
		int playerRole = -1;
		int stichPos = currentStich.getCardCount();
		int partnerPlayer = getPartnerPlayer(playerNumber);
		
		if (currentStich.getTrumpfPlayer() == playerNumber){
			if (stichPos == 0){
				playerRole = TRUMPFER_VORHAND; 
			}else {
				playerRole = TRUMPFER_RUECKHAND; //Rückhand gehört zum Trumpfer
			}
		} else if (currentStich.getTrumpfPlayer() == partnerPlayer){
			if (stichPos == 0){
				playerRole = TRUMPFER_PARTNER_VORHAND;
			}else {
				playerRole = TRUMPFER_PARTNER_RUECKHAND; //Rückhand gehört zum Trumpfer
			}
		}else if (stichPos == 0){
			playerRole = NICHTTRUMPFER_VORHAND;
		}else {
			playerRole = NICHTTRUMPFER_RUECKHAND;
		}
		return playerRole;
	}
	
	private static int getPlayerPos(Stich currentStich) {
		// One-based seat in the Stich, so 4 means three cards are already played.
		return currentStich.getCardCount()+1;
	}
	
		
	//-----------------------------------------------
	//Trumpf Validierung
	public static String getTrumpfColor(ArrayList<String> cardStock,int playerNo,Spiel spiel){ //top down approach
		//the Trumpf Color has a Nell or B
		//we will select this
		int maxPoints = 0;
		int points = 0;
		String color = "";
		String trumpf = "";
		int colorCounter = 0; //if the player has all 4 colors he can set a Geschoben
		
		// Points are summed over runs of equal color, so cards of one color must be adjacent in
		// the stock; colorCounter counts those runs and reaches 4 only when all colors are held.
		// Example: cards 20, 09, 50 and two others of one color give 300 + 151 + 100 + 50 + 50 =
		// 651.
		for (int i = 0; i< cardStock.size();i++){
			String card = cardStock.get(i);
			
			if (!card.substring(0, 1).equalsIgnoreCase(color)) {
				colorCounter++;
				if (points > maxPoints) {
					maxPoints = points;
					trumpf= color;
				}
				points = 0;
				color = card.substring(0, 1);
				
			}
			
			int point = Integer.valueOf(card.substring(1,3));
			switch (point) {
			case 9:
				point = 151;
				break;
			case 20:
				point = 300;
				break;
			case 50:
				point = 100;
				break;

			default:
				point = 50;
				break;
			}
			
			points = points + point;
			
		}
		if (points > maxPoints){
			maxPoints = points;
			trumpf = color;
		}
		
		
		if (spiel.getGameTyp() == 2) {
			int undeSumPoints = 0;
			String colorSechs = "";
			String colorSieben = "";
			
			// now again for Undeufe
			for (int i = 0; i< cardStock.size();i++){
				String card = cardStock.get(i);
				int point = Integer.valueOf(card.substring(1,3));
				switch (point) {
				case 6:
					point = 100;
					colorSechs = card.substring(0,1);
					break;
				case 7:
					// The 200 bonus only applies when the 6 of the same color came earlier in the
					// stock; the 8 likewise needs that 7 before it.
					if (card.substring(0,1).equalsIgnoreCase(colorSechs)) {
						point = 200;
						colorSieben = card.substring(0,1);
					}else {
						point = 50;
					}
					break;
				case 8:
					if (card.substring(0,1).equalsIgnoreCase(colorSieben)) {
						point = 300;
					}else {
						point = 25;
					}
					break;
				// Other values keep their face value, so a 30 adds 30 here.
				default:
					break;
				}
				undeSumPoints = undeSumPoints + point;
				
				
			}
			
			if (undeSumPoints > maxPoints) {
				maxPoints = undeSumPoints;
				trumpf = "u";
			}
			
			
			int aceKingPoints = 0;
			String colorAce = "";
			String colorKing = "";
			
			for (int i = 0; i< cardStock.size();i++){
				String card = cardStock.get(i);
				int point = Integer.valueOf(card.substring(1,3));
				switch (point) {
				case 50:
					point = 100;
					colorAce = card.substring(0,1);
					break;
				case 40:
					// As with Unde, the King bonus needs the Ace of that color earlier in the
					// stock, and the 30 bonus needs that King.
					if (card.substring(0,1).equalsIgnoreCase(colorAce)) {
						point = 200;
						colorKing = card.substring(0,1);
					}else {
						point = 50;
					}
					break;
				case 30:
					if (card.substring(0,1).equalsIgnoreCase(colorKing)) {
						point = 300;
					}else {
						point = 25;
					}
					break;
				default:
					break;
				}
				aceKingPoints = aceKingPoints + point;
				
				
			}
			
			if (aceKingPoints > maxPoints) {
				maxPoints = aceKingPoints;
				trumpf = "o";
			}
			
			
			
		}
		
		
		int partnerPlayer = getPartnerPlayer(playerNo); //Wenn der min. Punktewert nicht erreicht wird und der Partner noch nicht geschoben hat, wird geschoben
		// Below 500 points the player pushes with "X" and marks himself as geschoben, but only if
		// the partner has not pushed yet and all four colors are held.
		if (maxPoints < 500 && spiel.getPlayerHasGeschoben().get(partnerPlayer) == false ){
			if (colorCounter == 4) {
				trumpf = "X";
				spiel.getPlayerHasGeschoben().set(playerNo, true);
			}else {
				return trumpf;
			}
			
		} 
	
		
		
		return trumpf;
		
	}
	
	private static boolean isBock(Spiel spiel, String playerCard, int playerNo){
		boolean isBock = true;
		//get the force of the cards
		int playerCardForce = getCardForce(playerCard,spiel.getTrumpfColor());
		String playerCardColor = playerCard.substring(0,1);
		
		//check if playerCard has a higher force than any other card
		//on the hand
		ArrayList<Player> players = spiel.getPlayers();
		int playerCounter = 0;
		for (Player player : players) {
			//playerCard is played by any player
			//no need to check his/her cards
			
			if (playerNo == playerCounter) {
				playerCounter++;
				continue;
			}
			playerCounter++;
			ArrayList<String> cards = player.getCards();
			// Sorts each other player's hand list in place, so their card order changes as a side
			// effect of every Bock check.
			Collections.sort(cards);
			for (String card : cards) {
				
				//we check trumpf cards only when the playerCard is trumpf
				if (!card.substring(0, 1).equalsIgnoreCase(spiel.getTrumpfColor()) 
						|| playerCard.substring(0, 1).equalsIgnoreCase(spiel.getTrumpfColor())) {
					int p = getCardForce(card, spiel.getTrumpfColor());
					if (p > playerCardForce &&
						card.substring(0, 1).equalsIgnoreCase(playerCardColor)) {
							isBock = false;
						}	
				}
 				
			}
			
			
		}
		
		return isBock;
	}
	
	private static boolean isPartnerBock(int playerNumber, Spiel spiel, Stich currentStich){
		boolean isBock = false;
		// The partner played two cards before us, so his card sits at count minus 2.
		int partnerCardPos =  currentStich.getCardCount()-2;
		
		// wir schauen die Karte des Partners an und schauen ob er einen Bock raus hat
		if (currentStich.getCardCount() > 1) {
			String partnerCard = currentStich.getCards().get(partnerCardPos).getCard();
			isBock = isBock(spiel, partnerCard, playerNumber);
		}
		

		//Wenn wir die letzte Karte spielen und der Partner hat den Stich
		//spielen wir unsere Karte
		if (!isBock && getPlayerPos(currentStich) == 4 && currentStich.getWinner() == getPartnerPlayer(playerNumber)) {
			isBock = true ;
		}
		
		return isBock;
	}
	
	private static int getBattingCard(ArrayList<String> cardStock,Stich stich, Spiel spiel, int playerRole){
		
		int bestCardIndex = -1;
		
		int highestCardVorhand = 0;
		int highestCardTrumpf = 0;
		
		
		// get highest Card so far
		int stichHighestCardPos =  stich.getWinnerCard(stich.getTrumpfColor());
		String stichHighestCard = stich.getCards().get(stichHighestCardPos).getCard();
		int stichHighestCardForce = getCardForce(stichHighestCard,spiel.getTrumpfColor());


		//Find the best Vorhand Card
		int bestCardVorhand = getHighestCard(cardStock, stich.getVorhandColor(), spiel);
		if (bestCardVorhand != -1) highestCardVorhand = getCardForce(cardStock.get(bestCardVorhand), spiel.getTrumpfColor());
		
		
		//Find the best Trumpf Card
		int bestCardTrumpf = getHighestCard(cardStock, stich.getTrumpfColor(), spiel);
		if (bestCardTrumpf != -1) highestCardTrumpf = getCardForce(cardStock.get(bestCardTrumpf), spiel.getTrumpfColor());
		
		
		
		//ist seine Karte höher als die höchste Karte
		//und ist er im Bock oder spielt er die letzte Karte
		//und das ist nicht der Trumpfbuur außer der Stich ist mind. 14 Punkte wert
		if (((highestCardVorhand > stichHighestCardForce && isBock(spiel, cardStock.get(bestCardVorhand),currentPlayer)) ||
			(highestCardVorhand > stichHighestCardForce && getPlayerPos(stich) == 4)) &&
			(!isTrumpfBuur(spiel, cardStock.get(bestCardVorhand)) || stich.getPoints()>=14)) {
			
			bestCardIndex = bestCardVorhand;
		
		}else if (highestCardTrumpf > stichHighestCardForce){  //seine Farbe ist nicht höher, also schauen wir ob wir ihn Stechen wollen
																																															
			if (!isTrumpfBuur(spiel, cardStock.get(bestCardTrumpf))) {// wir wollen den Buur solange wie möglich aufheben
				//Wenn der Stich mind 10 Punkte wert ist
				//oder der Match nicht zu unserem teamgehört
				//oder wir noch einen Bock haben und unser Trumpf nicht zu stark ist
				if ((stich.getPoints()>=10 && (getPlayerPos(stich) == 4 || isBock(spiel, cardStock.get(bestCardTrumpf),currentPlayer))) ||
					(isMatch(spiel) && playerRole > 2 )||
					((9-spiel.getTrumpfCounter() > 9 - spiel.getStichCount())) ||
					(getLastBockCard(cardStock, spiel) != -1 && highestCardTrumpf < 76)) {
					
						bestCardIndex = bestCardTrumpf;
					
				}
			}else {  //wir wollen uns den Buur jetzt holen
				//wir müssen den Buur spielen wenn..
				//1. der Match für unser Team geht
				//2. der Stich min. 14 Punkte wert ist
				if(stich.getPoints()>=14 || (isMatch(spiel) && playerRole > 2)) bestCardIndex = bestCardTrumpf;
				

			}
		}
		
		
		return bestCardIndex;
		
	}
	
	private static boolean isTrumpfBuur(Spiel spiel, String currentCard) {
		return (currentCard.substring(0, 1).equalsIgnoreCase(spiel.getTrumpfColor()) && currentCard.substring(1, 3).equalsIgnoreCase("20"));
	}
	
	public static int getTrumpfForce(int point){
		int force = -1;
		if (point == 9) {
			
			// Nell and Buur rank above all others; any other trump gets point + 45, e.g. 50 gives
			// 95.
			force = 99;
			
		}else if (point == 20)	{
			force = 100;
		}else {
			force = point + 45;

		}
		
		return force;
	}
	
	public static int getCardForce(String card, String trumpfColor){
		String color = card.substring(0,1);
		int point = Integer.valueOf(card.substring(1,3));
				
		int force = point;
		
		if (trumpfColor.equalsIgnoreCase(color)) {
			force = getTrumpfForce(point);

		}else if (trumpfColor.equalsIgnoreCase("u")) {
			// Under Unde the order is reversed, e.g. 06 gives 45 and 50 gives 1.
			force = 51 - point;
		}
		return force;
	}
	
	
	
	private static int countTrumpfCards(ArrayList<String> cardStock,String trumpfcolor,Stich currentStich) {
		int trumpfCounter = countMyTrumpfCards();
		
		ArrayList<Card> currentStichCards = currentStich.getCards();
		
		for (int i = 0; i < currentStichCards.size(); i++) {
			Card card = currentStichCards.get(i);
			if (card.getCard().substring(0,1).equalsIgnoreCase(trumpfcolor)) {
				trumpfCounter++;
			}
		}
		
		
		
		return trumpfCounter;
	}
	
	private static int countMyTrumpfCards() {
		int trumpfCounter = 0;
		for (int i = 0; i < currentCardStock.size(); i++) {
			if (currentCardStock.get(i).substring(0, 1).equalsIgnoreCase(currentStich.getTrumpfColor())) {
				trumpfCounter++;
			}
			
		}
		return trumpfCounter;
	}
	
	
	private static int getHighestCard(ArrayList<String> cardStock, String vorhandColor, Spiel spiel) {
		int currentCardForce = 0;
		int bestCardIndex = -1;
		for (int i = 0; i< cardStock.size();i++){
			String card = cardStock.get(i);
			// An empty color selects from all colors; returns -1 when no card of that color has
			// force above 0.
			if (card.substring(0,1).equalsIgnoreCase(vorhandColor) || vorhandColor.equalsIgnoreCase("")){
				int f = getCardForce(card, spiel.getTrumpfColor());
				if (f > currentCardForce){
					currentCardForce = f;
					bestCardIndex = i;
				}
			}
		}
		return bestCardIndex;
	}
	
	private static int getLowestCard(ArrayList<String> cardStock, String vorhandColor, Stich stich, Spiel spiel) {
		int currentCardForce = 999;
		int bestCardIndex = -1;
		

		for (int i = 0; i< cardStock.size();i++){
			String card = cardStock.get(i);
			if (
					(card.substring(0,1).equalsIgnoreCase(vorhandColor) ||
					vorhandColor.equalsIgnoreCase(""))
					&&
					!isTrumpfBuur(spiel, card)
					&&
					!card.substring(1, 3).equalsIgnoreCase("10")
					&& //wenn es Obe/Unde ist
					!(card.substring(1, 3).equalsIgnoreCase("08") && isUndeObe(stich.getTrumpfColor()))
					&& //isn't it a Bock
					!isBock(spiel, card, currentPlayer)
					){
				
				int f = getCardForce(card, stich.getTrumpfColor());
				if (f < currentCardForce && f < 30){
					currentCardForce = f;
					bestCardIndex = i;
				}
			}
		}
		
		if (bestCardIndex == -1) {
			// Second pass drops the 10 and 8 exclusions and keeps only the Buur and Bock
			// exclusions.
			for (int i = 0; i< cardStock.size();i++){
				String card = cardStock.get(i);
				if (
						(card.substring(0,1).equalsIgnoreCase(vorhandColor) || vorhandColor.equalsIgnoreCase("")) && 
						!isTrumpfBuur(spiel, card) && 
						
						//isn't it a Bock
						!isBock(spiel, card, currentPlayer)
						){
					int f = getCardForce(card, stich.getTrumpfColor());
					if (f < currentCardForce){
						currentCardForce = f;
						bestCardIndex = i;
					}
				}
			}

		}
		
		if (bestCardIndex == -1) {
			// Last pass accepts Bocks too, only the Buur is never played as lowest card.
			for (int i = 0; i< cardStock.size();i++){
				String card = cardStock.get(i);
				if (
						(card.substring(0,1).equalsIgnoreCase(vorhandColor) || vorhandColor.equalsIgnoreCase("")) && 
						!isTrumpfBuur(spiel, card)
						){
					int f = getCardForce(card, stich.getTrumpfColor());
					if (f < currentCardForce){
						currentCardForce = f;
						bestCardIndex = i;
					}
				}
			}

		}
		
		
		return bestCardIndex;
	}
	
	
	private static int getSchmierCard(ArrayList<String> cardStock, Stich currentStich){
		int bestCardIndex = -1;
		
		//Grundregel: Schmieren nur Zehner, bei Unde/Obe auch Achter
		
		//es gibt 2 Sachen zu prüfen:
		//1. Wir schmieren in Vorhand Farbe (Pflicht)
		//2. Wir schmieren keinen Trumpf
		


		for (int i = 0; i< cardStock.size();i++){
			String card = cardStock.get(i);
			
			if ((card.substring(0,1).equalsIgnoreCase(currentStich.getVorhandColor())
						|| !hasVorhandCard(cardStock, currentStich))
					&&
					!card.substring(0,1).equalsIgnoreCase(currentStich.getTrumpfColor())
					){
				int point = Integer.valueOf(card.substring(1,3));
				if (point ==10 || (point ==8 && isUndeObe(currentStich.getTrumpfColor()))){
					bestCardIndex = i;
				}
			}
		}		
		
		return bestCardIndex;
	}
	
	private static boolean isUndeObe(String trumpfColor) {
			boolean isUndeObe = false;
		 if (trumpfColor.equalsIgnoreCase("u") || trumpfColor.equalsIgnoreCase("o")) {
			 isUndeObe = true;
		 }
		return isUndeObe;
	}




	private static int getBestVorhandCard(ArrayList<String> cardStock,Spiel spiel) {
		int index = -1;
		//if our teammate showed a bock in his Weis, we play a card of that color
		
		int partnerPlayer = getPartnerPlayer(currentPlayer);
		
		ArrayList<Weis> weise = spiel.getWeise();
		for (int i = 0; i < weise.size(); i++) {
			if (weise.get(i).getPlayerNo() == partnerPlayer) {
				ArrayList<String> weisCards = weise.get(i).getWeisCards();
				//now check for bocks
				for (int z = 0; z < weisCards.size(); z++) {
					
					if (isBock(spiel, weisCards.get(z),partnerPlayer) && !(weisCards.get(z).substring(0, 1).equalsIgnoreCase(spiel.getTrumpfColor()))) {
						
						//if so ... get the color of the bock and search the card of same color on stock
						
						String bockColor = weisCards.get(z).substring(0, 1);
						// The last card of the Bock color in stock order is chosen.
						for (int s = 0; s < cardStock.size(); s++) {
							if (cardStock.get(s).substring(0, 1).equalsIgnoreCase(bockColor)) {
								index = s;
							}
						}						
					}
					
				}
				
				
			}
			
		}
		
		
		return index;
	}




	private static int getLastBockCard(ArrayList<String> cardStock,Spiel spiel) {
		int bestCard = -1;
		
		// Keeps the last non-trump Bock in stock order; trump Bocks are left for pulling.
		for (int i = 0; i< cardStock.size();i++){
			String card = cardStock.get(i);
			if (isBock(spiel, card, currentPlayer) && !(card.substring(0,1).equalsIgnoreCase(spiel.getTrumpfColor()))) {
				bestCard = i;
			}
			
		}

		return bestCard;
	}




	private static boolean hasVorhandCard(ArrayList<String> cardStock,Stich currentStich) {
		boolean flag =false;

		
		for (int i = 0; i< cardStock.size();i++){
			String card = cardStock.get(i);
			String cardColor = card.substring(0,1);
			String cardPoints = card.substring(1,3);
			
			if (cardColor.equalsIgnoreCase(currentStich.getVorhandColor())){
				// The Buur does not force following color, so holding only the Buur of the Vorhand
				// color counts as having none.
				if ((cardColor.equalsIgnoreCase(currentStich.getTrumpfColor()) && cardPoints.equalsIgnoreCase("20"))){					
					// the TrumpfBuur does not count as Vorhand card
					continue;
				}else {
					flag=true;
					break; 
				}
								
			}
			
		}
		
		return flag;
	}
	
	private static boolean hasOnlyTrumpf(ArrayList<String> cardStock,String trumpfColor){
		boolean flag =true;
		// Returns true for an empty stock.
		for (int i = 0; i< cardStock.size();i++){
			String card = cardStock.get(i);
			String cardColor = card.substring(0,1);
		
				if (!cardColor.equalsIgnoreCase(trumpfColor)){
					flag = false;
					break; 
				}
		}
		return flag;
	}
	
	
	
	
	public static boolean isPossible(String card, ArrayList<String> cardStock,Stich currentStich){
		
		boolean isPossible = true;
		
		// A card is allowed when it follows color, is trump, the player holds no Vorhand card, or
		// getVorhand() is 0.
		if (card.substring(0,1).equalsIgnoreCase(currentStich.getVorhandColor()) || 
				card.substring(0, 1).equalsIgnoreCase(currentStich.getTrumpfColor()) ||
				 (!hasVorhandCard(cardStock,currentStich) || currentStich.getVorhand()==0)) {
			
			isPossible = true;
		}else {
			isPossible = false;
		}
		
		// The undertrumping check overrides a card allowed above.
		if (isUntertrumpf(cardStock,card,currentStich)) {
			isPossible = false;
		}
		
		

	
		return isPossible;
	}
	

	public static int getPartnerPlayer(int player){
		int anzahlPlayer = 3; // highest player number
		// Partners sit two seats apart: 0 and 2, 1 and 3, e.g. 3 + 2 = 5 wraps to 1.
		int partnerPlayer = player + 2;
		if (partnerPlayer > anzahlPlayer){
			partnerPlayer = partnerPlayer - (anzahlPlayer+1);
		}
		return partnerPlayer;
			
	}
	
	private static boolean isMatch(Spiel spiel) {
		//Wenn der Spieler bei einem Eigenen Stich im Match ist
		int otherTeam =1;
		// For players 0 and 2 the other team is team 2, for players 1 and 3 team 1; true means
		// that team has no Stich yet.
		if(currentPlayer==0 ||currentPlayer ==2){
			otherTeam = 2;
			if (!spiel.hasTeamStiche(otherTeam)) return true;
		}else{
			if (!spiel.hasTeamStiche(1)) return true;

		}
		return false;
	}



	private static boolean hasOtherTeamTrumpf(Spiel spiel) {
		boolean hasTrumpf = true;
		if (currentPlayer == 1 || currentPlayer ==3) {
			if (!spiel.getPlayerHasTrumpf().get(0) && !spiel.getPlayerHasTrumpf().get(2)) {
				hasTrumpf = false;
			}
		}else {
			if (!spiel.getPlayerHasTrumpf().get(1) && !spiel.getPlayerHasTrumpf().get(3)) {
				hasTrumpf = false;
			}
		}
		return hasTrumpf;
	}
	
	private static boolean isUntertrumpf(ArrayList<String> cardStock, String card, Stich currentStich) {
		boolean isUntertrumpf = false;
		String trumpfColor = currentStich.getTrumpfColor();
		String cardColor = card.substring(0,1);
		int cardForce = getCardForce(card, trumpfColor);
		String vorhandColor = currentStich.getVorhandColor();

		// Only a trump played on a non-trump Vorhand can undertrump.
		if (!cardColor.equalsIgnoreCase(trumpfColor) || vorhandColor.equalsIgnoreCase(trumpfColor)) {
			return isUntertrumpf;
		}
		
		// A player with only trumps left may undertrump.
		if (currentStich.getCardCount() > 1 && !hasOnlyTrumpf(cardStock, trumpfColor)) {
				ArrayList<Card> cards = currentStich.getCards();
				//we start from the second card of the stich
				for (int i = 1; i < cards.size(); i++) {
					if (cards.get(i).getCard().substring(0,1).equalsIgnoreCase(trumpfColor)) {
						int force = getCardForce(cards.get(i).getCard(), trumpfColor);
						
						if (force > cardForce) {
							
							isUntertrumpf = true;
						}
					}
				}
		}
		
		return isUntertrumpf;
	}




	
}
