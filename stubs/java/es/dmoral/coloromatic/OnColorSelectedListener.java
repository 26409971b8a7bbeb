// Stand-in for the Color-O-Matic colour picker's selection callback, which no registry here serves.
package es.dmoral.coloromatic;

public interface OnColorSelectedListener {
	void onColorSelected(int color);
}
