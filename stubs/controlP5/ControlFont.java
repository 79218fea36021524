// Stand-in for controlP5's ControlFont: a font and the size the controls draw it at.
package controlP5;

import processing.core.PFont;

public class ControlFont {

  final PFont font;
  final int size;

  public ControlFont(PFont font, int size) {
    this.font = font;
    this.size = size;
  }
}
