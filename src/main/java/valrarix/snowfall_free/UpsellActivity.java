/*
 * Screen that offers the full version. It sets the full-version package and fills the description
 * and five bullets from string resources before calling BaseUpsellActivity.onCreate, so these are
 * already assigned when the base method runs.
 */
package valrarix.snowfall_free;

import android.os.Bundle;

import valrarix._engine20.BaseUpsellActivity;

public class UpsellActivity extends BaseUpsellActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    FULL_VERSION_PACKAGE = "valrarix.snowfall";
		description = this.getBaseContext().getString(R.string.upsell_text1);
		bullet1 = this.getBaseContext().getString(R.string.upsell_text2);
		bullet2 = this.getBaseContext().getString(R.string.upsell_text3);
		bullet3 = this.getBaseContext().getString(R.string.upsell_text4);
		bullet4 = this.getBaseContext().getString(R.string.upsell_text5);
		bullet5 = this.getBaseContext().getString(R.string.upsell_text6);
		super.onCreate(savedInstanceState);
	}
}
