/*
 * Builds and paints a detail page for one venue. The constructor fills the inherited entry list
 * with an optional audio guide link, builds an info table on the same list where phone and web
 * values become actions, adds an optional rating link and recommendation, and prepares the review
 * labels. layout sizes the labels, and paint draws boxed sections top to bottom and stores the
 * content height. Inside the guide, addCommands offers check-in or check-out, sending and a map,
 * and handleCommand flips checkedIn so the menu follows. Previous and next step through the shared
 * place list, skipping rows with a negative id.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VenueItem extends Page {
    /**
     * Selects between the guide menu and the Senden/Zurück buttons, and gates previous/next
     * navigation.
     */
    private boolean inGuide;
    /**
     * The user's own review; when set it is listed first in colour 0x990033 and hides the rating
     * link, community rating, highlight and info table.
     */
    private String reviewText;
    private Category venue;
    private ItemSource placeList;
    private TextLabel nameLabel;
    private TextLabel addressLabel;
    private Image icon;
    private DetailTable infoList;
    private TextLabel[] reviews;
    private TextLabel friendsLabel;
    private boolean checkedIn;

    /**
     * Entry indexes, -1 when that entry was not added.
     */
    private int ratingIndex = -1;
    private int audioIndex = -1;

    public VenueItem(Category v, boolean checkedIn, ItemSource placeList, boolean inGuide, String reviewText) {
        super(null, v.categoryId);

        this.venue = v;
        this.checkedIn = checkedIn;
        this.placeList = placeList;
        this.inGuide = inGuide;
        this.reviewText = reviewText;

        this.icon = v.getIcon();
        this.nameLabel = new TextLabel(v.name, 2, Fonts.TITLE);
        this.addressLabel = new TextLabel(v.address, 2, Fonts.NORMAL);

        this.entries = new EntryList(-1);
        if (v.hasAudioGuide) {
            Action c = Action.create(88, "Audio Guide");
            c.put(Action.SUB_ID, v.id);
            c.put(Action.TEXT, v.name);
            this.audioIndex = this.entries.add(new StatusItem(c, Font.STYLE_UNDERLINED));
        }

        // The table is built on the same entry list; paint uses its rowCount to find where later
        // entries start.
        this.infoList = new DetailTable(Fonts.NORMAL, this.entries);
        String[] keys = v.getInfoKeys();
        for (int i = 0; i < keys.length; i++) {
            String k = keys[i];
            String val = v.getInfo(k);
            // Keys with an empty value produce no row.
            if (Utils.isEmpty(val)) {
                continue;
            }
            // A phone row shows the number itself as its label. A web row shows a fixed label and
            // carries the address only in TEXT. SUB_ID 1 or 2 tells the two apart.
            if (k.equals("Telefon:")) {
                Action c = Action.create(10, val);
                c.put(Action.TEXT, val);
                c.put(Action.SUB_ID, 1);
                this.infoList.addRow(k, c);
                continue;
            }
            if (k.equals("Web:")) {
                Action c = Action.create(10, "Webseite");
                c.put(Action.TEXT, val);
                c.put(Action.SUB_ID, 2);
                this.infoList.addRow(k, c);
                continue;
            }
            this.infoList.addRow(k, val);
        }

        // The rating link exists only for a non-preview venue the user has not reviewed yet.
        if (!v.isPreview && reviewText == null) {
            Action c = Action.create(70, "Beurteile diesen Ort!");
            c.put(Action.ID, v.id);
            c.put(Action.SUB_ID, v.categoryId);
            this.ratingIndex = this.entries.add(new StatusItem(c, Font.STYLE_UNDERLINED));
        }
        if (v.recommendation != null) {
            this.entries.add(v.recommendation);
        }

        this.friendsLabel = new TextLabel("Leute denen es hier gefallen hat fanden auch diese Locations gut:", 2, Fonts.NORMAL);
        this.friendsLabel.setStyle(Font.STYLE_UNDERLINED);

        // One label per venue review plus one for the own review: 2 venue reviews and own text
        // give 3 labels, own text at index 0.
        int revCount = v.reviews.size();
        if (reviewText != null) {
            revCount++;
        }
        // With nothing to show, a single placeholder label is made and the constructor ends early.
        if (revCount == 0) {
            this.reviews = new TextLabel[1];
            this.reviews[0] = new TextLabel("Diese Location wurde noch nicht bewertet", 0, Fonts.NORMAL);
            return;
        }
        this.reviews = new TextLabel[revCount];
        int startIdx = 0;
        // the user's own review text comes first and is highlighted
        if (reviewText != null) {
            this.reviews[startIdx] = new TextLabel(reviewText, 0, Fonts.NORMAL);
            this.reviews[startIdx++].setColor(0x990033);
        }
        for (int j = 0; j < v.reviews.size(); j++) {
            this.reviews[startIdx++] = new TextLabel(v.getReview(j).getText(), 0, Fonts.NORMAL);
        }
    }

    public void layout() {
        int labelWidth = this.width;
        // Text sits right of the icon: width 240 and a 32 px icon leave 206, and name and address
        // get 206 - 12 = 194.
        if (this.icon != null) {
            labelWidth -= this.icon.getWidth() + 2;
        }
        this.nameLabel.setWidth(labelWidth - 12);
        this.addressLabel.setWidth(labelWidth - 12);
        this.friendsLabel.setWidth(this.width - 6);
        this.infoList.layout();

        // Widths are applied in the order the constructor filled the array. When the venue has no
        // reviews, index 0 holds either the placeholder or the own review, so sizing that one
        // label covers both cases.
        int revCount = this.venue.reviews.size();
        if (revCount == 0) {
            this.reviews[0].setWidth(this.width - 12);
        } else {
            int startIdx = 0;
            if (this.reviewText != null) {
                this.reviews[startIdx++].setWidth(this.width - 12);
            }
            for (int i = 0; i < revCount; i++) {
                this.reviews[startIdx++].setWidth(this.width - 12);
            }
        }
        // The subtitle is only updated when the place list can select this venue's id.
        if (this.placeList != null && this.placeList.select(this.venue.id))
            this.titleBar.subtitle = this.placeList.getPositionText();
    }

    public void addCommands(MenuState menu) {
        if (this.inGuide) {
            Action c;
            // Check-out or check-in is offered depending on checkedIn; both carry the venue id,
            // category id, name and a success message naming the venue.
            if (this.checkedIn) {
                c = Action.create(14, "Check-out");
                c.put(Action.SUCCESS_MESSAGE, "Du hast jetzt aus dem " + this.venue.name + " ausgecheckt");
                c.put(Action.ID, this.venue.id);
                c.put(Action.SUB_ID, this.venue.categoryId);
                c.put(Action.TEXT, this.venue.name);
                menu.addItem(c);
            } else {
                c = Action.create(13, "Check-in");
                c.put(Action.SUCCESS_MESSAGE, "Du bist jetzt im " + this.venue.name + " eingecheckt");
                c.put(Action.ID, this.venue.id);
                c.put(Action.SUB_ID, this.venue.categoryId);
                c.put(Action.TEXT, this.venue.name);
                menu.addItem(c);
            }

            c = Action.create(62, "An Freund schicken");
            c.put(Action.ID, this.venue.id);
            c.put(Action.SUB_ID, this.venue.categoryId);
            menu.addItem(c);

            // The map item is added only when a latitude is present; latitude goes in EXTRA and
            // longitude in DATA.
            if (!Utils.isEmpty(this.venue.latitude)) {
                Action m = Action.create(31, "Stadtplan");
                m.put(Action.EXTRA, this.venue.latitude);
                m.put(Action.DATA, this.venue.longitude);
                m.put(Action.TEXT, this.venue.name);
                menu.addItem(m);
            }

        } else {
            // Outside the guide no menu items are added; the menu and back buttons are replaced
            // instead.
            menu.menuButton = Action.create(104, "Senden");
            menu.backButton = Action.create(8, "Zurück");
        }

        super.addCommands(menu);
    }

    public Action handleCommand(Action cmd) {
        // Tracking check-in here makes the next addCommands offer the opposite action; the command
        // is still passed on to the superclass.
        if (cmd.id == 13) {
            this.checkedIn = true;
        } else if (cmd.id == 14) {
            this.checkedIn = false;
        }
        return super.handleCommand(cmd);
    }

    /**
     * Keyed by venue name, so two venues with the same name share a key.
     */
    public String getKey() {
        return "Venue: " + this.venue.name;
    }

    public void paint(Graphics g) {
        int textColor = 0x333333;
        // Preview venues draw name and address in 0x990033 and get a banner on top.
        if (this.venue.isPreview) {
            textColor = 0x990033;
        }

        Image starIcon = Utils.loadImage("/redStar.png");

        int y = this.top;

        if (this.venue.isPreview) {
            int arcSize = 10;

            g.setColor(0x990033);
            g.setFont(Fonts.BOLD);
            g.fillRoundRect(3, y, this.width - 6, g.getFont().getHeight() + 6, arcSize, arcSize);
            g.setColor(0xffffff);
            g.drawString("Vorschau", this.width / 2, y + 3, Graphics.TOP | Graphics.HCENTER);
            // The banner box is font height + 6 tall; y moves 3 px further to leave a gap below
            // it.
            y += g.getFont().getHeight() + 9;
        }

        // The grey box fits name and address, or the icon plus 6 px if taller, plus 6 px padding:
        // 20 + 16 = 36 against a 48 px icon gives 54 + 6 = 60.
        int infoHeight = this.nameLabel.getHeight() + this.addressLabel.getHeight();
        if (infoHeight < this.icon.getHeight() + 6) {
            infoHeight = this.icon.getHeight() + 6;
        }
        infoHeight += 6;

        g.setColor(0xededed);
        g.fillRoundRect(3, y, this.width - 6, infoHeight, 10, 10);
        int bY = 3;
        int bX = 6;
        g.drawImage(this.icon, bX, y + bY, Graphics.TOP | Graphics.LEFT);
        bX += this.icon.getWidth() + 2;

        g.setColor(textColor);

        bY += this.nameLabel.paint(bX, y + bY, getClipTop(), getClipBottom(), -1, g);
        bY += this.addressLabel.paint(bX, y + bY, getClipTop(), getClipBottom(), -1, g);

        y += infoHeight + 8;
        if (this.audioIndex != -1) {
            Image audioIcon = Utils.loadImage("/audio.png");
            g.drawImage(audioIcon, 3, y, Graphics.TOP | Graphics.LEFT);
            int audioX = 6 + audioIcon.getWidth();
            // The audio entry is painted right of its icon, its width reduced by that x offset and
            // a 3 px margin; the row is at least as tall as the icon.
            int audioHeight = this.entries.get(this.audioIndex).paint(audioX, y, this.width - (audioX + 3), this.visibleHeight, this.entries.selected == this.audioIndex, g);
            if (audioHeight < audioIcon.getHeight()) {
                audioHeight = audioIcon.getHeight();
            }
            y += audioHeight + 8;
        }

        // The community rating box, the highlight box and the info table are all skipped for
        // preview venues and when the user has written a review.
        if (this.venue.communityRating != null && this.reviewText == null && !this.venue.isPreview) {
            g.setFont(Fonts.BOLD);
            int ratingBoxHeight = g.getFont().getHeight() + 6;

            g.setColor(0xededed);
            g.fillRoundRect(3, y, this.width - 6, ratingBoxHeight, 10, 10);

            g.setColor(textColor);

            int ratingPadding = 3;
            int ratingLeft = 9;
            int ratingTop = y + ratingPadding;

            g.setFont(Fonts.NORMAL);
            g.drawString("Community Bewertung:", ratingLeft, ratingTop, Graphics.TOP | Graphics.LEFT);

            if (!this.venue.isPreview) {
                g.setColor(0);
            }
            int rightPadding = 6;
            int ratingRight = this.width - rightPadding;

            g.setFont(Fonts.BOLD);
            // The rating is drawn right-aligned 6 px from the edge as value/10.
            g.drawString(this.venue.communityRating + "/10", ratingRight, ratingTop, Graphics.TOP | Graphics.RIGHT);

            y += ratingBoxHeight + 8;
        }

        String status = this.venue.getHighlight();
        if (status != null && this.reviewText == null && !this.venue.isPreview) {
            g.setFont(Fonts.NORMAL);

            g.setColor(0xffe0b2);
            int msgBoxHeight = g.getFont().getHeight() + 6;
            g.fillRoundRect(3, y, this.width - 6, msgBoxHeight, 10, 10);

            int statusXOff = 6;
            // The star is centred vertically in the box: y + half the box height - half the star
            // height.
            g.drawImage(starIcon, statusXOff, y + msgBoxHeight / 2 - starIcon.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            statusXOff += starIcon.getWidth() + 2;
            g.setColor(0x333333);
            g.drawString(status, statusXOff, y + 3, Graphics.TOP | Graphics.LEFT);

            y += msgBoxHeight + 8;
        }

        if (this.reviewText == null && !this.venue.isPreview) {
            y += this.infoList.paint(6, y, this.width, getClipTop(), getClipBottom(), this.entries.selected, g);
            y += 8;
        }

        g.setFont(Fonts.BOLD);
        int headBoxH = g.getFont().getHeight() + 6;
        g.setColor(0xededed);
        g.fillRoundRect(3, y, this.width - 6, headBoxH, 10, 10);

        g.setColor(0x333333);

        g.drawString("Reviews", 9, y + 3, Graphics.TOP | Graphics.LEFT);
        y += headBoxH + 8;

        // entries after the info table and the rating link are the recommendations
        int selectionIndex = this.infoList.rowCount;
        if (this.ratingIndex != -1) {
            y += this.entries.get(this.ratingIndex).paint(6, y, this.width - 12, this.visibleHeight, this.entries.selected == this.ratingIndex, g);
            y += 8;
            selectionIndex++;
        }

        for (int i = 0; i < this.reviews.length; i++) {
            TextLabel label = this.reviews[i];

            g.setColor(0x333333);

            y += label.paint(6, y, getClipTop(), getClipBottom(), -1, g);
            y += 8;
        }

        // The section header and explanatory label appear only when such entries exist; each entry
        // is followed by 2 px.
        if (this.entries.size() > selectionIndex) {
            g.setFont(Fonts.BOLD);
            int leftPad = 6;
            headBoxH = g.getFont().getHeight() + 6;

            g.setColor(0xededed);
            g.fillRoundRect(3, y, this.width - 6, headBoxH, 10, 10);

            g.setColor(0x333333);
            g.drawString("Wohin danach", leftPad, y + 3, Graphics.TOP | Graphics.LEFT);
            y += headBoxH + 8;

            g.setColor(0x333333);
            y += this.friendsLabel.paint(leftPad, y, getClipTop(), getClipBottom(), -1, g);
            y += 3;

            for (int i = selectionIndex; i < this.entries.size(); i++) {
                y += this.entries.get(i).paint(leftPad, y, this.width - 12, this.visibleHeight, this.entries.selected == i, g) + 2;
            }

        }

        y += 8;
        // Content height runs from top to the final y, including an 8 px bottom gap.
        this.contentHeight = y - this.top;
    }

    public boolean hasPrevious() {
        // Navigation is offered only inside the guide, with a place list holding more than one
        // entry.
        if (!this.inGuide || this.placeList == null) {
            return false;
        }
        return this.placeList.size() > 1;
    }

    public boolean hasNext() {
        if (!this.inGuide || this.placeList == null) {
            return false;
        }
        return this.placeList.size() > 1;
    }

    /**
     * Steps back past rows with a negative id. This loop only ends if the list holds at least
     * one entry with a non-negative id.
     */
    public Action getPrevCommand() {
        int ci = this.placeList.previousIndex();
        while (this.placeList.get(ci).id < 0) {
            ci = this.placeList.indexBefore(ci);
        }
        // Action 106 carries the chosen list index and the list object itself rather than a venue
        // id; transition 21 marks the backward step.
        Action c = Action.create(106);
        c.put(Action.INDEX, ci);
        c.put(Action.DATA, this.placeList);
        c.transition = 21;
        return c;
    }

    /**
     * Same as getPrevCommand, stepping forward; the two directions differ only in transition.
     */
    public Action getNextCommand() {
        int ci = this.placeList.nextIndex();
        while (this.placeList.get(ci).id < 0) {
            ci = this.placeList.indexAfter(ci);
        }
        Action c = Action.create(106);
        c.put(Action.INDEX, ci);
        c.put(Action.DATA, this.placeList);
        c.transition = 22;
        return c;
    }

    public boolean isInGuide() {
        return this.inGuide;
    }
}
