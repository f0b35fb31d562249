package unnamed;

/**
 * PageScreen's network error dialog: "Có" loads the search or the page again; "Không" gives up the
 * search, so its term is not kept.
 */
final class RetryAlert extends Command2 {

	private final PageScreen owner;

	RetryAlert(PageScreen owner, String message, String okLabel, String cancelLabel) {
		super(message, okLabel, cancelLabel);
		this.owner = owner;
	}

	public final void onAction() {
		owner.closeDialog();
		PageScreen.loadUrl(owner, PageScreen.isRestoringPage(owner) ? PageScreen.getTargetUrl(owner) : PageScreen.getPageUrl(owner));
	}

	public final void onCancel() {
		owner.closeDialog();
		PageScreen.setTargetUrl(owner, PageScreen.getLastTargetUrl(owner));
		PageScreen.resetRestoringPage(owner, false);
	}
}
