/*
 * Sets the package name, the free-version flag and the app name resource, then calls
 * super.onCreate so the base screen starts with them in place.
 */
package valrarix.snowfall;

import android.os.Bundle;

import valrarix._engine30.BaseHowToActivity;
import valrarix.snowfall_free.R;

public class HowToActivity extends BaseHowToActivity {		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		appPackageName = "valrarix.snowfall_free";
		isFreeVersion = true;
		
		if (isFreeVersion)
			appNameResId = R.string.app_name;
		else
			appNameResId = R.string.app_name_paid;
		
		super.onCreate(savedInstanceState);
	}
}
