package valrarix._engine20;

import android.os.Bundle;

/** The upsell screen under the older field names, handed on to the newer screen. */
public class BaseUpsellActivity extends valrarix._engine30.BaseUpsellActivity {
	protected String FULL_VERSION_PACKAGE;
	protected String description, bullet1, bullet2, bullet3, bullet4, bullet5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		paidPackageName = FULL_VERSION_PACKAGE;
		upsellText1 = description;
		upsellText2 = bullet1;
		upsellText3 = bullet2;
		upsellText4 = bullet3;
		upsellText5 = bullet4;
		upsellText6 = bullet5;
		super.onCreate(savedInstanceState);
	}
}
