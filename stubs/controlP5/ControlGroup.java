// Stand-in for controlP5's ControlGroup: the base of Group, CheckBox and RadioButton; lays out and
// draws the items of a CheckBox or RadioButton, and broadcasts itself when one changes.
package controlP5;

import java.util.ArrayList;
import java.util.List;
import processing.core.PApplet;

public abstract class ControlGroup<T> extends Controller<T> {

  final List<Toggle> items = new ArrayList<>();
  int items_per_row = 1;
  int spacing_column;

  ControlGroup(ControlP5 cp5, String name) { super(cp5, name); }

  // the item's value is not read here: getArrayValue() holds 1 for each active item, 0 for the rest
  public T addItem(String name, float value) {
    items.add(new Toggle(this, name, items.size()));
    return self();
  }

  public T setItemsPerRow(int items_per_row) { this.items_per_row = items_per_row; return self(); }

  public T setSpacingColumn(int spacing_column) { this.spacing_column = spacing_column; return self(); }

  public float[] getArrayValue() {
    float[] values = new float[items.size()];
    for (int i = 0; i < values.length; i++) values[i] = items.get(i).value;
    return values;
  }

  // a press on an item: CheckBox flips it, RadioButton makes it the only active one
  abstract void pick(Toggle item);

  @Override
  boolean press(float mx, float my) {
    for (Toggle item : items) {
      if (item.over(mx, my)) {
        pick(item);
        cp5.broadcast(this);
        return true;
      }
    }
    return false;
  }

  @Override
  void draw(PApplet app) {
    for (Toggle item : items) item.draw(app);
  }
}
