/*
 * Option menu whose onSelect hands the chosen entry id straight to the owning screen's
 * onMenuSelect.
 */
package unnamed;

final class ChoiceForwarderAlt extends OptionMenu {

	private final BaseScreen owner;

	ChoiceForwarderAlt(BaseScreen screen, int action) {
		super(action);
		this.owner = screen;
	}

	public final void onSelect(int id) {
		owner.onMenuSelect(id);
	}

}
