// Stand-in für den Werbedienst von AdMob: der Dienst wird hier nicht nachgebaut, damit der Code
// der App läuft. Es werden keine Testgeräte gemeldet.
package com.admob.android.ads;

public class AdManager {

	public static void setTestDevices(String[] devices) {
	}
}
