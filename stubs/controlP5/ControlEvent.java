// Stand-in for controlP5's ControlEvent: says which control or group an event comes from.
package controlP5;

public class ControlEvent {

  final Controller<?> source;

  ControlEvent(Controller<?> source) { this.source = source; }

  public boolean isController() { return !(source instanceof ControlGroup); }

  public Controller<?> controller() { return source; }

  public boolean isTab() { return false; } // nothing here makes tabs

  public Tab getTab() { return null; }

  public ControlGroup<?> group() { return (ControlGroup<?>) source; }

  public ControlGroup<?> getGroup() { return group(); }

  public boolean isFrom(Controller<?> control) { return source == control; }
}
