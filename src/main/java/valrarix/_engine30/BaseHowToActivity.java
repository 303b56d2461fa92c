/*
 * Builds the how-to screen from string resources and wires its three buttons: one opens the live
 * wallpaper chooser, one starts an UpsellActivity in the subclass's own package, and one closes
 * the screen. The fields the subclass sets choose the title, the first paragraph and whether the
 * upgrade button shows. onCreate reads them at once, so they must be assigned before
 * super.onCreate runs.
 */
package valrarix._engine30;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import valrarix.snowfall_free.R;

/**
 * Tells how to set the wallpaper and takes the user to the chooser. The subclass sets
 * appPackageName, isFreeVersion and appNameResId before calling onCreate.
 */
public class BaseHowToActivity extends Activity {
	protected String appPackageName;
	protected boolean isFreeVersion;
	protected int appNameResId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howto);
		setTitle(appNameResId);

		// The first paragraph differs between free and paid builds. The four that follow are
		// shared and are joined with a blank line between each.
		int first = isFreeVersion ? R.string.howto_text1 : R.string.howto_text1_paid;
		StringBuilder text = new StringBuilder(getString(first));
		for (int id : new int[] { R.string.howto_text2, R.string.howto_text3, R.string.howto_text4, R.string.howto_text5 }) {
			text.append("\n\n").append(getString(id));
		}
		((TextView) findViewById(R.id.howto_description)).setText(text);

		findViewById(R.id.button_takeme).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWallpaperChooser();
			}
		});

		View upgrade = findViewById(R.id.button_upgrade);
		// Paid builds hide the upgrade button; GONE also takes it out of the layout, so it leaves
		// no empty space.
		upgrade.setVisibility(isFreeVersion ? View.VISIBLE : View.GONE);
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is built from the runtime subclass's package, not this base class's. A
				// subclass in valrarix.snowfall therefore opens valrarix.snowfall.UpsellActivity.
				startActivity(new Intent().setClassName(BaseHowToActivity.this,
						BaseHowToActivity.this.getClass().getPackage().getName() + ".UpsellActivity"));
			}
		});

		findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Opens the live wallpaper chooser at appPackageName's wallpaper, or the general one. */
	private void openWallpaperChooser() {
		Intent general = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		// Looks for wallpaper services declared by appPackageName. If there are none, the general
		// chooser is the only place to go.
		List<ResolveInfo> services = getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(appPackageName), 0);
		if (services.isEmpty()) {
			startActivity(general);
			return;
		}
		// Only the first match is used, so with several services the one listed first is
		// preselected.
		ServiceInfo service = services.get(0).serviceInfo;
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(service.packageName, service.name));
		// If no activity handles the direct-change action, the general chooser is started instead.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			startActivity(general);
		}
	}
}
