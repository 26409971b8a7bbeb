// Stand-in for the colour picker's utility (obfuscated name kept as the app imports it), which no registry here serves: formats a colour as hex text.
package d.a.a;

import java.util.Locale;

public final class c_2 {

	private c_2() {
	}

	/** "#AARRGGBB" with the alpha byte, "#RRGGBB" without it. */
	public static String getFormattedColorString(int color, boolean showAlpha) {
		return showAlpha ? String.format(Locale.US, "#%08X", color) : String.format(Locale.US, "#%06X", color & 0xFFFFFF);
	}
}
