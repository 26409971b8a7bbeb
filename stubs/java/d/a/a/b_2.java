// Stand-in for the colour picker dialog (obfuscated names kept as the app imports them), which no registry here serves: a SeekBar per channel, a preview, and OK hands the colour to the listener.
package d.a.a;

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

public class b_2 extends DialogFragment {

	private static final String KEY_COLOR = "color";

	private int color;
	private d.a.a.g.b_2 colorMode = d.a.a.g.b_2.ARGB;
	private d_2 indicatorMode = d_2.HEX;
	private boolean showColorIndicator;
	private e_2 listener;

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
	public static class c_2 {

		private final b_2 dialog = new b_2();

		public c_2 initialColor(int color) {
			dialog.color = color;
			return this;
		}

		public c_2 colorMode(d.a.a.g.b_2 colorMode) {
			dialog.colorMode = colorMode;
			return this;
		}

		public c_2 indicatorMode(d_2 indicatorMode) {
			dialog.indicatorMode = indicatorMode;
			return this;
		}

		public c_2 onColorSelected(e_2 listener) {
			dialog.listener = listener;
			return this;
		}

		public c_2 showColorIndicator(boolean show) {
			dialog.showColorIndicator = show;
			return this;
		}

		public b_2 create() {
			return dialog;
		}
	}
}
