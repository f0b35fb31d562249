/*
 * A two-line prompt tied to a PageScreen; whether it is confirmed or cancelled, it reloads that
 * screen's current page URL.
 */
package unnamed;

final class ScreenCommand extends Command2 {
	
	private final PageScreen owner;

    ScreenCommand(PageScreen owner, String line1, String line2) {
        super(line1, line2);
        this.owner = owner;
    }

    public final void onAction() {
    	PageScreen.loadUrl(owner, PageScreen.getPageUrl(owner));
    }

    public final void onCancel() {
    	PageScreen.loadUrl(owner, PageScreen.getPageUrl(owner));
    }
}
