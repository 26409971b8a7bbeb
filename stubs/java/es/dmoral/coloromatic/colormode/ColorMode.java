// Stand-in for the Color-O-Matic colour picker's colour mode, which no registry here serves: ARGB edits alpha, red, green and blue.
package es.dmoral.coloromatic.colormode;

public enum ColorMode {
	ARGB(new String[] {"A", "R", "G", "B"}, new int[] {24, 16, 8, 0});

	/** Label and bit shift of each channel, in the order the picker shows them. */
	public final String[] labels;
	public final int[] shifts;

	ColorMode(String[] labels, int[] shifts) {
		this.labels = labels;
		this.shifts = shifts;
	}
}
