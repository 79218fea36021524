// Stand-in for controlP5's Tab: nothing here makes tabs; it only names what ControlEvent.getTab() would give.
package controlP5;

public abstract class Tab {

  public abstract String getName();

  public abstract int getId();
}
