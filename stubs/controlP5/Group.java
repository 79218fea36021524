// Stand-in for controlP5's Group: a bar with its label that opens and closes the controls placed
// in it; its position is the top-left of its content, with the bar directly above.
package controlP5;

import processing.core.PApplet;

public class Group extends ControlGroup<Group> {

  boolean open = true;
  int bar_height = 10;
  int background_color = 0x66000000;

  Group(ControlP5 cp5, String name) {
    super(cp5, name);
    h = 100;
  }

  public Group setBackgroundColor(int colour) { background_color = colour; return this; }

  public Group setBackgroundHeight(int h) { this.h = h; return this; }

  public Group setBarHeight(int bar_height) { this.bar_height = bar_height; return this; }

  public Group close() { open = false; return this; }

  @Override
  void pick(Toggle item) {}

  // a press on the bar opens or closes the group
  @Override
  boolean press(float mx, float my) {
    if (mx < left() || mx >= left() + w || my < top() - bar_height || my >= top()) return false;
    open = !open;
    return true;
  }

  @Override
  void draw(PApplet app) {
    app.noStroke();
    app.fill(color_foreground);
    app.rect(left(), top() - bar_height, w, bar_height);
    text_style(app, color_label);
    app.textAlign(PApplet.LEFT, PApplet.CENTER);
    app.text(label, left() + 4, top() - bar_height / 2f);
    if (open) {
      app.fill(background_color);
      app.rect(left(), top(), w, h);
    }
  }
}
