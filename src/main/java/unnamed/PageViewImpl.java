package unnamed;

/**
 * The contents list of a PageScreen: choosing an entry opens its link.
 */
final class PageViewImpl extends ScrollList {

	private final PageScreen owner;

	PageViewImpl(PageScreen owner, int kind) {
		super(kind);
		this.owner = owner;
	}

	public final void onChoose(String key) {
		owner.openLink(key);
	}
}
