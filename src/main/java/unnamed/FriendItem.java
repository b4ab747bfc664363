/*
 * Builds and paints a profile page for one Mate. The constructor fills the inherited entry list in
 * a fixed order: an optional friend link, an optional check-in entry, then action entries chosen
 * by the mate's kind, active state and blocked flag. The stored indexes let paint find each of
 * these again. paint draws a grey rounded header with photo, name, status lines and friend link,
 * then the body below it, and records the content height. Previous and next build action 66 for
 * the neighbouring item in the shared friends source.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FriendItem extends Page {
    public Mate friend;

    // locationIndex value when the check-in is only shown as a nearby location
    public int noneIndex = -22;
    /**
     * Both bounds are set to the entry count right after the friend link and check-in entry, so
     * entries from favoritesStart on are the action entries; paint treats the range locationsStart
     * to favoritesStart as the favourite places section.
     */
    public int locationsStart;
    public int favoritesStart;
    /**
     * Indexes into entries, or -1 when that entry was never added; locationIndex may also hold
     * noneIndex.
     */
    public int friendIndex = -1;
    public int locationIndex = -1;

    private ItemSource friends;
    public TextLabel nameLabel;
    public TextLabel statusLabel;

    public FriendItem(ItemSource friends, Mate f) {
        super(null, 11);
        this.friend = f;
        this.friends = friends;

        this.nameLabel = new TextLabel(f.getDisplayName(), 0, Fonts.TITLE);
        this.entries = new EntryList(10);
        if (f.friendLink != null) {
            // add returns the new entry's position, which paint later passes to get and compares
            // with the selected index.
            this.friendIndex = this.entries.add(f.friendLink);
        }
        if (f.mateStatus != null) {
            String status = f.mateStatus.getStatusText();
            if (status != null) {
                this.statusLabel = new TextLabel(status, 0, Fonts.NORMAL);
                this.statusLabel.setStyle(1);
            }

            StatusItem checkin = f.mateStatus.buildPlaceMessage();
            if (checkin != null) {
                // For kind 4 the check-in is not added as a selectable entry; the sentinel makes
                // paint draw a fixed centred text instead.
                if (f.kind == 4) {
                    this.locationIndex = this.noneIndex;
                } else {
                    this.locationIndex = this.entries.add(checkin);
                }
            }
        }

        this.locationsStart = this.entries.size();
        this.favoritesStart = this.entries.size();

        // A kind 0 mate gets no action entries at all. Kinds 2 and 3 add the invite action; the
        // block action is added for every other kind, with SUB_ID 4 for unblocking and 0 for
        // blocking.
        if (f.kind != 0) {
            if (f.isActive()) {
                this.entries.add(new StatusItem(Action.create(64, "Nachricht schreiben").put(Action.ID, f.mateId).put(Action.SUB_ID, 0)));
            }

            if (f.kind == 2 || f.kind == 3) {
                this.entries.add(new StatusItem(Action.create(64, "Zu Deinem Netzwerk einladen").put(Action.ID, f.mateId).put(Action.SUB_ID, 1)));
            }

            if (f.blocked) {
                this.entries.add(new StatusItem(Action.create(77, "User entsperren").put(Action.ID, f.mateId).put(Action.SUB_ID, 4)));
            } else {
                this.entries.add(new StatusItem(Action.create(77, "User sperren").put(Action.ID, f.mateId).put(Action.SUB_ID, 0)));
            }
        }
    }

    public void layout() {
        // The name wraps beside the photo: with width 176 and a 48 px photo it gets 176 - 48 - 9 =
        // 119 px.
        this.nameLabel.setWidth(this.width - this.friend.getPhoto().getWidth() - 9);
        if (this.statusLabel != null)
            this.statusLabel.setWidth(this.width - 6);
    }

    public void addCommands(MenuState menu) {
        // Inserted at position 0 before the superclass adds its commands, so it comes first.
        menu.menu.insert(0, Action.create(41, "Freunde"));
        super.addCommands(menu);
    }

    public void paint(Graphics g) {
        int iXOff = 3;
        int itemTop = this.top;

        Image picture = this.friend.getPhoto();

        // The header reserves the name plus one small-font line whether or not a status is drawn,
        // adds the friend link block when present, is at least the photo's height, then gets 6 px
        // padding; name 20 + small 12 = 32 against a 48 px photo gives 48 + 6 = 54.
        int headerHeight = this.nameLabel.getHeight() + Fonts.SMALL.getHeight();
        if (this.friendIndex != -1) {
            headerHeight += Fonts.NORMAL.getHeight() + this.entries.get(this.friendIndex).getHeight(this.width);
        }
        if (headerHeight < picture.getHeight()) {
            headerHeight = picture.getHeight();
        }
        headerHeight += 6;

        g.setColor(0xededed);
        g.fillRoundRect(3, itemTop, this.width - 6, headerHeight, 10, 10);

        int iYOff = itemTop + 3;
        g.drawImage(picture, iXOff, iYOff, Graphics.TOP | Graphics.LEFT);
        iXOff += picture.getWidth() + 3;

        g.setColor(0x333333);
        iYOff += this.nameLabel.paint(iXOff, iYOff, getClipTop(), getClipBottom(), g);

        // friend.status is a separate one-line string drawn in the header, not the wrapped
        // statusLabel shown below.
        if (this.friend.status != null) {
            g.setColor(0x666666);
            g.setFont(Fonts.SMALL);
            g.drawString(this.friend.status, iXOff, iYOff, Graphics.TOP | Graphics.LEFT);
            iYOff += g.getFont().getHeight();
        }

        if (this.friend.kind == 3) {
            g.setColor(0x666666);
            g.setFont(Fonts.SMALL);
            g.drawString("...möchte mit Dir flirten", iXOff, iYOff, Graphics.TOP | Graphics.LEFT);
            iYOff += g.getFont().getHeight();
        }

        if (this.friendIndex != -1) {
            g.setColor(0x666666);
            g.setFont(Fonts.NORMAL);
            g.drawString("Ein Freund von:", iXOff, iYOff, Graphics.TOP | Graphics.LEFT);
            iYOff += g.getFont().getHeight();

            StatusItem friendLink = this.entries.get(this.friendIndex);
            // The link's style is set to underlined on every paint, before it is drawn.
            friendLink.setStyle(Font.STYLE_UNDERLINED);

            iYOff += friendLink.paint(iXOff, iYOff, this.width, this.visibleHeight, this.entries.selected == this.friendIndex, g);
        }

        iXOff = 3;
        iYOff = itemTop + (headerHeight + 6);

        if (this.statusLabel != null) {
            g.setColor(0x666666);
            iYOff += this.statusLabel.paint(this.width / 2, iYOff, getClipTop(), getClipBottom(), g);
        }

        if (this.locationIndex != -1) {
            // The sentinel case has no entry to paint, so a fixed string is drawn and only its
            // font height is added.
            if (this.locationIndex == this.noneIndex) {
                g.setColor(0x666666);
                g.setFont(Fonts.NORMAL);
                g.drawString("einer Location in der N\u00e4he", this.width / 2, iYOff, Graphics.TOP | Graphics.HCENTER);
                iYOff += g.getFont().getHeight();
            } else {
                iYOff += this.entries.get(this.locationIndex).paint(this.width / 2, iYOff, this.width, this.visibleHeight, this.entries.selected == this.locationIndex, g);
            }

        }

        iYOff += 10;

        // Each entry returns its painted height, which moves y down; an entry is highlighted when
        // its index equals the list's selected index.
        for (int i = this.favoritesStart; i < this.entries.size(); i++) {
            iYOff += this.entries.get(i).paint(this.width / 2, iYOff, this.width, this.visibleHeight, this.entries.selected == i, g);
        }

        if (this.favoritesStart > this.locationsStart) {
            g.setFont(Fonts.BOLD);
            int titleHeight = g.getFont().getHeight() + 6;
            g.setColor(0xededed);
            g.fillRect(iXOff, iYOff, this.width, titleHeight);

            iXOff = 3;

            g.setColor(0x333333);
            g.drawString("Lieblingsorte", iXOff, iYOff + 3, Graphics.TOP | Graphics.LEFT);
            iYOff += titleHeight + 4;

            for (int i = this.locationsStart; i < this.favoritesStart; i++) {
                iYOff += this.entries.get(i).paint(iXOff, iYOff, this.width, this.visibleHeight, this.entries.selected == i, g);
            }
        }

        // Measured from top to the final y, covering the header, body and any section drawn.
        this.contentHeight = iYOff - this.top;
    }

    public String getKey() {
        return "Profile " + this.friend.mateId;
    }

    public int getItemType() {
        return 1;
    }

    public boolean hasPrevious() {
        // Both directions are offered only when a friends source exists and holds more than one
        // item.
        if (this.friends == null) {
            return false;
        }
        return this.friends.size() > 1;
    }

    public boolean hasNext() {
        if (this.friends == null) {
            return false;
        }
        return this.friends.size() > 1;
    }

    /**
     * Uses the id of the item at the source's previous index; transition 21 here and 22 in
     * getNextCommand tell the directions apart.
     */
    public Action getPrevCommand() {
        Action c = Action.create(66);
        c.put(Action.ID, this.friends.get(this.friends.previousIndex()).id);
        c.transition = 21;
        return c;
    }

    public Action getNextCommand() {
        Action c = Action.create(66);
        c.put(Action.ID, this.friends.get(this.friends.nextIndex()).id);
        c.transition = 22;
        return c;
    }
}
