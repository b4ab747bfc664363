/*
 * Shows one rating row for each label of a place's category, each row with five dots. The user
 * moves a cursor between rows and a slider along them. Chosen values go into the shared state as 1
 * to 5, with 0 for unrated, so they survive leaving the screen. paint records which row is the
 * price row, and handleKey and canEnter rely on that index. Keys handled before the first paint
 * therefore treat no row as the price row.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class RatingScreen extends Page {
  public ListState state;
  public ItemList items;
  public int cursor = 0;
  public int priceIndex = -1;
  public int ratingValue = 2; // Bereich: 0-4 oder 1-3
  /**
   * Width of the widest label, so the dots start to the right of every label.
   */
  public int sliderX;

  public RatingScreen(ListState state) {
    super(state.place.name, state.place.categoryId);
    this.state = state;
    if (state.options == null) {
      state.options = new ListOptions();
    }
    state.options.enabled = true;
    items = Utils.ratingRows(state.place.categoryId);
    for (int i = 0; i < items.size(); i++) {
      String item = (String) items.get(i);
      int width = TextLabel.stringWidth(item, Fonts.SMALL);
      if (width > sliderX) sliderX = width;
    }
    if (state.values == null) {
      state.values = new int[items.size()];
      for (int i = 0; i < items.size(); i++) {
        state.values[i] = 0;
      }
    }
  }

  public void onEnter() {
  }

  public String getKey() {
    return "Ratings";
  }

  public void addCommands(MenuState menu) {
    menu.menuButton = Action.create(49, "Weiter");
    super.addCommands(menu);
  }

  public void paint(Graphics g) {
    int x = 3;
    int y = top;
    // The space right of the labels is split into ten steps. Dot j sits at sliderX + (2j+1)·step,
    // so the dots fall on odd steps and the - and + signs on steps 2 and 8. With width 200 and
    // sliderX 60, step is 14 and the dots sit at 74, 102, 130, 158 and 186.
    int step = (width - sliderX) / 10;
    g.setFont(Fonts.SMALL);

    int top = y + 10;

    for (int i = 0; i < items.size(); i++) {
      String item = (String) items.get(i);
      if (cursor == i) {
        g.setColor(0x333333);
      }
      else {
        g.setColor(0x999999);
      }
      g.drawString(item, x, y, Graphics.LEFT|Graphics.TOP);

      if (cursor == i) {
        g.setColor(0x990033);
        int baseline = g.getFont().getBaselinePosition();
        int textWidth = TextLabel.stringWidth(item, g.getFont());
        g.fillRect(x, y + baseline + 2, textWidth, 2);
      }
      int yPos = y + (g.getFont().getHeight() / 2);
      if ((state.place.categoryId != 0) && item.equals("Preis")) {
        priceIndex = i;
      }
      for (int j = 0; j < 5; j++) {
        int xPos = sliderX + step + (j * 2 * step);
        // The price row leaves out its first and last dot. A dot is filled when its 1-based
        // position equals the stored value, and highlighted when it is the slider position on the
        // cursor row.
        if (priceIndex != i || (j != 0 && j != 4)) {
          drawDot(xPos, yPos, j + 1 == state.values[i], ratingValue == j && cursor == i, g);
        }
      }
      y = yPos + (g.getFont().getHeight() / 2 + 2);
    }
    int rowEnd = y - 2;
    int labelY = rowEnd - ((rowEnd - top) / 2) - (g.getFont().getHeight() / 2);
    g.setColor(0x333333);
    g.drawString("-", sliderX + 2 * step, labelY,
                 Graphics.TOP | Graphics.HCENTER);
    g.drawString("+", sliderX + 8 * step, labelY,
                 Graphics.TOP | Graphics.HCENTER);
  }

  private void drawDot(int x, int y, boolean solid, boolean selected, Graphics g) {
    final int diameter = g.getFont().getHeight();

    g.setColor(0x999999);
    if (selected) {
      g.setColor(0x990033);
    }
    int ringDiameter = diameter - 4;
    if (selected) {
      ringDiameter = diameter - 2;
    }
    g.fillArc(x - (ringDiameter / 2), y - (ringDiameter / 2), ringDiameter, ringDiameter, 0, 360);

    int dotDiameter = diameter - 6;
    if (solid)
      g.setColor(0xffc002);
    else
      g.setColor(0xffffff);
    g.fillArc(x - (dotDiameter / 2), y - (dotDiameter / 2), dotDiameter, dotDiameter, 0, 360);
  }

  // the price row has no first and last dot, so the cursor enters it only with the slider between
  private boolean canEnter(int row) {
    return row != priceIndex || (ratingValue > 0 && ratingValue < 4);
  }

  public Action handleKey(int action) {
    int rightEnd = 4;

    if (action == Canvas.FIRE) {
      // Pressing fire on the value already chosen clears it to 0. Otherwise the value is stored
      // and the cursor moves on to the next row, if that row can be entered.
      if (state.values[cursor] == ratingValue + 1) {
        state.values[cursor] = 0;
      }
      else {
        state.values[cursor] = ratingValue + 1;
        if(cursor < items.size() - 1 && canEnter(cursor + 1))
          cursor++;
      }
      return Action.create(75);

    } else if (action == Canvas.RIGHT) {
      // On the price row the slider stops at 3 here and at 1 on the left, matching the dots drawn
      // there.
      if(cursor == priceIndex) rightEnd = 3;
      if (ratingValue < rightEnd) {
        ratingValue++;
      }
      return Action.create(75);

    } else if (action == Canvas.LEFT) {
      int leftEnd = 0;
      if(cursor == priceIndex) leftEnd = 1;
      if (ratingValue > leftEnd) {
        ratingValue--;
      }
      return Action.create(75);

    } else if (action == Canvas.UP) {
      if (cursor > 0) {
        if (canEnter(cursor - 1))
          cursor--;
      }
      return Action.create(75);

    } else if (action == Canvas.DOWN) {
      if (cursor < items.size() - 1 && canEnter(cursor + 1)) {
        cursor++;
      }
      return Action.create(75);

    } else
      return null;
  }
}
