/*
 * Drives the WoClockController sketch end to end in its own window and checks the UDP commands it
 * sends. start() launches it, click() and type() post mouse and key events at fixed window
 * positions, and wait_frames() lets each event be handled before a check reads the sketch's fields
 * or pixels. Each receive() binds its own socket to the address and port being checked, port 3040
 * by default and 3039 for display, so only datagrams arriving after the bind are counted. After
 * each test, stop() cancels the clock timer and disposes the sketch.
 */
import static org.junit.jupiter.api.Assertions.*;

import controlP5.Textfield;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// Each test runs the sketch in its window, clicks and types where setup_ui_elements() puts the
// controls, and reads the commands where Watchout would: on a UDP socket of its own.
class WoClockControllerTest {

  // window places of the controls: group bars, then controls inside the open groups
  static final int[] NETWORK_BAR = {100, 10}, TIME_BAR = {300, 10}, ABOUT_BAR = {500, 10};
  /**
   * Window pixels of each control; a control inside a group is only reached while that group is
   * open, so the tests click its bar first.
   */
  static final int[] BROADCAST = {300, 550}, IP = {50, 46}, PRODUCTION = {20, 96}, DISPLAY = {100, 96};
  static final int[] STEM = {50, 146}, WATCHOUT_6 = {100, 186};
  static final int[] SHOW_H = {290, 68}, SEND_S = {370, 108}, SEND_M = {330, 108}, TWEEN = {220, 188};
  static final int[] OFFSET_H = {290, 148}, OFFSET_M = {330, 148}, RESET = {370, 148};

  WoClockController sketch;

  /**
   * runSketch returns before setup has run, so the two frames make sure the controls exist before
   * the first click.
   */
  void start() throws InterruptedException {
    sketch = new WoClockController();
    PApplet.runSketch(new String[] {"WoClockController"}, sketch);
    wait_frames(2);
  }

  @AfterEach
  void stop() {
    // The clock timer runs apart from the sketch's frames, so disposing the sketch does not stop
    // it and it is cancelled first.
    sketch.clock_timer.cancel();
    sketch.dispose();
    sketch.getSurface().setVisible(false);
  }

  // events are handled at the start of the next frame
  void wait_frames(int frames) throws InterruptedException {
    // The target is counted from the current frame; polling gives up after 400 × 50 ms = 20 s and
    // fails the test.
    int until = sketch.frameCount + frames;
    for (int i = 0; i < 400 && sketch.frameCount < until; i++) Thread.sleep(50);
    assertTrue(sketch.frameCount >= until, "sketch does not draw");
  }

  // a drawn pixel is read while the next frame may be half drawn: look again until it shows
  static boolean eventually(BooleanSupplier drawn) throws InterruptedException {
    // Tries for up to 100 × 20 ms = 2 s, then returns the last reading.
    for (int i = 0; i < 100 && !drawn.getAsBoolean(); i++) Thread.sleep(20);
    return drawn.getAsBoolean();
  }

  void click(int[] place) throws InterruptedException {
    // Only a press is posted, with no release, at x, y with the left button and a click count of
    // 1.
    sketch.postEvent(new MouseEvent(null, 0, MouseEvent.PRESS, 0, place[0], place[1], PApplet.LEFT, 1));
    wait_frames(2);
  }

  // clicks the text field, clears it, types the text and ENTER
  void type(int[] place, String text) throws InterruptedException {
    click(place);
    // Twenty backspaces clear at most 20 characters already in the field; the closing newline is
    // ENTER, which sends the text to the sketch.
    String keys = "\b".repeat(20) + text + "\n";
    for (char key : keys.toCharArray()) sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, key, 0, false));
    wait_frames(2);
  }

  static DatagramSocket listen(String ip, int port, int timeout_ms) throws Exception {
    // Binding to this address and port makes this socket the receiver; if the port is already
    // bound, the constructor throws.
    DatagramSocket watchout = new DatagramSocket(new InetSocketAddress(ip, port));
    watchout.setSoTimeout(timeout_ms);
    return watchout;
  }

  static List<String> receive(DatagramSocket watchout, int count) throws Exception {
    List<String> commands = new ArrayList<>();
    while (commands.size() < count) {
      // A datagram longer than 512 bytes is cut to the buffer, and getLength() gives only the part
      // kept.
      DatagramPacket packet = new DatagramPacket(new byte[512], 512);
      watchout.receive(packet);
      commands.add(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
    }
    return commands;
  }

  // the next datagrams that arrive at ip:port, from the moment of the call
  static List<String> receive(String ip, int port, int count, int timeout_ms) throws Exception {
    // The socket is closed on return so the port is free for the next receive.
    try (DatagramSocket watchout = listen(ip, port, timeout_ms)) {
      return receive(watchout, count);
    }
  }

  static List<String> receive(int port, int count) throws Exception {
    // 6000 ms leaves room for the slowest send interval of 5 s.
    return receive("127.0.0.1", port, count, 6000);
  }

  static float value_of(String command, String input) {
    // For example, "setInput clock_h 00.250 500\n" splits into setInput, clock_h, 00.250, 500;
    // asking for clock_h gives 0.25. A name in the last place has no value after it and fails.
    String[] words = command.trim().split(" ");
    for (int i = 0; i < words.length - 1; i++) if (words[i].equals(input)) return Float.parseFloat(words[i + 1]);
    throw new AssertionError(input + " not in " + command);
  }

  @Test
  void starts_with_the_current_time_sends_nothing_and_opens_about() throws Exception {
    start();
    LocalTime now = LocalTime.now();
    assertEquals(600, sketch.width);
    assertTrue(sketch.ui_ready);
    // The minute and second allow 1 and 2 of slack for the clock ticking between start and this
    // reading.
    assertEquals(now.getHour(), sketch.clock_hours);
    assertEquals(now.getMinute(), sketch.clock_minutes, 1);
    assertEquals(now.getSecond(), sketch.clock_seconds, 2);
    // No datagram within 1.5 s shows that broadcasting starts off.
    assertThrows(SocketTimeoutException.class, () -> receive("127.0.0.1", 3040, 1, 1500));

    // The pixel is read before About is opened: red 0 there, then above 20 once the group is
    // drawn.
    int about_background = sketch.get(595, 150);
    click(ABOUT_BAR);
    assertEquals(0, sketch.red(about_background));
    assertTrue(eventually(() -> sketch.red(sketch.get(595, 150)) > 20), "About group stays closed");
  }

  @Test
  void button_turns_broadcasting_on_and_off() throws Exception {
    start();
    click(BROADCAST);
    assertTrue(sketch.broadcasting_status);
    assertTrue(eventually(() -> sketch.get(150, 550) == 0xff00ff00), "status square is not green");
    List<Long> hour_times = new ArrayList<>();
    while (hour_times.size() < 3) {
      // Minute and second commands are skipped, so only hour commands are timed.
      if (receive(3040, 1).get(0).startsWith("setInput clock_h ")) hour_times.add(System.currentTimeMillis());
    }
    // The gap between the second and third hour command must be near one second.
    long tick = hour_times.get(2) - hour_times.get(1);
    assertTrue(tick > 800 && tick < 1200, "commands every " + tick + " ms");

    click(BROADCAST);
    assertFalse(sketch.broadcasting_status);
    assertTrue(eventually(() -> sketch.get(150, 550) == 0xffff0000), "status square is not red");
    assertThrows(SocketTimeoutException.class, () -> receive("127.0.0.1", 3040, 1, 1500));
  }

  @Test
  void sends_setInput_per_hand_for_watchout_5_and_setInputs_for_watchout_6() throws Exception {
    start();
    click(BROADCAST);
    List<String> hands = new ArrayList<>();
    for (String command : receive(3040, 3)) {
      // Each hand goes as its own command: the name, a value with two whole digits and three
      // decimals, then a whole number.
      assertTrue(command.matches("setInput clock_[hms] \\d\\d\\.\\d{3} \\d+\n"), command);
      // Characters 9 to 15 are the seven after "setInput ", such as clock_h.
      hands.add(command.substring(9, 16));
      // For example, degrees_h 90 sends 90 / 360 = 0.25; the tolerance covers rounding to three
      // decimals.
      if (command.startsWith("setInput clock_h")) assertEquals(sketch.degrees_h / 360, value_of(command, "clock_h"), 0.0015);
    }
    assertTrue(hands.containsAll(List.of("clock_h", "clock_m", "clock_s")), hands.toString());

    click(NETWORK_BAR);
    click(WATCHOUT_6);
    String command = receive(3040, 1).get(0);
    // Watchout 6 gets all three hands in one setInputs command, with a number first and a trailing
    // space.
    assertTrue(command.matches("setInputs \\d+ clock_h \\d\\d\\.\\d{3} clock_m \\d\\d\\.\\d{3} clock_s \\d\\d\\.\\d{3} \n"), command);
  }

  @Test
  void sends_to_the_ip_address_entered_and_keeps_it_for_text_that_is_no_address() throws Exception {
    start();
    click(BROADCAST);
    click(NETWORK_BAR);
    type(IP, "127.0.0.2");
    assertEquals(1, receive("127.0.0.2", 3040, 1, 3000).size());
    type(IP, "not.an.ip");
    assertEquals(1, receive("127.0.0.2", 3040, 1, 3000).size());
  }

  @Test
  void sends_to_the_display_or_production_port() throws Exception {
    start();
    click(BROADCAST);
    click(NETWORK_BAR);
    click(DISPLAY);
    assertEquals(1, receive(3039, 1).size());
    click(PRODUCTION);
    assertEquals(1, receive(3040, 1).size());
  }

  @Test
  void input_name_stem_is_sanitised_and_a_blank_one_is_ignored() throws Exception {
    start();
    click(BROADCAST);
    click(NETWORK_BAR);
    type(STEM, "Main Clock");
    // "Main Clock" goes out lower case with the space as an underscore, followed by the hand
    // letter.
    for (String command : receive(3040, 3)) assertTrue(command.matches("setInput main_clock[hms] .*\n"), command);
    // A blank stem leaves main_clock in place.
    type(STEM, "");
    for (String command : receive(3040, 3)) assertTrue(command.matches("setInput main_clock[hms] .*\n"), command);
  }

  @Test
  void show_checkboxes_choose_the_hands_drawn() throws Exception {
    start();
    click(TIME_BAR);
    click(SHOW_H);
    // One value per hand in the order h, m, s; clicking SHOW_H again ticks it back.
    assertArrayEquals(new float[] {0, 1, 1}, sketch.clock_hands_display);
    click(SHOW_H);
    assertArrayEquals(new float[] {1, 1, 1}, sketch.clock_hands_display);
  }

  @Test
  void send_checkboxes_choose_the_hands_sent_and_the_interval() throws Exception {
    start();
    click(BROADCAST);
    click(TIME_BAR);
    click(SEND_S);
    // Unticking seconds slows sending to 5000 ms; unticking minutes as well gives 10000 ms.
    assertEquals(5000, sketch.network_send_interval_ms);
    try (DatagramSocket watchout = listen("127.0.0.1", 3040, 6000)) {
      for (String command : receive(watchout, 2)) {
        assertTrue(command.startsWith("setInput clock_h ") || command.startsWith("setInput clock_m "), command);
        // Each send falls on a wall-clock second divisible by 5.
        assertEquals(0, System.currentTimeMillis() / 1000 % 5, "sent off the 5 s interval");
      }
      watchout.setSoTimeout(500);
      // Nothing more within 500 ms: only hours and minutes go out per tick.
      assertThrows(SocketTimeoutException.class, () -> receive(watchout, 1), "the unticked hand is sent");
    }
    click(SEND_M);
    assertEquals(10000, sketch.network_send_interval_ms);
  }

  @Test
  void tween_option_sends_the_tween_time_or_zero() throws Exception {
    start();
    click(BROADCAST);
    click(TIME_BAR);
    String ticked = receive(3040, 1).get(0);
    // Before TWEEN is clicked, the last number is 500, or 0 when the value is at an end such as
    // 00.000.
    assertTrue(ticked.endsWith(" 500\n") || ticked.endsWith(".000 0\n"), ticked);
    click(TWEEN);
    for (String command : receive(3040, 3)) assertTrue(command.endsWith(" 0\n"), command);
  }

  @Test
  void time_offset_shifts_the_clock_with_roll_over_and_reset_clears_it() throws Exception {
    start();
    click(BROADCAST);
    click(TIME_BAR);
    // This offset shifts the hour to 12, which gives 0 in clock_h after % 12.
    int to_noon = 12 - LocalTime.now().getHour();
    // +23:59 and −23:−59 push the time past midnight in each direction; LocalTime wraps the same
    // way for the expected value.
    for (int[] offset : new int[][] {{23, 59}, {-23, -59}, {to_noon, 0}}) {
      type(OFFSET_H, "" + offset[0]);
      type(OFFSET_M, "" + offset[1]);
      String command = receive(3040, 3).stream().filter(c -> c.startsWith("setInput clock_h")).findFirst().get();
      LocalTime shifted = LocalTime.now().plusHours(offset[0]).plusMinutes(offset[1]);
      assertEquals(shifted.getHour(), sketch.clock_hours);
      assertEquals(shifted.getMinute(), sketch.clock_minutes, 1);
      // For example, 15:30 gives (3 + 30 / 60) / 12 ≈ 0.2917.
      assertEquals((shifted.getHour() % 12 + shifted.getMinute() / 60f) / 12, value_of(command, "clock_h"), 0.0015);
    }
    click(RESET);
    assertEquals(0, sketch.clock_offset_hours);
    assertEquals(0, sketch.clock_offset_minutes);
    assertEquals(LocalTime.now().getHour(), sketch.clock_hours);
    assertEquals("0", sketch.controls.get(Textfield.class, "offset_h").getStringValue());
    assertEquals("0", sketch.controls.get(Textfield.class, "offset_m").getStringValue());
  }

  @Test
  void hours_and_minutes_roll_over() throws Exception {
    start();
    sketch.clock_timer.cancel(); // keep the hours set here
    // Hours wrap modulo 24: 25 gives 1 and −1 gives 23.
    assertEquals(1, sketch.constrain_clock_hours(25));
    assertEquals(23, sketch.constrain_clock_hours(-1));
    assertEquals(7, sketch.constrain_clock_hours(7));
    // Minutes carry into the hours: 23 h with 75 min gives 15 min and hour 0; −5 min gives 55 min
    // and hour 23.
    sketch.clock_hours = 23;
    assertEquals(15, sketch.constrain_clock_minutes(75));
    assertEquals(0, sketch.clock_hours);
    assertEquals(55, sketch.constrain_clock_minutes(-5));
    assertEquals(23, sketch.clock_hours);
  }

  @Test
  void tween_is_zero_at_the_ends_and_setInputs_takes_the_shortest() throws Exception {
    start();
    sketch.clock_timer.cancel(); // keep the angles set here
    // 0.5 gives 500 ms; the ends 0 and 1 give 0.
    assertEquals(500, sketch.get_tween_anim_speed(0.5f));
    assertEquals(0, sketch.get_tween_anim_speed(0f));
    assertEquals(0, sketch.get_tween_anim_speed(1f));
    click(NETWORK_BAR);
    click(WATCHOUT_6);
    click(BROADCAST);
    // 90 / 360 = 0.25 and 180 / 360 = 0.5, sent as 00.250 and 00.500.
    sketch.degrees_h = 90;
    sketch.degrees_m = 180;
    sketch.degrees_s = 0;
    try (DatagramSocket watchout = listen("127.0.0.1", 3040, 3000)) {
      // Called directly, so the command goes out at once without waiting for a tick.
      sketch.build_network_commands();
      assertEquals("setInputs 0 clock_h 00.250 clock_m 00.500 clock_s 00.000 \n", receive(watchout, 1).get(0));
    }
  }
}
