// Stand-in for the colour picker's indicator mode (obfuscated name kept as the app imports it), which no registry here serves: HEX shows the colour as "#AARRGGBB".
package d.a.a;

public enum d_2 {
	HEX;

	String format(int color) {
		return c_2.getFormattedColorString(color, true);
	}
}
