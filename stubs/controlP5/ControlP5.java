// Stand-in for the controlP5 GUI library's ControlP5: holds the controls, draws them after the
// sketch's draw(), takes the mouse and keyboard, and hands each event to the sketch's controlEvent().
package controlP5;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class ControlP5 {

  final PApplet app;
  final List<Controller<?>> controls = new ArrayList<>();
  final ControlFont default_font;
  boolean auto_draw = true;
  Textfield keyboard_focus;

  public ControlP5(PApplet app) {
    this.app = app;
    default_font = new ControlFont(app.createFont("SansSerif", 9), 9);
    app.registerMethod("draw", this);
    app.registerMethod("mouseEvent", this);
    app.registerMethod("keyEvent", this);
  }

  public ControlP5 setAutoDraw(boolean auto_draw) { this.auto_draw = auto_draw; return this; }

  public <C> C get(Class<C> type, String name) {
    for (Controller<?> control : controls) {
      if (control.getName().equals(name)) return type.cast(control);
    }
    return null;
  }

  public Button addButton(String name) { return add(new Button(this, name)); }

  public Group addGroup(String name) { return add(new Group(this, name)); }

  public Textfield addTextfield(String name) { return add(new Textfield(this, name)); }

  public RadioButton addRadioButton(String name) { return add(new RadioButton(this, name)); }

  public CheckBox addCheckBox(String name) { return add(new CheckBox(this, name)); }

  public Textlabel addTextlabel(String name, String text, int x, int y) {
    return add(new Textlabel(this, name)).setLabel(text).setPosition(x, y);
  }

  public Bang addBang(String name) { return add(new Bang(this, name)); }

  public Textarea addTextarea(String name) { return add(new Textarea(this, name)); }

  <C extends Controller<?>> C add(C control) {
    controls.add(control);
    return control;
  }

  public void draw() {
    if (!auto_draw) return;
    app.pushStyle();
    app.rectMode(PApplet.CORNER);
    for (Controller<?> control : controls) {
      if (control.shown()) control.draw(app);
    }
    app.popStyle();
  }

  public void mouseEvent(MouseEvent event) {
    int mx = event.getX(), my = event.getY();
    if (event.getAction() == MouseEvent.PRESS) keyboard_focus = null; // a press elsewhere takes the keyboard away
    for (Controller<?> control : controls) {
      if (!control.shown()) continue;
      if (event.getAction() == MouseEvent.PRESS && control.press(mx, my)) return;
      if (event.getAction() == MouseEvent.WHEEL && control instanceof Textarea && control.over(mx, my)) {
        ((Textarea) control).scroll_by(event.getCount());
      }
    }
  }

  public void keyEvent(KeyEvent event) {
    // Coded keys such as the arrows are dropped here, unlike controlP5, whose Textfield moves its
    // cursor with them.
    if (keyboard_focus != null && event.getAction() == KeyEvent.PRESS && event.getKey() != PApplet.CODED) {
      keyboard_focus.type(event.getKey());
    }
  }

  // hands the event to the sketch's controlEvent(); what that throws is printed and the sketch goes on
  void broadcast(Controller<?> source) {
    if (!source.broadcast) return;
    try {
      app.getClass().getMethod("controlEvent", ControlEvent.class).invoke(app, new ControlEvent(source));
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
    } catch (ReflectiveOperationException e) {
      // the sketch takes no control events
    }
  }
}
