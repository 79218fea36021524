// Stand-in for controlP5's Textlabel: draws its text.
package controlP5;

import processing.core.PApplet;

public class Textlabel extends Controller<Textlabel> {

  Textlabel(ControlP5 cp5, String name) { super(cp5, name); }

  @Override
  boolean press(float mx, float my) { return false; } // text takes no presses

  @Override
  void draw(PApplet app) {
    text_style(app, color_label);
    app.text(label, left(), top());
  }
}
