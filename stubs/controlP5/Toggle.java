// Stand-in for controlP5's Toggle: one item of a CheckBox or RadioButton, 1 when active, 0 when not.
package controlP5;

import processing.core.PApplet;

public class Toggle extends Controller<Toggle> {

  final ControlGroup<?> owner;
  final int index;

  Toggle(ControlGroup<?> owner, String name, int index) {
    super(owner.cp5, name);
    this.owner = owner;
    this.index = index;
  }

  public Toggle setValue(float value) {
    this.value = value;
    cp5.broadcast(owner);
    return this;
  }

  // item i stands in row i / per row, column i % per row, each as big as the owner's size
  @Override
  float left() { return owner.left() + (index % owner.items_per_row) * (owner.w + owner.spacing_column); }

  @Override
  float top() { return owner.top() + (index / owner.items_per_row) * (owner.h + 4); }

  @Override
  boolean over(float mx, float my) {
    return mx >= left() && mx < left() + owner.w && my >= top() && my < top() + owner.h;
  }

  @Override
  void draw(PApplet app) {
    app.noStroke();
    app.fill(value == 1 ? owner.color_active : owner.color_foreground);
    app.rect(left(), top(), owner.w, owner.h);
    text_style(app, owner.color_label);
    app.text(label, left() + owner.w + 4, top() + 3);
  }
}
