/*
 * Start screen for a Schieber game. Four buttons pick the game type, target points, card deck and
 * Weis option through list dialogs, and two more start a new game or resume one. The choices are
 * held as indices into the static label arrays: onCreate loads them from a shared preferences
 * file, savePrefs writes them back, and startSchieber passes them as intent extras. onResume reads
 * the isGameSaved flag to choose which buttons appear. The options menu opens help, a feedback
 * mail, Preferences or AboutActivity.
 */
package ch.weltarel.swissjass_beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class Settings extends Activity
{
	/**
	 * Name of the preferences file read and written by onCreate, onResume, savePrefs and the start
	 * listener.
	 */
	public static final String PREFS_NAME = "SwissJassPrefs";
	/**
	 * Both game lists have four entries in matching order. This keeps gameTyp a valid index when a
	 * deck change swaps one list for the other.
	 */
	public static final CharSequence[] GAME_ITEMS_FRANZ = {"Schieber | einfach", "Schieber | mit Schaufel, Kreuz 2x", "Schieber | mit Undeufe, Obenabe 3x", "Schieber | mit Undeufe, Obenabe 1x"};
	public static final CharSequence[] GAME_ITEMS_GERMAN = {"Schieber | einfach", "Schieber | mit Schilten, Schellen 2x", "Schieber | mit Undeufe, Obenabe 3x", "Schieber | mit Undeufe, Obenabe 1x"};
	/**
	 * Only the index is stored and passed on, not the number. For example, index 2 stands for the
	 * label "Zielpunkte: 1500".
	 */
	public static final CharSequence[] POINT_ITEMS = {"Zielpunkte: 1000", "Zielpunkte: 1200", "Zielpunkte: 1500", "Zielpunkte: 2000", "Zielpunkte: 2500"};
	public static final CharSequence[] CARDDESK_ITEMS = {"Französische Karten", "Deutschschweizer Karten"};
	public static final CharSequence[] WEIS_ITEMS = {"mit Weisen", "ohne Weisen"};

	/**
	 * Either GAME_ITEMS_FRANZ or GAME_ITEMS_GERMAN, chosen by cardTyp. Both dialog 0 and the
	 * game-type button read their labels from it.
	 */
	private CharSequence[] gameItems;
	private Button gameTypButton;
	private Button pointsButton;
	private Button cardTypButton;
	private Button weisButton;
	private Button startGameButton;
	private Button restartGameButton;
	/**
	 * Indices into gameItems, POINT_ITEMS, CARDDESK_ITEMS and WEIS_ITEMS. Each must stay within
	 * its array, or setText in onCreate throws.
	 */
	int gameTyp = 0;
	int points = 0;
	int cardTyp = 0;
	int weisTyp = 0;

	/**
	 * Each choice button opens its list dialog by id: 0 game type, 1 points, 2 cards, 3 Weis.
	 * These ids match the cases of onCreateDialog.
	 */
	private OnClickListener gameTypButtonListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDialog(0);
		}
	};
	private OnClickListener pointsButtonListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDialog(1);
		}
	};
	private OnClickListener cardTypButtonListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDialog(2);
		}
	};
	private OnClickListener weisListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showDialog(3);
		}
	};
	private OnClickListener startGameListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// A new game clears the saved-game flag first, so onResume shows the choice buttons
			// again once this screen returns.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isGameSaved", false);
			editor.commit();
			startSchieber();
		}
	};
	private OnClickListener restartGameListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Resuming leaves the flag unchanged and starts Schieber with the current choices.
			startSchieber();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);

		// Das Game-Typ-Auswahl Button abholen
		this.gameTypButton = (Button) findViewById(R.id.gameTypButton);
		this.gameTypButton.setOnClickListener(gameTypButtonListener);
		// Das Zielpunkte-Auswahl Button abholen
		this.pointsButton = (Button) findViewById(R.id.pointsButton);
		this.pointsButton.setOnClickListener(pointsButtonListener);
		// Das Karten-Typ-Auswahl Button abholen
		this.cardTypButton = (Button) findViewById(R.id.cardTypButton);
		this.cardTypButton.setOnClickListener(cardTypButtonListener);
		// Das Start Spiel Button abholen
		this.startGameButton = (Button) findViewById(R.id.startGameButton);
		this.startGameButton.setOnClickListener(startGameListener);
		// Das Fortsetzen Spiel Button abholen
		this.restartGameButton = (Button) findViewById(R.id.restartGameButton);
		this.restartGameButton.setOnClickListener(restartGameListener);
		// Das Weisen Auswahl Button abholen
		this.weisButton = (Button) findViewById(R.id.weisButton);
		this.weisButton.setOnClickListener(weisListener);
		// Schriftart setzen
		Typeface font = Typeface.createFromAsset(getAssets(), "coopbl.ttf");
		this.gameTypButton.setTypeface(font);
		this.gameTypButton.setTextColor(Color.DKGRAY);
		this.pointsButton.setTypeface(font);
		this.pointsButton.setTextColor(Color.DKGRAY);
		this.cardTypButton.setTypeface(font);
		this.cardTypButton.setTextColor(Color.DKGRAY);
		this.startGameButton.setTypeface(font);
		this.startGameButton.setTextColor(Color.DKGRAY);
		this.restartGameButton.setTypeface(font);
		this.restartGameButton.setTextColor(Color.DKGRAY);
		this.weisButton.setTypeface(font);
		this.weisButton.setTextColor(Color.DKGRAY);

		// UI Standardwerte laden
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Mode 0 is private, and missing keys fall back to 0, the first item of each list. The
		// deck is read before the game type so the matching label list is in place: a cardTyp
		// equal to Carddesk.FRANZ picks the French labels, and any other value picks the German
		// ones.
		this.cardTyp = settings.getInt("CardTyp", 0);
		if (this.cardTyp == Carddesk.FRANZ)
		{
			this.gameItems = GAME_ITEMS_FRANZ;
		}
		else
		{
			this.gameItems = GAME_ITEMS_GERMAN;
		}
		this.gameTyp = settings.getInt("GameTyp", 0);
		// Example: a stored GameTyp of 2 shows "Schieber | mit Undeufe, Obenabe 3x" whichever deck
		// is chosen.
		this.gameTypButton.setText(gameItems[gameTyp]);
		this.cardTypButton.setText(CARDDESK_ITEMS[cardTyp]);

		this.points = settings.getInt("Points", 0);
		this.pointsButton.setText(POINT_ITEMS[points]);
		this.weisTyp = settings.getInt("Weis", 0);
		this.weisButton.setText(WEIS_ITEMS[this.weisTyp]);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Runs on every return to this screen, so the buttons follow the flag as it stands at that
		// moment.
		boolean isGameSavedFlag = settings.getBoolean("isGameSaved", false);
		if (isGameSavedFlag)
		{
			// Auswahl-Buttons unsichtbar machen, "Spiel starten" und Spiel fortsetzen anzeigen
			this.gameTypButton.setVisibility(View.GONE);
			this.cardTypButton.setVisibility(View.GONE);
			this.pointsButton.setVisibility(View.GONE);
			this.weisButton.setVisibility(View.GONE);
			this.restartGameButton.setVisibility(View.VISIBLE);
			this.startGameButton.setVisibility(View.VISIBLE);
		}
		else
		{
			// Button "Spiel starten" sichtbar machen, aber Spiel fortsetzen wegnehmen
			this.gameTypButton.setVisibility(View.VISIBLE);
			this.cardTypButton.setVisibility(View.VISIBLE);
			this.pointsButton.setVisibility(View.VISIBLE);
			this.weisButton.setVisibility(View.VISIBLE);
			this.startGameButton.setVisibility(View.VISIBLE);
			this.restartGameButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Keeps the current choices when the activity ends.
		savePrefs();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.help:
				// Each case that leaves or covers this screen saves the choices first.
				savePrefs();
				showDialog(4);
				return true;
			case R.id.sendFeedback:
				sendMail();
				return true;
			case R.id.settings:
				savePrefs();
				Intent i = new Intent(this, Preferences.class);
		        startActivity(i);
                return true;
			case R.id.about:
				savePrefs();
		        // Reuses i, which was declared in the settings case; all cases of one switch share
		        // a single scope.
		        i = new Intent(this, AboutActivity.class);
		        startActivity(i);
                return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.settings_menu, menu);
		return true;
	}

	private void startSchieber()
	{
		// Schieber receives the four indices as extras. They are also saved, so the same choices
		// load next time.
		Intent i = new Intent(Settings.this, Schieber.class);
		i.putExtra("GameTyp", this.gameTyp);
		i.putExtra("CardTyp", this.cardTyp);
		i.putExtra("Points", this.points);
		i.putExtra("Weis", this.weisTyp);
		savePrefs();
		startActivityForResult(i, 0);
	}

	/**
	 * Builds a dialog per id. Each list dialog writes the picked index into its field and relabels
	 * its button. Dialog 0 reads gameItems when it is built.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		View layout = null;
		switch (id)
		{
			case 0:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("Spieltyp auswählen");
				builder.setItems(this.gameItems, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						// The index is picked from the gameItems captured when this dialog was
						// built.
						gameTypButton.setText(gameItems[item]);
						gameTyp = item;
					}
				});
				dialog = builder.create();
				break;
			case 1:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("Zielpunkte auswählen");
				builder.setItems(POINT_ITEMS, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						pointsButton.setText(POINT_ITEMS[item]);
						points = item;
					}
				});
				dialog = builder.create();
				break;
			case 2:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("Karten wählen");
				builder.setItems(CARDDESK_ITEMS, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						cardTypButton.setText(CARDDESK_ITEMS[item]);
						cardTyp = item;
						// Switching decks swaps the game-type labels and relabels that button,
						// keeping the same gameTyp index.
						if (item == Carddesk.FRANZ)
						{
							gameItems = GAME_ITEMS_FRANZ;
						}
						else
						{
							gameItems = GAME_ITEMS_GERMAN;
						}
						gameTypButton.setText(gameItems[gameTyp]);
					}
				});
				dialog = builder.create();
				break;
			case 3:
				builder = new AlertDialog.Builder(this);
				builder.setTitle("Weisen");
				builder.setItems(WEIS_ITEMS, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						weisButton.setText(WEIS_ITEMS[item]);
						weisTyp = item;
					}
				});
				dialog = builder.create();
				break;
			case 4:
				// The help dialog only shows the inflated help_dialog layout, with a title and no
				// buttons.
				LayoutInflater inflater = getLayoutInflater();
				layout = inflater.inflate(R.layout.help_dialog, null);
				builder = new AlertDialog.Builder(this);
				builder.setTitle("Regeln Schieber").setView(layout);
				dialog = builder.create();
				break;
		}

		return dialog;
	}

	/**
	 * Dropping dialog 0 from the activity's cache makes the next showDialog(0) run onCreateDialog
	 * again. That way the list follows any deck change made since.
	 */
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
			case 0:
				removeDialog(0);
				break;
		}
	}

	/**
	 * Writes all four indices in one commit, which saves synchronously. Called before leaving this
	 * screen, before starting Schieber and from onDestroy.
	 */
	private void savePrefs()
	{
		// UI Preferences speichern
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("GameTyp", this.gameTyp);
		editor.putInt("CardTyp", this.cardTyp);
		editor.putInt("Points", this.points);
		editor.putInt("Weis", this.weisTyp);
		editor.commit();
	}

	/**
	 * Opens a chooser for a feedback mail whose subject carries the app's version name.
	 */
	public void sendMail() {
	    PackageInfo pinfo = null;
	    try 
	    {
	        pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
	    } 
	    catch (PackageManager.NameNotFoundException e1) 
	    {
	        e1.printStackTrace();
	    }

	    // If the package lookup failed, pinfo stays null and the subject ends with an empty
	    // version.
	    String versionName = "";
	    if(pinfo != null){
	        versionName = pinfo.versionName;
	    }
	    // Any exception while building or starting the chooser is printed and ignored, so the
	    // screen stays open.
	    try
	    {
	      Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	      emailIntent.setType("plain/text");
	      emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
	      emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "SwissJass Feedback, Version: " + versionName);
	      emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	      startActivity(Intent.createChooser(emailIntent, "Feedback senden..."));
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  
	}

}
