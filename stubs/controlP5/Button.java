// Stand-in for controlP5's Button: a press broadcasts it; its label stands in its middle.
package controlP5;

import processing.core.PApplet;

public class Button extends Controller<Button> {

  Button(ControlP5 cp5, String name) { super(cp5, name); }

  @Override
  void draw(PApplet app) {
    app.noStroke();
    app.fill(color_foreground);
    app.rect(left(), top(), w, h);
    text_style(app, color_label);
    app.textAlign(PApplet.CENTER, PApplet.CENTER);
    app.text(label, left() + w / 2f, top() + h / 2f);
  }
}
