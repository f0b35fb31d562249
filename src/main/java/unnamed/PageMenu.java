package unnamed;

/**
 * The list of a PageScreen2: choosing an item opens it as an article from the server.
 */
final class PageMenu extends ListMenu {

	private final PageScreen2 owner;

	PageMenu(PageScreen2 owner, int kind) {
		super(kind);
		this.owner = owner;
	}

	public final void onItemSelected(String key) {
		ArticleScreen article = new ArticleScreen(owner.screenManager, owner.baseUrl + key, selectedIndex,
				getSelectedField(1), getSelectedField(2), 2, false);
		owner.screenManager.addScreen(article);
		owner.screenManager.setCurrent(article);
	}
}
