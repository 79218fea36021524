// Stand-in for controlP5's Textarea: its text wrapped to its width; the mouse wheel scrolls it.
package controlP5;

import processing.core.PApplet;

public class Textarea extends Controller<Textarea> {

  float scroll;

  Textarea(ControlP5 cp5, String name) {
    super(cp5, name);
    h = 100;
  }

  public Textarea setText(String text) { this.text = text; return this; }

  @Override
  boolean press(float mx, float my) { return false; } // text takes no presses

  void scroll_by(int lines) { scroll = Math.max(0, scroll + lines * font.size); }

  @Override
  void draw(PApplet app) {
    app.clip(left(), top(), w, h);
    text_style(app, color_label);
    app.text(text, left(), top() - scroll, w, h + scroll);
    app.noClip();
  }
}
