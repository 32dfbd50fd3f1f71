/*
 * Tracks one match between four seats. It creates the players, keeps the list of Spiel rounds, the
 * dealer seat, the game type and the running team totals. The totals grow only when addSpiel
 * starts a new round, by adding in the previous round's points, so the latest round is not counted
 * yet.
 */
package ch.weltarel.swissjass_beta;

import java.util.ArrayList;

public class Partie
{
	private ArrayList<Player> players = new ArrayList<Player>();
	private ArrayList<Spiel> spiele;
	private int geber;
	private int gameTyp;
	private boolean run;
	private boolean isSaved;
	/**
	 * Index 0 holds team 1; index 1 holds any other team number passed to addTeamPoints.
	 */
	private int[] teamPoints = new int[2];
	private int winnerTeam;

	Partie(int gameTyp)
	{
		players.add(new Player(0));
		players.add(new Player(1));
		players.add(new Player(2));
		players.add(new Player(3));
		spiele = new ArrayList<>();
		// The dealer starts at seat 2.
		geber = 2;
		this.gameTyp = gameTyp;
		run = true;
	}

	public ArrayList<Player> getPlayers()
	{
		return players;
	}

	public boolean isRun()
	{
		return run;
	}

	public void setRun(boolean run)
	{
		this.run = run;
	}
	
	/**
	 * Adds the last round's team points before creating the new round. The first call therefore
	 * adds nothing, and a round's points reach the totals only when the next round is added.
	 */
	public Spiel addSpiel(int carddesk)
	{
		if (spiele.size()>0)
		{
			this.addTeamPoints(1,spiele.get(spiele.size()-1).getTeamPoints(1));
			this.addTeamPoints(2,spiele.get(spiele.size()-1).getTeamPoints(2));
		}
		Spiel spiel = new Spiel(players,carddesk,gameTyp);
		spiele.add(spiel);
		return spiel;
	}
		
	public Player getPlayer(int playerNo)
	{
		return players.get(playerNo);
	}

	public int getGeber()
	{
		return geber;
	}

	public void setGeber(int geber)
	{
		// Wraps past the last seat, e.g. passing 3+1 = 4 stores 0.
		this.geber = (geber>3? 0: geber);
	}

	public int getGameTyp()
	{
		return gameTyp;
	}

	public void setGameTyp(int gameTyp)
	{
		this.gameTyp = gameTyp;
	}

	public void addTeamPoints(int team, int points)
	{
		if (team == 1) this.teamPoints[0]+= points;
		else this.teamPoints[1]+= points;
	}

	public int getTeamPoints(int team)
	{
		int teamPoints;
		if (team == 1) teamPoints = this.teamPoints[0];
		else teamPoints = this.teamPoints[1];

		return teamPoints;
	}

	public void setSaved(boolean isSaved)
	{
		this.isSaved = isSaved;
	}

	public boolean isSaved()
	{
		return isSaved;
	}

	public ArrayList<Spiel> getSpiele()
	{
		return spiele;
	}

	public void setSpiele(ArrayList<Spiel> spiele)
	{
		this.spiele = spiele;
	}

	public void setWinnerTeam(int winnerTeam)
	{
		this.winnerTeam = winnerTeam;
	}

	public int getWinnerTeam()
	{
		return winnerTeam;
	}
}
