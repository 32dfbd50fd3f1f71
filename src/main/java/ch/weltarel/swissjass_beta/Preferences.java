/*
 * Shows the settings screen loaded from R.xml.preferences and keeps the summary line of six text
 * entries (four players, two teams) equal to their values. onCreate looks up each entry by key,
 * copies its stored text into its summary, then attaches a listener. Each listener forwards its
 * own constant code and the new value to setPref. setPref writes that summary and accepts the
 * change.
 */
package ch.weltarel.swissjass_beta;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity 
{
	/**
	 * Codes passed from each listener to setPref. They are final with constant initializers, so
	 * Java accepts them as switch case labels.
	 */
	private final int PLAYER1_PREF = 1;
	private final int PLAYER2_PREF = 2;
	private final int PLAYER3_PREF = 3;
	private final int PLAYER4_PREF = 4;
	private final int TEAM1_PREF = 5;
	private final int TEAM2_PREF = 6;
	/**
	 * Set in onCreate and read later by setPref, so each listener can reach its entry long after
	 * onCreate has returned.
	 */
	private EditTextPreference player1Pref;
	private EditTextPreference player2Pref;
	private EditTextPreference player3Pref;
	private EditTextPreference player4Pref;
	private EditTextPreference team1Pref;
	private EditTextPreference team2Pref;
	
	public Preferences()
	{
		super();
	}

	@Override
	public void onCreate(Bundle icicle) 
	{
	    super.onCreate(icicle);
	    // Must run before any findPreference call, because the entries only exist once the XML is
	    // inflated. A key absent from that XML gives null, and the following setSummary line
	    // throws.
	    addPreferencesFromResource(R.xml.preferences);
	    player1Pref = (EditTextPreference) findPreference("player1");
	    // Shows the saved value when the screen opens. Later edits are mirrored by the listeners
	    // attached below.
	    player1Pref.setSummary(player1Pref.getText());
	    player2Pref = (EditTextPreference) findPreference("player2");
	    player2Pref.setSummary(player2Pref.getText());
	    player3Pref = (EditTextPreference) findPreference("player3");
	    player3Pref.setSummary(player3Pref.getText());
	    player4Pref = (EditTextPreference) findPreference("player4");
	    player4Pref.setSummary(player4Pref.getText());
	    team1Pref = (EditTextPreference) findPreference("team1");
	    team1Pref.setSummary(team1Pref.getText());
	    team2Pref = (EditTextPreference) findPreference("team2");
	    team2Pref.setSummary(team2Pref.getText());
	    
	    // Each listener ignores its Preference argument and passes its own code, so setPref picks
	    // the entry by code alone.
	    player1Pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener()  
        {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				return setPref(PLAYER1_PREF, newValue);
			}
        });
	    player2Pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener()  
        {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				return setPref(PLAYER2_PREF, newValue);
			}
        });
	    player3Pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener()  
        {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				return setPref(PLAYER3_PREF, newValue);
			}
        });
	    player4Pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener()  
        {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				return setPref(PLAYER4_PREF, newValue);
			}
        });
	    team1Pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener()  
        {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				return setPref(TEAM1_PREF, newValue);
			}
        });
	    team2Pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener()  
        {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) 
			{
				return setPref(TEAM2_PREF, newValue);
			}
        });
	}
	
	/**
	 * Copies newValue's text into the summary of the entry matching pref, and an unknown code
	 * changes nothing. Returning true lets the framework store the new value, while false would
	 * reject the edit. Example: TEAM1_PREF with the value "Blue" sets team1Pref's summary to
	 * "Blue".
	 */
	private boolean setPref(int pref, Object newValue)
	{
		switch(pref)
		{
		case PLAYER1_PREF:
			player1Pref.setSummary(newValue.toString());
			break;
		case PLAYER2_PREF:
			player2Pref.setSummary(newValue.toString());
			break;
		case PLAYER3_PREF:
			player3Pref.setSummary(newValue.toString());
			break;
		case PLAYER4_PREF:
			player4Pref.setSummary(newValue.toString());
			break;
		case TEAM1_PREF:
			team1Pref.setSummary(newValue.toString());
			break;
		case TEAM2_PREF:
			team2Pref.setSummary(newValue.toString());
			break;
		}
		return true;
	}
}
