/*
 * Starts the program as one full-screen canvas whose own thread updates GameApp by the elapsed
 * milliseconds, repaints and sleeps, while paint and key presses run on the UI thread. The canvas
 * is made on the first startApp only and begins with the start screen; destroyApp stops the loop.
 */
package Core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.AppConfig;
import unnamed.GameApp;
import unnamed.MenuScreen;

/**
 * The MIDlet: a full-screen canvas that runs the screens of GameApp.
 */
public class CoreMain extends MIDlet {

	private MainCanvas canvas;

	/**
	 * Hands keys to the screens and calls update and paint every AppConfig.refreshInterval ms.
	 */
	public static class MainCanvas extends Canvas implements Runnable {

		public final GameApp app;
		private boolean running = true;

		public MainCanvas(MIDlet midlet) {
			setFullScreenMode(true);
			app = new GameApp(midlet);
			GameApp.setSize(getWidth(), getHeight());
			app.addScreen(new MenuScreen(app));
			new Thread(this).start();
		}

		public void run() {
			long last = System.currentTimeMillis();
			while (running) {
				long now = System.currentTimeMillis();
				try {
					// Paint and keyPressed lock the same app, so an update never overlaps drawing
					// or key handling.
					synchronized (app) {
						app.update(now - last);
					}
					repaint();
					// Waits until paint has run, so each update is drawn before the sleep.
					serviceRepaints();
				} catch (Exception e) {
					e.printStackTrace();
				}
				last = now;
				try {
					Thread.sleep(AppConfig.refreshInterval);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		protected void paint(Graphics g) {
			synchronized (app) {
				app.paint(g);
			}
		}

		protected void keyPressed(int key) {
			synchronized (app) {
				app.onKeyEvent(key);
			}
		}

		protected void sizeChanged(int w, int h) {
			GameApp.setSize(w, h);
		}

		public void stop() {
			running = false;
		}
	}

	protected void startApp() {
		// startApp may run again after a pause; this keeps one canvas and one loop thread.
		if (canvas == null) {
			AppConfig.version = getAppProperty("MIDlet-Version");
			canvas = new MainCanvas(this);
			AppConfig.mainCanvas = canvas;
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		canvas.stop();
	}
}
