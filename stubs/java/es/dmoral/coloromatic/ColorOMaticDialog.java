// Stand-in for the Color-O-Matic colour picker dialog, which no registry here serves: a SeekBar per channel, a preview, and OK hands the colour to the listener.
package es.dmoral.coloromatic;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import es.dmoral.coloromatic.colormode.ColorMode;

public class ColorOMaticDialog extends DialogFragment {

	private static final String KEY_COLOR = "color";

	private int color;
	private ColorMode colorMode = ColorMode.ARGB;
	private IndicatorMode indicatorMode = IndicatorMode.HEX;
	private boolean showColorIndicator;
	private OnColorSelectedListener listener;

	private View preview;
	private TextView indicator;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			color = savedInstanceState.getInt(KEY_COLOR, color);
		}
		int pad = dp(16);
		LinearLayout layout = new LinearLayout(requireContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, 0);

		preview = new View(requireContext());
		layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
		indicator = new TextView(requireContext());
		indicator.setVisibility(showColorIndicator ? View.VISIBLE : View.GONE);
		layout.addView(indicator);

		for (int i = 0; i < colorMode.labels.length; i++) {
			final int shift = colorMode.shifts[i];
			final String label = colorMode.labels[i];
			final TextView labelView = new TextView(requireContext());
			SeekBar bar = new SeekBar(requireContext());
			bar.setMax(255);
			bar.setProgress((color >>> shift) & 0xFF);
			labelView.setText(label + " " + bar.getProgress());
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					color = (color & ~(0xFF << shift)) | (progress << shift);
					labelView.setText(label + " " + progress);
					showColor();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(labelView);
			layout.addView(bar);
		}
		showColor();

		return new AlertDialog.Builder(requireContext())
				.setView(layout)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					if (listener != null) {
						listener.onColorSelected(color);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_COLOR, color);
	}

	private void showColor() {
		preview.setBackgroundColor(color);
		indicator.setText(indicatorMode.format(color));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** The builder the app chains: initialColor, colorMode, indicatorMode, onColorSelected, showColorIndicator, create. */
	public static class Builder {

		private final ColorOMaticDialog dialog = new ColorOMaticDialog();

		public Builder initialColor(int color) {
			dialog.color = color;
			return this;
		}

		public Builder colorMode(ColorMode colorMode) {
			dialog.colorMode = colorMode;
			return this;
		}

		public Builder indicatorMode(IndicatorMode indicatorMode) {
			dialog.indicatorMode = indicatorMode;
			return this;
		}

		public Builder onColorSelected(OnColorSelectedListener listener) {
			dialog.listener = listener;
			return this;
		}

		public Builder showColorIndicator(boolean show) {
			dialog.showColorIndicator = show;
			return this;
		}

		public ColorOMaticDialog create() {
			return dialog;
		}
	}
}
