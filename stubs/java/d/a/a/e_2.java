// Stand-in for the colour picker's selection callback (obfuscated name kept as the app imports it), which no registry here serves.
package d.a.a;

public interface e_2 {
	void onColorSelected(int color);
}
