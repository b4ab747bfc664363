/*
 * Page offering two link-code actions, one to request a code and one to enter one, between a
 * centred prompt and a centred note. The constructor builds the labels and the two-entry list,
 * layout fits both labels to the page width, and paint stacks the parts top-down and records the
 * total as contentHeight.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LinkCodeScreen extends Page {
    public TextLabel promptText;
    public TextLabel noteText;
    public String statusText;

    public LinkCodeScreen(String prompt, String statusText) {
        super(null, 11);

        promptText = new TextLabel(prompt, 3, Fonts.NORMAL);
        promptText.setAlign(Graphics.HCENTER);

        noteText = new TextLabel("Beachte: Du kannst nicht mit Dir selbst connecten!", 3, Fonts.NORMAL);
        noteText.setAlign(Graphics.HCENTER);

        this.statusText = statusText;

        entries = new EntryList(2);
        entries.add(new StatusItem(Action.create(80, "Code anfordern")));
        entries.add(new StatusItem(Action.create(81, "Code eingeben")));
    }

    public void layout() {
        promptText.setWidth(width);
        noteText.setWidth(width);
    }

    public String getKey() {
        return "LinkOta";
    }

    public void paint(Graphics g) {

        int y = top;

        g.setColor(0x333333);
        y += promptText.paint(width / 2, y,
                             getClipTop(), getClipBottom(),
                             g);

        // The status line is optional; with null the entries sit 10 px under the prompt instead of
        // 5 px plus one bold line further down.
        if (statusText != null) {
            g.setColor(0x000000);
            g.setFont(Fonts.BOLD);

            y += 5;
            g.drawString(statusText, width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += g.getFont().getHeight();
        }

        y += 10;

        for (int i = 0; i < entries.size(); i++) {
            y += entries.get(i).paint(width / 2, y,
                                      width, visibleHeight,
                                      entries.selected == i, g);
        }

        y += 10;

        g.setColor(0x333333);
        y += noteText.paint(width / 2, y,
                           getClipTop(), getClipBottom(),
                           g);

        y += 10;

        // contentHeight covers everything painted since top, including the trailing 10 px gap.
        contentHeight = y - top;
    }
}
