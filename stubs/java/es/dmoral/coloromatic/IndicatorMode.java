// Stand-in for the Color-O-Matic colour picker's indicator mode, which no registry here serves: HEX shows the colour as "#AARRGGBB".
package es.dmoral.coloromatic;

public enum IndicatorMode {
	HEX;

	String format(int color) {
		return ColorOMaticUtil.getFormattedColorString(color, true);
	}
}
