// Stand-in for controlP5's CheckBox: a press flips an item between 0 and 1.
package controlP5;

public class CheckBox extends ControlGroup<CheckBox> {

  CheckBox(ControlP5 cp5, String name) { super(cp5, name); }

  public Toggle getItem(int index) { return items.get(index); }

  @Override
  void pick(Toggle item) { item.value = 1 - item.value; }
}
