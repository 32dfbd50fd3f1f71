/*
 * Runs one Schieber game screen. It reads the game type, target points, Weis setting and card deck
 * from the launching intent, then drives a Partie made of successive Spiel rounds, each built from
 * Stich objects. Control alternates between touch and button callbacks for the user in seat 0 and
 * the runGame loop, which lets the computer seats play until seat 0 is next. Each full Stich is
 * scored in checkNextStep and shown through the playground's game thread, and the next touch moves
 * play on through endOfStich. Team totals are the sums of seats 0+2 and 1+3, and they are written
 * to shared preferences after each round so that a later start can restore them.
 */
package ch.weltarel.swissjass_beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class Schieber extends Activity {

        // Konstanten für die unterschiedlichen Dialoge
        private static final int DIALOG_CLOSE_SAVE = 0;
        private static final int DIALOG_CLOSE = 1;
        private static final int DIALOG_WIN = 2;

        /**
         * Index into factorArray, taken from the intent; values below 2 also hide the fifth and
         * sixth trump buttons.
         */
        private int gameTyp;
        /**
         * With value 0, the Weise of the first Stich are shown and scored by showWeisDialog; any
         * other value skips them.
         */
        private int weisSetting;
        /**
         * Compared with Carddesk.FRANZ to pick the color texts for the button images; it is also
         * passed to every new Spiel.
         */
        private int carddesk;
        private Playground playground;
        private ImageButton trumpf1Button, trumpf2Button,
    									trumpf3Button, trumpf4Button,
    									trumpf5Button, trumpf6Button;
        private Button schiebenButton;
        private TableLayout trumpfPanel;

    	/**
    	 * Screen-dim wake lock held from onCreate until onDestroy, so the display stays on during
    	 * play.
    	 */
    	private PowerManager.WakeLock wl;

        private AdView adView;
        private Context ctx;
        private ArrayList<Player> players;
        private Spiel spiel;
        private Stich currentStich;
        /**
         * Cached thread reference that onRestart fetches again after playground.restart, since all
         * drawing state goes through it.
         */
        private Playground.GameThread gameThread;
        private Partie partie;

        /**
         * isRun keeps runGame looping, isHuman lets touches play cards for seat 0, and isEndOfGame
         * makes the next Stich-end touch or back press close the activity.
         */
        boolean isRun = false;
        boolean isHuman = true;
        boolean isEndOfGame = false;
        /**
         * factorSettings is the base multiplier for the game type; factor is the multiplier for
         * the current trump, recomputed by setTrumpfFactor and applied to every point sum.
         */
        private int factorSettings = 1;
        private int factor = 1;
        /**
         * Seat index of the last Stich winner, set in checkNextStep and used for the final-Stich
         * bonus.
         */
        private int winner = 0;
        /**
         * Target total for the Partie; onCreate overwrites it from pointsArray.
         */
        private int endOfGamePoints = 1000;

        // Faktoren für Runde- und Punktespiel
        private final int[] factorArray = {1, 2, 2, 1};
        /**
         * pointsArray is indexed by the "Points" extra, so 2 ends the Partie at 1500; factorArray
         * above is indexed by gameTyp, giving a base multiplier of 2 for types 1 and 2.
         */
        private final int[] pointsArray = {1000, 1200, 1500, 2000, 2500};

        /**
         * True from the fourth card of a Stich until the touch that clears it; while it is set, a
         * touch calls endOfStich instead of playing a card.
         */
        private boolean isStichEnd = false;

        // Einstellungen für AdMob
        private boolean isAdMob = true;
        /**
         * When isAdMobTest is true, the listed devices are registered with AdManager before the
         * first ad request.
         */
        private boolean isAdMobTest = false;

        /**
         * Seat-indexed: 0 is the user and 2 the partner; teamNames[0] belongs to seats 0 and 2,
         * teamNames[1] to seats 1 and 3.
         */
        private String[] playerNames = new String[4];
        private String[] teamNames = new String[2];

        /**
         * Sets up the window, views and wake lock, and reads the intent and preferences.
         * initPlayground must run before startGame, because startGame pushes state through
         * gameThread.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Titelzeile ausblenden für das ganze Fenster
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The no-title feature is requested before setContentView, which Android requires.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Layout mit grafischen Bestandteilen auslesen
                setContentView(R.layout.schieber);

                // Application Context holen für globale Informationen
                ctx = getApplicationContext();

                // ein WakeLock erzeugen um den Bildschirm anzuschalten
                // solange das Spiel läuft
                final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Sportlog");
                // onRestart acquires it again, and onDestroy's one release must free it.
                wl.setReferenceCounted(false);
                wl.acquire();

                adView = (AdView)findViewById(R.id.ad);
                if (isAdMob) {
                    if (isAdMobTest) {
                        AdManager.setTestDevices(new String[]
                                        {"emulator",
                                         "CD3E71ED3D9EE62B6EA7640CA75C194F",
                                         "D717321E67D070A6552DAF02701E3C14"
                                                });
                    }

                    adView.requestFreshAd();
                }

                // initialisiere Buttons und registriere OnClickListener
                trumpf1Button = (ImageButton)findViewById(R.id.trumpf1Button);
                trumpf1Button.setOnClickListener(trumpf1ButtonListener);
                trumpf2Button = (ImageButton)findViewById(R.id.trumpf2Button);
                trumpf2Button.setOnClickListener(trumpf2ButtonListener);
                trumpf3Button = (ImageButton)findViewById(R.id.trumpf3Button);
                trumpf3Button.setOnClickListener(trumpf3ButtonListener);
                trumpf4Button = (ImageButton)findViewById(R.id.trumpf4Button);
                trumpf4Button.setOnClickListener(trumpf4ButtonListener);
                trumpf5Button = (ImageButton)findViewById(R.id.trumpf5Button);
                trumpf5Button.setOnClickListener(trumpf5ButtonListener);
                trumpf6Button = (ImageButton)findViewById(R.id.trumpf6Button);
                trumpf6Button.setOnClickListener(trumpf6ButtonListener);
                schiebenButton = (Button)findViewById(R.id.schiebenButton);
                schiebenButton.setOnClickListener(schiebenButtonListener);

                trumpfPanel = (TableLayout)findViewById(R.id.trumpfPanel);

                // Spielfeld-Element aus dem Layout holen
                playground = (Playground)findViewById(R.id.game);

                // Font für die Buttons erzeugen
        		Typeface font = Typeface.createFromAsset(getAssets(),"coopbl.ttf");

        		// Font für die Buttons setzen
        		schiebenButton.setTypeface(font);

        		// Übergebene Daten über 'intent' auslesen
                Bundle b = getIntent().getExtras();
                // gameTyp must lie between 0 and 3 to index factorArray.
                gameTyp = b.getInt("GameTyp", 0);
                factorSettings = factorArray[gameTyp];
                // Types 0 and 1 offer only the first four trump choices, so buttons 5 and 6 are
                // removed from the layout.
                if (gameTyp < 2) {
                	trumpf5Button.setVisibility(View.GONE);
                	trumpf6Button.setVisibility(View.GONE);
                }

                int points = b.getInt("Points", 0);
                // Points must lie between 0 and 4; the default 0 gives 1000.
                endOfGamePoints = pointsArray[points];

                weisSetting = b.getInt("Weis", 0);
                carddesk = b.getInt("CardTyp", 0);

                String[] cardColorsText = null;

                // 0 steht für die französischen Karten
                if (carddesk == Carddesk.FRANZ) {
                        cardColorsText = Carddesk.FRANZ_COLORS_TEXT;
                } else {
                        cardColorsText = Carddesk.GERMAN_COLORS_TEXT;
                }


                // Each trump button image is looked up by its lowercased color text, used as a
                // drawable name in this package.
                int resID = getResources().getIdentifier(
                        cardColorsText[0].toLowerCase(), "drawable", "ch.weltarel.swissjass_beta");

                trumpf1Button.setImageResource(resID);

                resID = getResources().getIdentifier(
                                cardColorsText[1].toLowerCase(), "drawable", "ch.weltarel.swissjass_beta");

                trumpf2Button.setImageResource(resID);

                resID = getResources().getIdentifier(
                                cardColorsText[2].toLowerCase(), "drawable", "ch.weltarel.swissjass_beta");

                trumpf3Button.setImageResource(resID);

                resID = getResources().getIdentifier(
                                cardColorsText[3].toLowerCase(), "drawable", "ch.weltarel.swissjass_beta");

                trumpf4Button.setImageResource(resID);

                resID = getResources().getIdentifier(
                                cardColorsText[4].toLowerCase(), "drawable", "ch.weltarel.swissjass_beta");

                trumpf5Button.setImageResource(resID);

                resID = getResources().getIdentifier(
                                cardColorsText[5].toLowerCase(), "drawable", "ch.weltarel.swissjass_beta");

                trumpf6Button.setImageResource(resID);

                // Spielernamen aus Shared Preferences holen
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // The preference values are display names only; the defaults apply when the user
                // has set none.
                playerNames[0] = prefs.getString("player1", "Du");
                playerNames[1] = prefs.getString("player2", "Spieler 2");
                playerNames[2] = prefs.getString("player3", "Partner");
                playerNames[3] = prefs.getString("player4", "Spieler 4");
                teamNames[0] = prefs.getString("team1", "Dein Team");
                teamNames[1] = prefs.getString("team2", "Gegner");

                // Referenz auf das Game-Thread des Playgrounds erzeugen
                initPlayground();

                // Spiel starten und Partie initialisieren
                startGame();
        }

        /**
         * When the activity comes back from the background, the playground is restarted and the
         * full drawing state is pushed again to the thread it now holds: hand, trump, factor,
         * turn, names, current Stich and counters.
         */
        @Override
        public void onRestart() {
                super.onRestart();

                playground.restart(this);

                gameThread = playground.getThread();
                gameThread.setEndPoints(endOfGamePoints);

                // Seat 0's cards are sorted before they go to the thread as the displayed hand.
                ArrayList<String> cards = players.get(0).getCards();
                Collections.sort(cards);

                gameThread.setCardstock(cards);
                gameThread.setTrumpf(spiel.getTrumpfText(), spiel.getTrumpfPlayer());
                gameThread.setTrumpfFactor(factor);
                gameThread.setHuman(isHuman);
                gameThread.setPlayerNames(playerNames);
                gameThread.setTeamNames(teamNames);

                if (currentStich != null) {
                        gameThread.setCurrentStich(currentStich);
                }

                // Während der Trumpfauswahl keinen Stich zeichnen
                if (trumpfPanel.getVisibility() == View.VISIBLE) {
                        // While the trump panel is up, no Stich is drawn and the thread treats the
                        // user as on turn.
                        gameThread.setDrawStich(false);
                        gameThread.setHuman(true);
                }

                showCounter();

                wl.acquire();
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                wl.release();
        }

        /**
         * During play, a confirmation dialog opens. If the Partie has a saved state, the user may
         * keep or delete it; otherwise the user can only quit or stay. Once isEndOfGame is set,
         * back closes at once.
         */
        @Override
        public void onBackPressed() {
                if (!isEndOfGame) {
                        if (partie.isSaved()) {
                                showDialog(DIALOG_CLOSE_SAVE);
                        } else {
                                showDialog(DIALOG_CLOSE);
                        }
                } else {
                        finish();
                }
        }

        /**
         * The power key finishes the activity and counts as handled; every other key goes to the
         * default dispatch.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
                boolean retValue = false;

                if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
                        finish();
                        retValue = true;
                } else {
                        retValue = super.dispatchKeyEvent(event);
                }

                return retValue;
        }

        // ------------------- start application specific methods -------------------

        /**
         * OnTouchListener für das Spielfeld
         */
        private View.OnTouchListener touch = new View.OnTouchListener() {
    		// Each touch marks the thread for redraw. A card is played only when it is the user's
    		// turn and trump is set, where an empty color means trump is not chosen yet. Otherwise
    		// a pending full Stich is cleared. The listener returns false in every case.
    		public boolean onTouch(View v, final MotionEvent event) {

    			float scale = gameThread.getScale();
    			int cardSet = gameThread.getCardSet();
    			gameThread.setDraw(true);

    			// Wenn der Benutzer an der Reihe ist dann Berührungen auf dem Display auswerten
    			if (isHuman && !spiel.getTrumpfColor().equalsIgnoreCase("")) {
    				float xpos = event.getX();	// x-Position der Berührung
    				float ypos = event.getY();	// y-Position der Berührung

    				int cardCount = players.get(0).getCardStock().size();

        			// The hand is centered, so startPos moves right by half a card width per
        			// missing card; for example, cardSet 40 with 7 cards gives 2*40 - 20*2 = 40.
        			int startPos = (9 - cardCount) * cardSet - (cardSet / 2) * (9 - cardCount);
        			// In that example a touch at x=100 gives ceil((100-40)/40) = ceil(1.5) = 2,
        			// the second card; positions start at 1.
        			int cardpos = (int)Math.ceil((xpos - startPos) / cardSet);

        			// Prüfen ob der Benutzer auf eine Karte seines Kartenstapels gedrückt hat und spielen
    				if (cardpos <= cardCount && cardpos > 0 && ypos > (int)(Playground.CARDDESK_TOP * scale)) {
    	    			// Only positions 1..cardCount below the scaled card-desk top reach here;
    	    			// getCard maps the position back to a card using the current count.
    	    			Card card = players.get(0).getCard(cardpos, cardCount);

    	    			if (card != null && card.getCard() != null && !card.getCard().equalsIgnoreCase("")) {
    	    				// KI.isPossible decides whether the card may be played into the
    	    				// current Stich; a refused card leaves the hand and the turn
    	    				// unchanged.
    	    				if (KI.isPossible(card.getCard(), players.get(0).getCardStock(), currentStich)) {
    	    					// The card leaves the hand before it joins the Stich.
    	    					// checkNextStep runs before runGame so that a fourth card closes
    	    					// the Stich and stops the loop at once.
    	    					players.get(0).removeCard(cardpos, cardCount);

    	        				currentStich.addCard(card);
    	        				isHuman = false;
    	        				gameThread.setHuman(isHuman);

    	        				isRun = true;
    	        				checkNextStep();
    	        				runGame();
    	    				}
    	    			}
    				}
    			// Prüfen ob der nächste Stich angezeigt werden kann
    			} else if (isStichEnd) {
    				// Reached when it is not the user's turn and a full Stich is waiting to be
    				// cleared.
    				endOfStich();
    			}
    			return false;
    		}
        };

        /**
    	 * OnClickListener für den Button 'trumpf1Button'
    	 */
    	private View.OnClickListener trumpf1ButtonListener = new View.OnClickListener() {
    		// Each trump button passes its index into Carddesk.CARD_COLORS; the schieben button
    		// passes 6.
    		public void onClick(View v) {
    			trumpfButtonPressed(0);
    		}
    	};

    	/**
    	 * OnClickListener für den Button 'trumpf2Button'
    	 */
    	private View.OnClickListener trumpf2ButtonListener = new View.OnClickListener() {
    		public void onClick(View v) {
    			trumpfButtonPressed(1);
    		}
    	};

    	/**
    	 * OnClickListener für den Button 'trumpf3Button'
    	 */
    	private View.OnClickListener trumpf3ButtonListener = new View.OnClickListener() {
    		public void onClick(View v) {
    			trumpfButtonPressed(2);
    		}
    	};

    	/**
    	 * OnClickListener für den Button 'trumpf4Button'
    	 */
    	private View.OnClickListener trumpf4ButtonListener = new View.OnClickListener() {
    		public void onClick(View v) {
    			trumpfButtonPressed(3);
    		}
    	};

    	/**
    	 * OnClickListener für den Button 'trumpf5Button'
    	 */
    	private View.OnClickListener trumpf5ButtonListener = new View.OnClickListener() {
    		public void onClick(View v) {
    			trumpfButtonPressed(4);
    		}
    	};

    	/**
    	 * OnClickListener für den Button 'trumpf6Button'
    	 */
    	private View.OnClickListener trumpf6ButtonListener = new View.OnClickListener() {
    		public void onClick(View v) {
    			trumpfButtonPressed(5);
    		}
    	};

    	/**
    	 * OnClickListener für den Button 'schiebenButton'
    	 */
    	private View.OnClickListener schiebenButtonListener = new View.OnClickListener() {
    		// Position 6 records the push and lets the partner in seat 2 choose trump.
    		public void onClick(View v) {
    			trumpfButtonPressed(6);
    		}
    	};

    	/**
    	 * Behandelt das berühren des Bildschirms für den nächsten Stich
    	 */
    	private void endOfStich() {
    		// Clears the finished Stich and its point displays. It then either closes the
    		// activity, starts a new Spiel, ends the Partie or starts the next Stich; the counters
    		// are refreshed first in every case.
    		gameThread.setDrawStich(false);

			gameThread.clearStichPoints();
			gameThread.clearWeisPoints();

			showCounter();

			isStichEnd = false;

			// Set by the win dialog or an earlier Partie end, so this touch closes the activity.
			if (isEndOfGame) {
				finish();
				return;
			}

			// More than eight Stiche means all nine are played and the Spiel is over.
			if (spiel.getStichCount() > 8) {

				// A new Spiel starts only while no team has won the Partie; the thread's trump
				// display is cleared first.
				if (partie.getWinnerTeam() == 0) {
	    			// Spiel initialisieren und aktuellen Spieler auf geber setzen
					gameThread.setTrumpf("", 0);

					this.initSpiel();

					// A computer seat leads and decides trump with position 7. If the choice falls
					// to the user, the panel is visible, so play waits and an ad is shown.
					if (spiel.getNextPlayer() != 0) {
						this.initTrumpf(7);

						if (trumpfPanel.getVisibility() != View.VISIBLE) {
			    			this.initStich();
			    			isRun = true;
			    			this.runGame();
						} else {
							// Werbung einblenden wenn der Schieber-Button gedrückt wurde
							if (isAdMob) {
								adView.setVisibility(View.VISIBLE);
								adView.requestFreshAd();
							}
						}
					} else {
						// Werbung einblenden wenn der Schieber-Button gedrückt wurde
						if (isAdMob) {
							// The user leads: the ad and the full trump panel, including schieben,
							// are shown, and play waits for a button.
							adView.setVisibility(View.VISIBLE);
							adView.requestFreshAd();
						}

		    			gameThread.setDrawStich(false);

		    			schiebenButton.setVisibility(View.VISIBLE);
		    			trumpfPanel.setVisibility(View.VISIBLE);
		    			gameThread.setHuman(true);
	    			}
				} else {
					// The Partie is decided; isEndOfGame makes the next touch finish the activity.
					Helper.showToast("Spiel beendet", ctx);
					isEndOfGame = true;
				}
			} else {
				// The Spiel is still running: a new Stich is led by the last winner, who was set
				// as next player in checkNextStep, and the computer seats play.
				this.initStich();
    			isRun = true;
    			this.runGame();
			}
    	}

    	/**
    	 * Behandelt die Anwahl der Trumpfbuttons.
    	 * Der parameter 'position' gibt dabei die gewählte Farbe als Position
    	 * im CardsColor-Array an.
    	 *
    	 * @param position Farbe des gewählten Trumpfbuttons
    	 */
    	private void trumpfButtonPressed(int position) {
    		// Trump is set before the Stich and the loop start, so computer cards in runGame are
    		// chosen with the trump known.
    		this.initTrumpf(position);
    		this.initStich();

    		isRun = true;

    		this.runGame();
    	}

    	/**
         * Lässt das Spiel laufen.
         * Solange durch die Prüfungen sichergestellt ist,
         * dass der Benutzer an der Reihe noch nicht feststeht
         * werden die Spieler ohne Zuhilfenahme des Benutzers
         * ausgespielt.
         */
        private void runGame() {

            // Solange der Benutzer noch nicht ausspielen darf
            // wird das Spiel ablaufen
            while (isRun) {
                    // Runs on the calling thread until seat 0 is next or checkNextStep ends the
                    // Stich; the ad stays hidden while cards are played.
                    adView.setVisibility(View.GONE);
                    if (spiel.getNextPlayer() != 0) {
                            // Each computer card is preceded by a 500 ms pause. The seat chooses
                            // using trump, the led color, the Stich so far and the Spiel.
                            waiting(500);
                            Card card = players.get(spiel.getNextPlayer()).getCard(spiel.getTrumpfColor(), currentStich.getVorhandColor(), currentStich, spiel);
                            currentStich.addCard(card);
                            checkNextStep();
                    } else {
                            // Reaching seat 0 stops the loop and lets touches play cards again.
                            isRun = false;
                            isHuman = true;
                            gameThread.setHuman(isHuman);
                    }
            }
        }

        /**
         * Prüfen ob der Stich schon komplett ist und aufgrund
         * der Spielweite ein neuer Stich erzeugt werden muss.
         */
        private void checkNextStep() {
                // Four cards close the Stich; with fewer, the turn just moves to the next seat.
                if (currentStich.getCardCount() > 3) {

                        // Stopping runGame and setting isStichEnd hands the next step to a touch.
                        isRun = false;
                        isStichEnd = true;

                        // Weise are scored once per Spiel, after the first Stich, and only with
                        // weisSetting 0.
                        if (spiel.getStichCount() == 1 && weisSetting == 0) {
                                ArrayList<Weis> weise = spiel.getWeise();
                                showWeisDialog(weise);

                        }

                        // The Stich points times factor go to the winning seat, which also leads
                        // next; for example, 30 points at factor 2 add 60.
                        winner = currentStich.getWinner();
                        // Punkte in den Speicher des Spielers schreiben
                        players.get(winner).addPoints(currentStich.getPoints() * factor, spiel);

                        // Stich-Daten übergeben
                        gameThread.setStichPoints(winner, currentStich.getPoints() * factor);

                        spiel.setNextPlayer(winner);

                        // After the ninth Stich, the round bonuses are added and a toast reports
                        // both team totals, naming the match team if there is one.
                        if (spiel.getStichCount() > 8) {

                            int matchTeam = setSpielPoints(winner);

                            String toastText = "Team " + teamNames[0] + " erreicht " + spiel.getTeamPoints(1) + " Punkte.";
                            toastText += "\nTeam " + teamNames[1] + " erreicht " + spiel.getTeamPoints(2) + " Punkte.";

                            if (matchTeam != 0) {
                                // matchTeam is 1 or 2 here, so subtracting one indexes teamNames.
                                toastText += "\n\nMatch für Team " + teamNames[matchTeam - 1] + "!!";
                            }

                            Helper.showToast(toastText, ctx);

                            // The round is saved only while the Partie is undecided.
                            if (partie.getWinnerTeam() == 0) {
                                saveGame();
                            }
                        }

                        // The target check runs after every Stich, so a team can win in mid-Spiel.
                        // The win dialog appears only the first time, because the Partie's winner
                        // is set right after.
                        int winnerTeam = endOfGame();

                        if (winnerTeam != 0 && partie.getWinnerTeam() == 0) {
                            showCounter();
                            partie.setWinnerTeam(winnerTeam);
                            deleteSaveStatus();
                            showDialog(DIALOG_WIN);
                        }
                } else {
                        spiel.setNextPlayer(spiel.getNextPlayer() + 1);
                }
        }

        /**
         * Stores the team totals (seats 0+2 and 1+3) and the next dealer (Geber+1) under
         * Settings.PREFS_NAME. It then marks the Partie as saved, which onBackPressed uses to pick
         * its dialog.
         */
        private void saveGame() {
                // Spielstand speichern
                SharedPreferences settings = ctx.getSharedPreferences(Settings.PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("isGameSaved", true);
                editor.putInt("pointsTeam1", players.get(0).getPoints() + players.get(2).getPoints());
                editor.putInt("pointsTeam2", players.get(1).getPoints() + players.get(3).getPoints());
                editor.putInt("Geber", partie.getGeber() + 1);
                editor.commit();

                partie.setSaved(true);
        }

        /**
         * Clears only the saved flag; the stored totals remain, but restoreGame ignores them while
         * the flag is false.
         */
        private void deleteSaveStatus() {
                SharedPreferences settings = getSharedPreferences(Settings.PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("isGameSaved", false);
                partie.setSaved(false);
                editor.commit();
        }

        /**
         * Runs after initSpiel. The team totals go into seats 0 and 1, so the sums in showCounter
         * and saveGame include them. The stored dealer replaces the one initSpiel set; for
         * example, a stored 1 makes seat 2 lead.
         */
        private void restoreGame() {

                SharedPreferences settings = getSharedPreferences(Settings.PREFS_NAME, 0);
                boolean isGameSaved = settings.getBoolean("isGameSaved", false);

                if (isGameSaved) {
                        players.get(0).setPoints(settings.getInt("pointsTeam1", 0));
                        players.get(1).setPoints(settings.getInt("pointsTeam2", 0));
                        gameThread.setPointsTeam1(settings.getInt("pointsTeam1", 0));
                        gameThread.setPointsTeam2(settings.getInt("pointsTeam2", 0));

                        partie.setGeber(settings.getInt("Geber", -1));
                        spiel.setNextPlayer(partie.getGeber() + 1);
                }
        }

		/**
		 * Sets trump for position 0..5 (the user chose a color), 6 (the user pushed to seat 2) or
		 * 7 (the seat on turn decides and may push to its partner). Afterwards factor and the
		 * thread's trump display follow Spiel's current trump, whichever branch ran.
		 */
		private void initTrumpf(int position) {
			String toastText = "";

			switch (position) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			// The user's pick: seat 0 owns trump, the panel hides and the thread no longer treats
			// the user as on turn.
			case 5: spiel.setTrumpf(Carddesk.CARD_COLORS[position], 0);
					trumpfPanel.setVisibility(View.INVISIBLE);
					gameThread.setHuman(false);
					gameThread.setDraw(true);

					break;
			// The push by the seat on turn is recorded before seat 2 is asked for its color.
			case 6: spiel.getPlayerHasGeschoben().set(spiel.getNextPlayer(), true);

					spiel.setTrumpf(players.get(2).getTrumpfColor(spiel), 2);
					toastText = playerNames[2] + " trumpft mit " + spiel.getTrumpfText() + ".";

					trumpfPanel.setVisibility(View.INVISIBLE);
					break;
			// A return of "X" means the seat pushes; any other value is used as the trump color.
			case 7: if (!players.get(spiel.getNextPlayer()).getTrumpfColor(spiel).equalsIgnoreCase("X")) {
						spiel.setTrumpf(players.get(spiel.getNextPlayer()).getTrumpfColor(spiel), spiel.getNextPlayer());
						String text = playerNames[spiel.getNextPlayer()];

						trumpfPanel.setVisibility(View.INVISIBLE);

						toastText = text + " trumpft mit " + spiel.getTrumpfText() + ".";
					} else {
						// The partner of the pushing seat chooses. Partner 0 means the user must
						// choose, with schieben hidden so the choice cannot be pushed back.
						int partnerPlayer = KI.getPartnerPlayer(spiel.getNextPlayer());

						if (partnerPlayer != 0) {
							spiel.setTrumpf(players.get(partnerPlayer).getTrumpfColor(spiel), partnerPlayer);

							String text = playerNames[spiel.getNextPlayer()];
							toastText = text + " hat geschoben.\n" + playerNames[partnerPlayer] + " trumpft mit " + spiel.getTrumpfText() + ".";

							trumpfPanel.setVisibility(View.INVISIBLE);
						} else {
							Helper.showToast(playerNames[spiel.getNextPlayer()] + " hat geschoben!", ctx);

							schiebenButton.setVisibility(View.INVISIBLE);
							trumpfPanel.setVisibility(View.VISIBLE);
							gameThread.setHuman(true);
						}
					}
					break;
			}

			if (!toastText.equalsIgnoreCase("")) {
				Helper.showToast(toastText, ctx);
			}

			// Runs for every position, so the factor and the display always match Spiel's trump as
			// it now stands.
			this.setTrumpfFactor(spiel.getTrumpfColor());
			gameThread.setTrumpfFactor(factor);
			gameThread.setTrumpf(spiel.getTrumpfText(), spiel.getTrumpfPlayer());
		}

		/**
		 * Team counters are seat sums 0+2 and 1+3, as in saveGame and endOfGame.
		 */
		private void showCounter() {
			gameThread.setPointsTeam1(players.get(0).getPoints() + players.get(2).getPoints());
    		gameThread.setPointsTeam2(players.get(1).getPoints() + players.get(3).getPoints());
		}

    	/**
    	 * Richtet den Faktor des Spiels je nach Spielstyp und Trumpffarbe
    	 * ein.
    	 *
    	 * @param trumpfColor Farbe des Trumpfes
    	 */
    	private void setTrumpfFactor(String trumpfColor) {

    		// Colors a and c take the base factor; u and o take 3 unless the base is 1; every
    		// other color gives 1. For example, gameTyp 1 (base 2) gives 2 for a, 3 for u and 1
    		// otherwise, while gameTyp 0 gives 1 everywhere.
    		if (trumpfColor.equalsIgnoreCase("a") || trumpfColor.equalsIgnoreCase("c")) {
    			factor = factorSettings;
    		} else if (trumpfColor.equalsIgnoreCase("u") || trumpfColor.equalsIgnoreCase("o")) {
    			if (factorSettings == 1) {
    				factor = factorSettings;
    			} else {
    				factor = 3;
    			}
    		} else {
    			factor = 1;
    		}
    	}

    	/**
    	 * Adds the last-Stich bonus of 5×factor to the winner. A team whose opponents won no Stich
    	 * gets 100×factor, credited to seat 0 or 1, and the return value names that team (0 if
    	 * none). Factor 3 gives 15 and 300.
    	 */
    	private int setSpielPoints(int nextPlayer) {
        	int matchTeam = 0;

        	// Punkte für den letzten Stich
            players.get(nextPlayer).addPoints(factor * 5, spiel);
            gameThread.addStichPoints(nextPlayer, factor * 5);

            // Prüfen ob die Mannschaft alle Stiche gemacht hat
            if (!spiel.hasTeamStiche(2)) {
                players.get(0).addPoints(factor * 100, spiel);
                gameThread.addStichPoints(nextPlayer, factor * 100);
                matchTeam = 1;
            }

            if (!spiel.hasTeamStiche(1)) {
                players.get(1).addPoints(factor * 100, spiel);
                gameThread.addStichPoints(nextPlayer, factor * 100);
                matchTeam = 2;
            }

            return matchTeam;
        }

    	/**
    	 * Returns 1 or 2 for a team at or above endOfGamePoints, and 0 otherwise. When both reach
    	 * it, the later check returns 2; with target 1000, totals of 1050 and 1010 give 2.
    	 */
    	private int endOfGame() {
        	int retValue = 0;
        	int pointsTeam2 = players.get(1).getPoints() + players.get(3).getPoints();
            int pointsTeam1 = players.get(0).getPoints() + players.get(2).getPoints();

            if (pointsTeam1 >= endOfGamePoints) {
                    retValue = 1;
            }

            if (pointsTeam2 >= endOfGamePoints) {
                    retValue = 2;
            }

            return retValue;
        }

    	/**
    	 * Sleeps only when a computer seat is next; an interruption is printed and ends the wait
    	 * early.
    	 */
    	private void waiting(int timer) {
			if (spiel.getNextPlayer() != 0) {
				try {
					Thread.sleep(timer);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
    	}

    	/**
    	 * Registers the touch listener and pushes the initial turn, target and names to the
    	 * thread; it must precede startGame.
    	 */
    	private void initPlayground() {
            // Referenz auf das Game-Thread des Playgrounds erzeugen
            gameThread = playground.getThread();

            // OnTouchListener registrieren
            playground.setOnTouchListener(touch);

            // Benutzer ist an der Reihe
            gameThread.setHuman(true);

    		// Endpunkte des Spiels übergeben
    		// Defaultwert: 1000 Punkte
            gameThread.setEndPoints(endOfGamePoints);
            gameThread.setPlayerNames(playerNames);
            gameThread.setTeamNames(teamNames);
    	}

    	/**
    	 * Order matters: the Partie supplies the players, initSpiel deals and sets the dealer, and
    	 * restoreGame may then override totals and dealer. If a computer seat leads, it decides
    	 * trump at once; otherwise the panel waits for the user.
    	 */
    	private void startGame() {

    		// Neue Partie erzeugen
    		this.initPartie();

    		this.initSpiel();
    		this.restoreGame();

    		// Karten für den Kartenstapel erzeugen
    		gameThread.setCardstock(players.get(0).getCards());

    		if (spiel.getNextPlayer() != 0) {
    			gameThread.setDraw(true);

    			this.initTrumpf(7);

    			if (trumpfPanel.getVisibility() != View.VISIBLE) {
    				this.initStich();
    				isRun = true;
    				this.runGame();
    			}
    		}
    	}

    	/**
    	 * The players list comes from the Partie and is used by all later code through seat
    	 * indexes.
    	 */
    	private void initPartie() {
        	// Eine neue Partie erzeugen
    		partie = new Partie(gameTyp);
    		players = partie.getPlayers();
    	}

    	/**
    	 * A new Stich is led by the seat on turn and handed to the thread for display.
    	 */
    	private void initStich() {
        	// Stich erzeugen
    		currentStich = spiel.addStich(spiel.getNextPlayer());

    		// Stich wird vom Playground angezeigt
            gameThread.setCurrentStich(currentStich);
            gameThread.setDrawStich(true);
    	}

    	/**
    	 * Advances the dealer by one, creates a Spiel with the current deck, passes seat 0's new
    	 * hand to the thread and lets the seat after the dealer lead.
    	 */
    	private Spiel initSpiel() {
            // Spiel wird erstellt einem Spieler bekannt gegeben
            partie.setGeber(partie.getGeber() + 1);
            spiel = partie.addSpiel(carddesk);

            // neuer Kartenstapel wird an GameThread übergeben
            gameThread.setCardstock(players.get(0).getCards());

            // neues Spiel auf geber setzen
            spiel.setNextPlayer(partie.getGeber() + 1);

            // neues Spiel zurückgeben
            return spiel;
    	}

    	/**
    	 * For each Weis, builds a layered image of its cards, adds its value times factor to the
    	 * declaring seat and the thread, and shows a non-cancelable dialog titled by the kind of
    	 * Weis. The dialogs open one after another without waiting for each other.
    	 */
    	private void showWeisDialog(ArrayList<Weis> weise) {
			float scale = gameThread.getScale();

			for (Weis weis : weise) {

				ArrayList<String> weisCards = weis.getWeisCards();
				BitmapDrawable[] bit = new BitmapDrawable[weisCards.size()];
				int i = 0;
				for (String card : weisCards) {
					int resID = getResources().getIdentifier(
			                card, "drawable", "ch.weltarel.swissjass_beta");
					// mutate gives each drawable its own state, so the color filter change does
					// not reach other uses of the same resource.
					bit[i] = (BitmapDrawable)getResources().getDrawable(resID).mutate();
					bit[i].setGravity(Gravity.CENTER);
					bit[i].mutate().setColorFilter(null);
					i++;
				}

				// Dialog aus infl-Layout erzeugen
				LayoutInflater liDialog = getLayoutInflater();

				// Layout mit Inhalt für den Dialog füllen
				View view = liDialog.inflate(R.layout.weis_dialog, null);

				// Bild für den Dialog laden
				ImageView image = (ImageView)view.findViewById(R.id.weisImage);

				LayerDrawable layers = new LayerDrawable(bit);

				for (int k=0; k<bit.length; k++) {
					// Each card is shifted 80 scaled pixels right of the one before; scale 1.5
					// puts the third card 240 pixels in.
					layers.setLayerInset(k, (int)(k*80*scale), 0, 0, 0);
				}

				// Layout im Dialog setzen (include)
				image.setImageDrawable(layers);

				int player = weis.getPlayerNo();
				String title = playerNames[player];

				int value = weis.getValue();

				// A value of 101 is scored and shown as 100.
				if (value == 101) {
					value = 100;
				}

				players.get(player).addPoints(factor * value, spiel);
				gameThread.setWeisPoints(player, factor * value);

				// A quantity of 3..9 gives the n-Blatt text, 2 gives Stöcke, and anything else
				// gives the four-of-a-kind text.
				if (weis.getQuantity() < 10 && weis.getQuantity() > 2) {
					title += " weist ein " + weis.getQuantity() + "-Blatt (";
				} else if (weis.getQuantity() == 2) {
					title += " weist Stöcke (";
				} else {
					title += " weist vier gleiche Karten (";
				}

				title += value + " Punkte)";

				// Dialog-Objekt zum Einblenden des Weises erzeugen
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(title)
						   .setView(view)
				           .setCancelable(false)
				           .setIcon(null)
				           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id) {
				                    dialog.cancel();
				                    endOfGame();
				               }
				           });

				builder.create().show();
			}
		}

	    /**
	     * Builds the close and win dialogs by id; an unknown id returns null.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {

	    	AlertDialog dialog = null;
	    	AlertDialog.Builder builder;

	    	switch(id) {
	    	// Ja leaves with the saved state kept, Nein deletes it first, and Abbrechen stays in
	    	// the game.
	    	case DIALOG_CLOSE_SAVE:
		    	builder = new AlertDialog.Builder(this);
		        builder.setMessage("Willst Du die laufende Partie speichern?")
		               .setCancelable(false)
		               .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        finish();
		                   }
		               })
		               .setNeutralButton("Nein", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        deleteSaveStatus();
		                        finish();
		                   }
		               })
		               .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                   }
		               });
		        dialog = builder.create();
		    	break;
	    	case DIALOG_CLOSE:
		    	builder = new AlertDialog.Builder(this);
		        builder.setMessage("Willst Du die laufende Partie beenden?")
		               .setCancelable(false)
		               .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        finish();
		                   }
		               })
		               .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                   }
		               });
		        dialog = builder.create();
		    	break;
	    	case DIALOG_WIN:
	    		LayoutInflater li = getLayoutInflater();

	    		// Layout mit Inhalt für den Dialog füllen
	    		View view = li.inflate(R.layout.win_dialog, null);

    			ImageView trophy = (ImageView)view.findViewById(R.id.winImage);
    			trophy.setImageResource(R.drawable.cup_64);

    			String title = "";

    			// The title names the Partie's winner team, whose value 1 or 2 minus one indexes
    			// teamNames.
    			if (partie.getWinnerTeam() != 0) {
    				title = "Team " + teamNames[partie.getWinnerTeam() - 1] + " hat gewonnen!";
    			}

	    		builder = new AlertDialog.Builder(this);
	    		builder.setTitle(title)
			   		   .setView(view)
			   		   .setCancelable(false);

	    		// If the Spiel is over, OK only marks the end. Otherwise the user chooses whether
	    		// to finish the current Spiel: Ja keeps playing, and Nein sets isEndOfGame so the
	    		// next Stich-end touch closes the activity.
	    		if (spiel.getStichCount() > 8) {
	    			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	    isEndOfGame = true;
	 	               }
	 	           });
	    		} else {
		    		builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	   isEndOfGame = false;
		 	               }
		 	           }).setNegativeButton("Nein", new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	                    isEndOfGame = true;
		 	               }
		 	           }).setMessage("Soll das Spiel zu Ende gespielt werden?");
	    		}

		        dialog = builder.create();

		        break;
	    	}

	    	return dialog;
	    }
}
