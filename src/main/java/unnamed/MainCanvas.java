/*
 * Full-screen canvas that shows one Page at a time over a MapView, with a status bar and an
 * optional key hint drawn on top. setScreen installs a page below the status bar and, for pages
 * with a nonzero frame rate, runs a timer that repaints at that rate. Key events go first to the
 * map view, then to the page, and the resulting Action passes through dispatchCommand to the app.
 * animState carries a command's transition code to the next paint, and pendingInput holds the map
 * prompt aside while input is active.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.weldator.app.weldator;

public class MainCanvas extends Canvas {

    private weldator app;

    public Page screen;
    public MapView mapView;

    private Timer repaintTimer;
    public int topOffset;
    public int canvasHeight;

    public StatusBar statusBar;

    /**
     * Set from Action.transition in dispatchCommand and consumed by paint.
     */
    public int animState = 0;

    public KeyHint keyHint;

    // prompt kept aside while input is active
    public String pendingInput = null;

    public MainCanvas(weldator app) {
        setFullScreenMode(true);

        topOffset = 0;
        canvasHeight = getHeight();

        if (app.model != null) {
            mapView = new MapView(getWidth(), getHeight(), app.model.getMapParam(true), app.model.getMapParam(false));
        } else {
            mapView = new MapView(getWidth(), getHeight(), 0, 0);
        }

        this.app = app;
        statusBar = new StatusBar(app.getUserName(), getWidth());

        repaintTimer = new Timer();
        keyHint = new KeyHint(true);
    }

    public void paint(Graphics g) {

        // Code 25 is dropped before drawing, so it gives neither an animation nor a key hint.
        if (animState == 25) {
            animState = 0;
        }

        if (screen == null) {
            return;
        }
        screen.paintContent(g);

        int anim;
        // Codes 10..19 give animation 0..9 (13 gives 3) and codes 20 and up pass unchanged; both
        // clear animState so the animation plays once. Below 10 the map gets -1 and the code
        // survives for the key hint.
        if (animState >= 10) {
            if (animState < 20) {
                anim = animState - 10;
            } else {
                anim = animState;
            }
            animState = 0;
        } else {
            anim = -1;
        }

        synchronized(this) {
            mapView.drawMap(anim, screen.canScrollX(), screen.canScrollY(), g);
        }

        statusBar.drawStatus(0, 0, false, g);

        // Codes 1..4 put the hint 3 px inside the top, left, right or bottom edge; the code is not
        // cleared here, so the hint is redrawn on every paint until another command sets
        // animState.
        if (animState > 0) {
            int hintMargin = 3;
            switch (animState) {
            case 1:
                keyHint.draw(getWidth() / 2 - keyHint.getWidth() / 2, topOffset + hintMargin,
                           true, 1, g);
                break;
            case 2:
                keyHint.draw(hintMargin, getHeight() / 2 - keyHint.getHeight() / 2,
                           true, 4, g);
                break;
            case 3:
                keyHint.draw(getWidth() - hintMargin - keyHint.getWidth(), getHeight() / 2 - keyHint.getHeight() / 2,
                           true, 2, g);
                break;
            case 4:
                keyHint.draw(getWidth() / 2 - keyHint.getWidth() / 2, getHeight() - hintMargin - keyHint.getHeight(),
                           true, 3, g);
                break;
            }
        }
    }

    public void enableInput() {
        mapView.setInputEnabled(true);
    }

    public void disableInput() {
        mapView.setInputEnabled(false);
    }

    public void showUserName() {
        try {
            statusBar.update(app.getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMap() {
        mapView.setPrompt(screen.getPrompt());
    }

    public void setScreen(Page screen) {
        // Leaving an animated page for a static one stops the repaint timer.
        if (this.screen != null && this.screen.getFrameRate() > 0 && screen.getFrameRate() == 0) {
            repaintTimer.cancel();
        }

        this.screen = screen;
        mapView.setMenu(screen.menu);
        mapView.setInputEnabled(false);
        mapView.setPrompt(screen.getPrompt());

        statusBar.update(this.screen.getStatus());
        // The page is laid out below the status bar, whose height is read after the bar takes the
        // new page's status.
        topOffset = statusBar.getBarHeight();
        screen.layout(getWidth(), getHeight(), topOffset, canvasHeight);

        int frameRate = this.screen.getFrameRate();
        // A nonzero rate replaces any running timer; rate 4 gives 1000 / 4 = 250 ms between
        // repaints, the first one at once.
        if (frameRate != 0) {
            if (repaintTimer != null) {
                repaintTimer.cancel();
            }
            repaintTimer = new Timer();

            TimerTask task = new TimerTask() {
                public void run() {

                    repaint();
                }
            };

            long delay = 1000;
            delay /= frameRate;
            repaintTimer.scheduleAtFixedRate(task, 0, delay);
        }
    }

    private void dispatchCommand(Action command) {
        boolean execCommand;

        // In order: null is dropped; without map input, or for id 11, the command runs; with
        // input, a page that allows it first moves the prompt aside and runs the command, a page
        // that does not drops it, and a prompt already aside lets it run.
        if (command == null) {
            execCommand = false;
        } else if (mapView.getInputLength() == 0) {
            execCommand = true;
        } else if (command.id == 11) {
            execCommand = true;
        } else if (mapView.getInputLength() != 0 && pendingInput == null && screen.allowsInput()) {
            setInputActive(true);
            execCommand = true;
        } else if (mapView.getInputLength() != 0 && !screen.allowsInput()) {
            execCommand = false;
        } else {
            execCommand = true;
        }

        if (execCommand) {
            animState = command.transition;
            app.handleCommand(command);
        }
    }

    /**
     * Steps to the page before the shown one, with the key hint at the left edge.
     */
    public void showPrevious() {
        if (screen.hasPrevious()) {
            Action command = screen.getPrevCommand();
            command.transition = 2;
            dispatchCommand(command);
        }
    }

    /**
     * Steps to the page after the shown one, with the key hint at the right edge.
     */
    public void showNext() {
        if (screen.hasNext()) {
            Action command = screen.getNextCommand();
            command.transition = 3;
            dispatchCommand(command);
        }
    }

    public void resetScroll() {
        screen.scroll = 0;
    }

    public void setBusy(boolean busy) {
        mapView.busy = busy;
        repaint();
    }

    public void keyPressed(int key) {
        handleKey(key);
    }

    public void keyRepeated(int key) {
        handleKey(key);
    }

    public void handleKey(int key) {
        int action=-1;

        try {
            action=getGameAction(key);
        } catch(Exception e) {
        }

        Action command;

        // If the map view returns no command the page handles the game action; otherwise the
        // page's handleCommand receives the map's command and its result is what gets dispatched.
        command = mapView.handleKey(key, action);

        if (command == null) {
            command = screen.handleKey(action);
        } else {
            command = screen.handleCommand(command);
        }

        dispatchCommand(command);
    }

    public void setInputActive(boolean active) {
        // Entering moves the map prompt into pendingInput and clears it on the map; leaving
        // restores it; a call in the current state only repaints.
        if (active && pendingInput == null) {
            pendingInput = mapView.getPrompt();
            mapView.setPrompt(null);
        } else if (!active && pendingInput != null) {
            mapView.setPrompt(pendingInput);
            pendingInput = null;
        }

        repaint();
    }

    public void setInput(int event, String text) {
        // Without map input any kept prompt is discarded; while one is kept, the new text replaces
        // it and the map view gets null text.
        if (mapView.getInputLength() == 0) {
            pendingInput = null;
        }

        if (pendingInput != null) {
            pendingInput = text;
            text = null;
        }

        mapView.setInputText(event, text);

        repaint();
    }

    public void sendKey(int key) {
        mapView.pressKey(key);
        repaint();
    }

    /**
     * A fixed 320 px, which the constructor stores as canvasHeight.
     */
    public int getHeight() {
        return 320;
    }
}
