// Stand-in for controlP5's Controller: the name, place, size, label, font and colours that each control shares.
package controlP5;

import processing.core.PApplet;

public class Controller<T> {

  final ControlP5 cp5;
  final String name;
  String label;
  String text = "";
  float value;
  float x, y;
  int w = 100, h = 20;
  ControlFont font;
  int color_foreground = 0xff2a5a7a, color_active = 0xff4aa8e0, color_label = 0xffffffff;
  Group group; // null when placed on the window itself
  boolean broadcast = true;

  Controller(ControlP5 cp5, String name) {
    this.cp5 = cp5;
    this.name = name;
    label = name;
    font = cp5.default_font;
  }

  @SuppressWarnings("unchecked")
  T self() {
    return (T) this;
  }

  public String getName() { return name; }

  public float getValue() { return value; }

  public String getStringValue() { return text; }

  public T setBroadcast(boolean broadcast) { this.broadcast = broadcast; return self(); }

  public T setLabel(String label) { this.label = label; return self(); }

  public T setCaptionLabel(String label) { return setLabel(label); }

  public T setSize(int w, int h) { this.w = w; this.h = h; return self(); }

  public T setWidth(int w) { this.w = w; return self(); }

  public T setPosition(float x, float y) { this.x = x; this.y = y; return self(); }

  public T setFont(ControlFont font) { this.font = font; return self(); }

  public T setGroup(Group group) { this.group = group; return self(); }

  public T setColorForeground(int colour) { color_foreground = colour; return self(); }

  public T setColorActive(int colour) { color_active = colour; return self(); }

  public T setColorLabel(int colour) { color_label = colour; return self(); }

  // position on the window: inside a group, x and y count from the group's content
  float left() { return group == null ? x : group.left() + x; }

  float top() { return group == null ? y : group.top() + y; }

  boolean shown() { return group == null || (group.open && group.shown()); }

  boolean over(float mx, float my) {
    return mx >= left() && mx < left() + w && my >= top() && my < top() + h;
  }

  // true when the press is taken by this control
  boolean press(float mx, float my) {
    if (!over(mx, my)) return false;
    pressed();
    return true;
  }

  void pressed() { cp5.broadcast(this); }

  // a box with the label below it
  void draw(PApplet app) {
    app.noStroke();
    app.fill(color_foreground);
    app.rect(left(), top(), w, h);
    text_style(app, color_label);
    app.text(label, left(), top() + h + 4);
  }

  void text_style(PApplet app, int colour) {
    app.textFont(font.font, font.size);
    app.textAlign(PApplet.LEFT, PApplet.TOP);
    app.fill(colour);
  }
}
