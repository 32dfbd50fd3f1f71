/*
 * Provides static helpers. writeDeviceLog sends the app's name, version name and version code as
 * URL-encoded query parameters in an HTTP GET to a fixed logging endpoint, and reports whether the
 * request completed. showToast displays a long toast.
 */
package ch.weltarel.swissjass_beta;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class Helper {
 
	public static boolean writeDeviceLog(Context ctx) {
		String appName = ctx.getString(R.string.app_name);
		PackageInfo pinfo = null;
		try {
			pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup failed, empty strings are sent in place of the version values.
		String versionName = "";
		String versionCode = "";
		if (pinfo != null){
			versionName = pinfo.versionName;
			versionCode = String.valueOf(pinfo.versionCode);
		}
			
		// A new client is created on every call, and execute blocks the calling thread until the
		// request finishes or fails.
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		String url = "http://www.applog.example/android/logapp.php?"
		               + "name=" + URLEncoder.encode(appName)
		               + "&verName=" + URLEncoder.encode(versionName) 
		               + "&verCode=" + URLEncoder.encode(versionCode);
		 
		HttpGet httpGet = new HttpGet(url);
		boolean success = false;
		// success becomes true whenever execute returns, whatever the HTTP status; any exception
		// leaves it false.
		try {
		    httpClient.execute(httpGet, localContext);
		    success = true;
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return success;
	}
	
	public static void showToast(final String text, final Context ctx) {
			Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
			toast.show();
	}
	
}
