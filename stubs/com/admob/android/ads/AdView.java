// Stand-in für die Werbefläche von AdMob: eine leere View, die das Layout "schieber" unter der
// id "ad" zeigt. Es wird keine Werbung geladen.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void requestFreshAd() {
	}
}
