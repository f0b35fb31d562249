/*
 * Option menu whose onSelect passes each chosen entry id to the owning screen's onMenuSelect.
 */
package unnamed;

final class ChoiceForwarder extends OptionMenu {

	private final BaseScreen owner;

	ChoiceForwarder(BaseScreen screen, int action) {
		super(action);
		this.owner = screen;
	}

	public final void onSelect(int id) {
		owner.onMenuSelect(id);
	}

}
