// Stand-in for the colour picker's colour mode (obfuscated name kept as the app imports it), which no registry here serves: ARGB edits alpha, red, green and blue.
package d.a.a.g;

public enum b_2 {
	ARGB(new String[] {"A", "R", "G", "B"}, new int[] {24, 16, 8, 0});

	/** Label and bit shift of each channel, in the order the picker shows them. */
	public final String[] labels;
	public final int[] shifts;

	b_2(String[] labels, int[] shifts) {
		this.labels = labels;
		this.shifts = shifts;
	}
}
