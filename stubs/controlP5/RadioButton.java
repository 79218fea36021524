// Stand-in for controlP5's RadioButton: a press makes its item the only active one.
package controlP5;

public class RadioButton extends ControlGroup<RadioButton> {

  RadioButton(ControlP5 cp5, String name) { super(cp5, name); }

  public RadioButton activate(int index) {
    pick(items.get(index));
    cp5.broadcast(this);
    return this;
  }

  @Override
  void pick(Toggle item) {
    for (Toggle other : items) other.value = other == item ? 1 : 0;
  }
}
