package unnamed;

/**
 * PageScreen2's network error dialog: "Có" loads the search or the page again; "Không" gives up
 * the search, so its term is not kept.
 */
final class RetryAlert2 extends Command2 {

	private final PageScreen2 owner;

	RetryAlert2(PageScreen2 owner, String message, String okLabel, String cancelLabel) {
		super(message, okLabel, cancelLabel);
		this.owner = owner;
	}

	public final void onAction() {
		owner.closeDialog();
		PageScreen2.retry(owner, true);
	}

	public final void onCancel() {
		owner.closeDialog();
		PageScreen2.retry(owner, false);
	}
}
