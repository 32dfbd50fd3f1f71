/*
 * Shows the about screen: it loads a custom font from the app's assets, applies it to three text
 * views, and then replaces the app-name view's text with the app name followed by the installed
 * version in parentheses.
 */
package ch.weltarel.swissjass_beta;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {
	
	@Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.about);
		
		// The font file is read from the assets folder each time onCreate runs, and the file must
		// exist there.
		Typeface font = Typeface.createFromAsset(this.getAssets(), "coopbl.ttf");
		
		TextView tv = (TextView)findViewById(R.id.app_name);
		tv.setTypeface(font);
		tv = (TextView)findViewById(R.id.about_text1);
		tv.setTypeface(font);
		tv = (TextView)findViewById(R.id.about_text2);
		tv.setTypeface(font);
		
		// If the version lookup fails, getVersionName returns null and the concatenation yields
		// "(vnull)" rather than throwing.
		tv = (TextView)findViewById(R.id.app_name);
    	final String app_name = getString(R.string.app_name);
    	final String text = app_name + " (v" + getVersionName() + ")";
    	tv.setText(text);
	}
	
	/**
	 * Reads this package's own PackageInfo; if NameNotFoundException is thrown, versionName is
	 * never assigned and null is returned.
	 */
	public String getVersionName() {
    	String versionName = null;
    	try {
			final PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
    	return versionName;
    }
}
