/*
 * Fills the base upsell screen's fields with the paid app's package name and six upsell strings.
 */
package valrarix.snowfall;

import android.os.Bundle;

import valrarix._engine30.BaseUpsellActivity;
import valrarix.snowfall_free.R;

public class UpsellActivity extends BaseUpsellActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		paidPackageName = "valrarix.snowfall";
		upsellText1 = getBaseContext().getString(R.string.upsell_text1);
		upsellText2 = getBaseContext().getString(R.string.upsell_text2);
		upsellText3 = getBaseContext().getString(R.string.upsell_text3);
		upsellText4 = getBaseContext().getString(R.string.upsell_text4);
		upsellText5 = getBaseContext().getString(R.string.upsell_text5);
		upsellText6 = getBaseContext().getString(R.string.upsell_text6);

		// Called last so every field above is already set when the base onCreate runs.
		super.onCreate(savedInstanceState);
	}
}
