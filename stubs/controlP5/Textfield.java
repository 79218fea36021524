// Stand-in for controlP5's Textfield: a press gives it the keyboard, ENTER broadcasts its text.
package controlP5;

import processing.core.PApplet;

public class Textfield extends Controller<Textfield> {

  boolean auto_clear = true;

  Textfield(ControlP5 cp5, String name) { super(cp5, name); }

  public Textfield setValue(String text) {
    this.text = text;
    cp5.broadcast(this);
    return this;
  }

  public Textfield setText(String text) { this.text = text; return this; }

  public Textfield setAutoClear(boolean auto_clear) { this.auto_clear = auto_clear; return this; }

  @Override
  void pressed() { cp5.keyboard_focus = this; }

  void type(char key) {
    if (key == PApplet.BACKSPACE) {
      if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
    } else if (key == PApplet.ENTER || key == PApplet.RETURN) {
      cp5.broadcast(this);
      if (auto_clear) text = "";
    } else {
      // Typed characters always go at the end, whereas controlP5's Textfield inserts them at its
      // cursor.
      text += key;
    }
  }

  @Override
  void draw(PApplet app) {
    super.draw(app);
    if (cp5.keyboard_focus == this) {
      app.stroke(color_active);
      app.noFill();
      app.rect(left(), top(), w, h);
    }
    text_style(app, color_label);
    app.text(text, left() + 4, top() + 3);
  }
}
