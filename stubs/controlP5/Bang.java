// Stand-in for controlP5's Bang: a box that a press broadcasts, with its label below.
package controlP5;

public class Bang extends Controller<Bang> {

  Bang(ControlP5 cp5, String name) { super(cp5, name); }

  // every Bang here fires on the press, whatever the trigger asked for
  public Bang setTriggerEvent(int trigger) { return this; }
}
