/*
 * Fills the upsell layout's description and five bullet views from strings the subclass provides.
 * The upgrade button opens the paid app's store listing and the close button finishes the screen.
 * The text fields are read during onCreate, so they must be set before super.onCreate is called.
 */
package valrarix._engine30;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import valrarix.snowfall_free.R;

/**
 * Describes the paid app and opens its store page. The subclass sets paidPackageName and
 * upsellText1 (the description) to upsellText6 (five bullets) before calling onCreate.
 */
public class BaseUpsellActivity extends Activity {
	protected String paidPackageName;
	protected String upsellText1, upsellText2, upsellText3, upsellText4, upsellText5, upsellText6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upsell);

		((TextView) findViewById(R.id.upsell_desc)).setText(upsellText1);
		((TextView) findViewById(R.id.upsell_bullet1)).setText(upsellText2);
		((TextView) findViewById(R.id.upsell_bullet2)).setText(upsellText3);
		((TextView) findViewById(R.id.upsell_bullet3)).setText(upsellText4);
		((TextView) findViewById(R.id.upsell_bullet4)).setText(upsellText5);
		((TextView) findViewById(R.id.upsell_bullet5)).setText(upsellText6);

		findViewById(R.id.button_upgrade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + paidPackageName)));
			}
		});
		findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
