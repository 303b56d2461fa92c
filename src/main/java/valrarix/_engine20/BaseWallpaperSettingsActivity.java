/*
 * Settings screen whose preferences open dialogs for picking a colour or a whole number. Each
 * listener reads the preference's stored string and sets up the dialog's seek bars from it. It
 * keeps a preview or label in step through onProgress while the bars move. Only OK writes the
 * result back to the same key as a string; cancel leaves the stored value as it was.
 */
package valrarix._engine20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import valrarix.snowfall_free.R;

/** The wallpaper's settings screen, with dialogs for colour and slider preferences. */
public class BaseWallpaperSettingsActivity extends PreferenceActivity {
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the inner listener classes can build their dialogs on this activity.
		context = this;
	}

	/** Calls onChange whenever the bar is moved. */
	private static void onProgress(SeekBar bar, final Runnable onChange) {
		// Replaces any listener the bar had; the start and stop tracking hooks do nothing.
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				onChange.run();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/** The colour that the four bars of the colour dialog give. */
	private static int chosenColor(SeekBar hue, SeekBar saturation, SeekBar value, SeekBar alpha) {
		// Hue progress is taken as degrees, saturation and value bars in hundredths, and alpha as
		// 0 to 255; for example, bars at 0, 100, 100 and 255 give opaque red.
		return Color.HSVToColor(alpha.getProgress(),
				new float[] { hue.getProgress(), saturation.getProgress() / 100f, value.getProgress() / 100f });
	}

	/**
	 * Opens a colour dialog (hue, saturation, value and alpha) at the key's stored colour, or at
	 * defaultColor; OK stores the colour as the string that Vector4 reads.
	 */
	public class PrefButtonColorListener implements Preference.OnPreferenceClickListener {
		private final String defaultColor;

		public PrefButtonColorListener(String defaultColor) {
			this.defaultColor = defaultColor;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			final SharedPreferences prefs = preference.getSharedPreferences();
			final String key = preference.getKey();
			Vector4 color = new Vector4();
			color.set(prefs.getString(key, defaultColor), 0f, 1f);
			float[] hsv = new float[3];
			// Channels are scaled from 0..1 to 0..255 for RGBToHSV; for example, (1, 0.5, 0)
			// becomes 255, 128, 0, giving a hue of about 30, saturation 1 and value 1.
			Color.RGBToHSV(Math.round(color.x * 255), Math.round(color.y * 255), Math.round(color.z * 255), hsv);

			View view = getLayoutInflater().inflate(R.layout.color_picker, null);
			final View preview = view.findViewById(R.id.preview);
			final SeekBar hue = (SeekBar) view.findViewById(R.id.hue);
			final SeekBar saturation = (SeekBar) view.findViewById(R.id.saturation);
			final SeekBar value = (SeekBar) view.findViewById(R.id.value);
			final SeekBar alpha = (SeekBar) view.findViewById(R.id.alpha);
			// The bars are set before any listener is attached, so these calls do not update the
			// preview.
			hue.setProgress(Math.round(hsv[0]));
			saturation.setProgress(Math.round(hsv[1] * 100));
			value.setProgress(Math.round(hsv[2] * 100));
			alpha.setProgress(Math.round(color.a * 255));

			final Runnable showChosen = new Runnable() {
				@Override
				public void run() {
					preview.setBackgroundColor(chosenColor(hue, saturation, value, alpha));
				}
			};
			for (SeekBar bar : new SeekBar[] { hue, saturation, value, alpha }) onProgress(bar, showChosen);
			// Shows the starting colour, since setting the bars above triggered no update.
			showChosen.run();

			new AlertDialog.Builder(context)
					.setTitle(R.string.color_dialog_title)
					.setView(view)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The bars are read again at OK, so the stored colour is the one last
							// shown; channels go back to 0..1.
							int c = chosenColor(hue, saturation, value, alpha);
							Vector4 chosen = new Vector4(Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f,
									Color.alpha(c) / 255f);
							prefs.edit().putString(key, chosen.toPrefString()).commit();
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
			// True marks the click as handled.
			return true;
		}
	}

	/**
	 * Opens a slider dialog from min to max at the key's stored whole number, or at defaultValue;
	 * OK stores the chosen number as a string.
	 */
	public class PrefButtonSliderListener implements Preference.OnPreferenceClickListener {
		/**
		 * The two labels sit at the ends of the bar; title heads the dialog.
		 */
		private final String title, defaultValue, minLabel, maxLabel;
		private final int min, max;

		public PrefButtonSliderListener(String title, String defaultValue, int min, int max, String minLabel, String maxLabel) {
			this.title = title;
			this.defaultValue = defaultValue;
			this.min = min;
			this.max = max;
			this.minLabel = minLabel;
			this.maxLabel = maxLabel;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			final SharedPreferences prefs = preference.getSharedPreferences();
			final String key = preference.getKey();

			View view = getLayoutInflater().inflate(R.layout.value_slider, null);
			final SeekBar bar = (SeekBar) view.findViewById(R.id.SliderBar);
			final TextView center = (TextView) view.findViewById(R.id.SliderLabelCenter);
			((TextView) view.findViewById(R.id.SliderLabelLeft)).setText(minLabel);
			((TextView) view.findViewById(R.id.SliderLabelRight)).setText(maxLabel);
			// The bar always starts at 0 and is shifted by min; with min 5 and max 20 it spans 0
			// to 15, and a stored 12 sets progress 7, which is shown and saved as 12.
			bar.setMax(max - min);
			bar.setProgress(Integer.parseInt(prefs.getString(key, defaultValue)) - min);
			final Runnable showValue = new Runnable() {
				@Override
				public void run() {
					center.setText(String.valueOf(bar.getProgress() + min));
				}
			};
			onProgress(bar, showValue);
			// Fills the centre label at once, as the listener was attached after the starting
			// progress was set.
			showValue.run();

			new AlertDialog.Builder(context)
					.setTitle(title)
					.setView(view)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							prefs.edit().putString(key, String.valueOf(bar.getProgress() + min)).commit();
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
			return true;
		}
	}
}
