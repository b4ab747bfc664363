package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen offering two actions for a link code: request one or enter one. An optional status line
 * sits between the prompt and the actions.
 */
public class LinkCodeScreen extends BaseItem {
    public TextBlock promptText;
    public TextBlock noteText;
    public String statusText;

    public LinkCodeScreen(String prompt, String statusText) {
        super(null, 11);

        promptText = new TextBlock(prompt, 3, Fonts.textFont);
        promptText.setAlign(Graphics.HCENTER);

        noteText = new TextBlock("Beachte: Du kannst nicht mit Dir selbst connecten!", 3, Fonts.textFont);
        noteText.setAlign(Graphics.HCENTER);

        this.statusText = statusText;

        // Capacity 2 matches the two actions; their command ids are 80 and 81.
        itemList = new ItemList(2);
        itemList.add(new StatusItem(Command2.create(80, "Code anfordern")));
        itemList.add(new StatusItem(Command2.create(81, "Code eingeben")));
    }

    public void layoutItems() {
        promptText.setWidth(width);
        noteText.setWidth(width);
    }

    public String getTitle() {
        return "LinkOta";
    }

    public void paint(Graphics g) {

        int y = top;

        g.setColor(0x333333);
        y += promptText.draw(width / 2, y,
                             getTextWidth(), getTextHeight(),
                             g);

        // A null status adds neither the 5 px gap nor a line of height.
        if (statusText != null) {
            g.setColor(0x000000);
            g.setFont(Fonts.labelFont);

            y += 5;
            g.drawString(statusText, width / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += g.getFont().getHeight();
        }

        y += 10;

        for (int i = 0; i < itemList.size(); i++) {
            y += itemList.get(i).draw(width / 2, y,
                                      width, maxHeight,
                                      itemList.focusIndex == i, g);
        }

        y += 10;

        g.setColor(0x333333);
        y += noteText.draw(width / 2, y,
                           getTextWidth(), getTextHeight(),
                           g);

        y += 10;

        // Height is only known after painting, so it tracks whether the status line was shown on
        // the last paint.
        height = y - top;
    }
}
