/*
 * Unchecks all members but one, so a group behaves like radio buttons.
 */
package jp.ne.valrevex.util.andr_applet;

public class RadioGroup {
	private SynchronizedList<GameStateHandler> items = new SynchronizedList<>();

	public void addItem(GameStateHandler item) {
		this.items.append(item);
		item.setGroup(this);
		// After each add, the first checked member wins and later checked ones, including the new
		// item, are unchecked; with none checked nothing changes.
		deselectOthers(null);
	}

	public void deselectOthers(GameStateHandler kept) {
		// Null means keep the first checked member found.
		if (kept == null) {
			int i = 0;
			while (true) {
				if (i >= this.items.size()) {
					break;
				} else if (this.items.get(i).isChecked()) {
					kept = this.items.get(i);
					break;
				} else {
					i++;
				}
			}
		}
		if (kept != null) {
			for (int i2 = 0; i2 < this.items.size(); i2++) {
				if (this.items.get(i2) != kept) {
					this.items.get(i2).setChecked(false);
				}
			}
		}
	}
}
