// Stand-in for the Color-O-Matic colour picker's utility, which no registry here serves: formats a colour as hex text.
package es.dmoral.coloromatic;

import java.util.Locale;

public final class ColorOMaticUtil {

	private ColorOMaticUtil() {
	}

	/** "#AARRGGBB" with the alpha byte, "#RRGGBB" without it. */
	public static String getFormattedColorString(int color, boolean showAlpha) {
		return showAlpha ? String.format(Locale.US, "#%08X", color) : String.format(Locale.US, "#%06X", color & 0xFFFFFF);
	}
}
