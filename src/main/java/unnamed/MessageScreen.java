/*
 * Page showing one message: a rounded header bar with the sender's avatar, title and relative
 * date, then the quoted body, an optional place link and action entries. In preview mode, chosen
 * by passing previewText, it shows a preview banner and recipient text instead of the entries, and
 * the menu gets a send button. layout rebuilds the entry list and marks the message viewed, and
 * paint depends on the list's order to decide what it draws where.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageScreen extends Page {

    public Message message;

    public Image avatar;
    public boolean canReply = true;

    public TextLabel headerText;
    public TextLabel dateText;
    public StatusItem placeItem;
    public TextLabel bodyText;
    public TextLabel previewText;

    public MessageScreen(Message message, Mate sender, String previewText) {

        super(null, 11);

        // Without a sender the bundled placeholder image is used and canReply keeps its default
        // true.
        if (sender != null) {
            this.avatar = sender.getPhoto();
            this.canReply = sender.isActive();
        } else {
            this.avatar = Utils.loadImage("/noMate.png");
        }
        this.message = message;

        headerText = new TextLabel("Eine Nachricht von " + message.senderName, 2, Fonts.TITLE);

        String date = null;
        // With no date the date label gets null text.
        if (message.date != null) {
            date = message.date.describeRelative(false);
        }

        dateText = new TextLabel(date, 2, Fonts.NORMAL);

        // A place item exists only with a location. For kind 2 it shows the plain location below
        // the body; other kinds get a "(@ " label.
        if (message.location != null) {
            Action item = Action.create(106)
                                                 .put(Action.ID,    message.targetId)
                                                 .put(Action.SUB_ID, message.placeCategoryId);
            if (message.kind != 2) {
                item.label = "(@ " + message.location + ")";
                placeItem = new StatusItem(item, Font.STYLE_UNDERLINED);
            } else {
                item.label = message.location;
                placeItem = new StatusItem(item);
            }
        }

        if (previewText != null) {
            this.previewText = new TextLabel("Die Nachricht wird gesendet an: \n" + previewText, 2, Fonts.NORMAL);
        }

        bodyText = new TextLabel("\"" + message.body + "\"", 0, Fonts.NORMAL);

    }

    public void layout() {
        // Texts sit right of the avatar: the bar starts at x 3 and the text at avatar width + 6,
        // so width - 9 - avatar width ends the text at the bar's right edge, width - 3. For width
        // 240 and a 40 px avatar that is 191.
        headerText.setWidth(width - 9 - avatar.getWidth());
        dateText.setWidth(width - 9 - avatar.getWidth());
        bodyText.setWidth(width - 6);

        if (previewText != null) {
            previewText.setWidth(width - 6);
        }

        // The list is rebuilt on each layout. The place item, when present, is index 0, which
        // paint relies on for focus and for skipping it.
        entries = new EntryList(5);
        if (placeItem != null) {
            entries.add(placeItem);
        }

        // Kind 1 gets accept and reject entries (id 77 with sub id 2 and 1) in place of a reply; a
        // reply needs canReply, which comes from the sender's isActive. Delete and block (77 with
        // sub id 0) are always added.
        if (message.kind == 1) {
            entries.add(new StatusItem(Action.create(77, "Annehmen")
                                        .put(Action.ID, message.senderId).put(Action.SUB_ID, 2)));
            entries.add(new StatusItem(Action.create(77, "Ablehnen")
                                        .put(Action.ID, message.senderId).put(Action.SUB_ID, 1)));
        } else if (canReply) {
            entries.add(new StatusItem(Action.create(57, "Antwort")
                                        .put(Action.ID, message.id)));
        }

        entries.add(new StatusItem(Action.create(53, "Löschen")
                                    .put(Action.ID, message.id)));
        entries.add(new StatusItem(Action.create(77, "User sperren")
                                    .put(Action.ID, message.senderId).put(Action.SUB_ID, 0)));

        // Laying out counts as reading: viewed is set here, and toSummary then gives no icon.
        message.viewed=true;
    }

    public void addCommands(MenuState menu) {

        // In preview mode the menu button becomes send; otherwise inbox and friends are inserted
        // at the start of the menu ahead of the page's own commands.
        if (previewText != null) {
            menu.menuButton = Action.create(60, "Senden");
        } else {
            menu.menu.insert(0, Action.create(54, "Eingang"));
            menu.menu.insert(1, Action.create(41, "Freunde"));
        }

        super.addCommands(menu);
    }

    public void paint(Graphics g) {
        int x = 3;
        int y = top;

        int barpad = 3;
        int barRadius = 10;

        // The preview banner is one title-font line plus 6 px, and y moves 3 px further to leave a
        // gap below it.
        if (previewText != null) {
            g.setColor(0x990033);
            g.setFont(Fonts.TITLE);
            g.fillRoundRect(x, y,
                            width - 2 * barpad, g.getFont().getHeight() + 6,
                            barRadius, barRadius);

            g.setColor(0xffffff);
            g.drawString("Vorschau", width / 2, y + 3, Graphics.TOP | Graphics.HCENTER);

            y += g.getFont().getHeight() + 9;
        }

        // The bar fits the taller of the texts plus place item, or the avatar, plus 6 px. For
        // example, texts 30 and avatar 40 give 46.
        int barHeight = 0;

        barHeight += headerText.getHeight() + dateText.getHeight();
        if (placeItem != null) {
            barHeight += placeItem.getHeight(width);
        }
        if (barHeight < avatar.getHeight()) {
            barHeight = avatar.getHeight();
        }
        barHeight += 2 * 3;

        g.setColor(0xededed);
        g.fillRoundRect(x, y, width - 2 * barpad, barHeight,
                        barRadius, barRadius);

        g.drawImage(avatar, x, y + barpad, Graphics.TOP | Graphics.LEFT);

        int xt = x + avatar.getWidth() + barpad;
        int yt = y + barpad;

        g.setColor(0x333333);

        // Each paint call returns the height it used, so the date follows the header directly.
        yt += headerText.paint(xt, yt,
                              getClipTop(), getClipBottom(),
                              g);

        yt += dateText.paint(xt, yt,
                               getClipTop(), getClipBottom(),
                               g);

        // Except for kind 2 the place item is drawn inside the bar. Its height is already in
        // barHeight, so yt is not advanced.
        if (message.kind != 2
            && placeItem != null) {
            placeItem.paint(xt, yt,
                           width, visibleHeight,
                           entries.selected == 0, g);
        }

        // the body starts below the header bar, whatever was drawn inside it
        y += barHeight + 2 * barpad;

        g.setColor(0x333333);
        y += bodyText.paint(x, y,
                           getClipTop(), getClipBottom(),
                           g);

        if (message.kind == 2
            && placeItem != null) {
            y += placeItem.paint(width / 2, y,
                                width, visibleHeight,
                                entries.selected == 0, g);
        }

        y += 10;

        // In preview mode the entries are not drawn at all, only the recipient text in grey.
        if (previewText != null) {
            g.setColor(0x999999);
            y += previewText.paint(x, y,
                                  getClipTop(), getClipBottom(),
                                  g);
        } else {

            int optindex;

            if (placeItem != null) {
                optindex = 1;
            } else {
                optindex = 0;
            }

            // Index 0 is skipped when it holds the place item, which is drawn elsewhere.
            for (int i = optindex; i < entries.size(); i++) {
                y += entries.get(i).paint(width / 2, y,
                                          width, visibleHeight,
                                          entries.selected == i, g);
            }
        }

        y += 10;

        // contentHeight includes the preview banner, the bar and its padding, the body and both 10
        // px gaps.
        contentHeight = y - top;
    }

    public int getItemType() {
        return 4;
    }

    public String getKey() {
        // The key includes the message id, so each message has its own key.
        return "MessageView " + message.id;
    }
}
