import controlP5.Button;
import controlP5.CheckBox;
import controlP5.ControlEvent;
import controlP5.ControlFont;
import controlP5.ControlGroup;
import controlP5.ControlP5;
import controlP5.Controller;
import controlP5.Group;
import controlP5.Textfield;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;

public class WoClockController extends PApplet {

PApplet app = this;

DatagramPacket packet;
DatagramSocket dsocket;

String app_title = "Watchout Clock Utility";
String app_version = "1.0.1";
Boolean debug_mode = false;

int copyright_year_end = 2018;


ControlP5 controls;
PGraphics controls_image;
Boolean ui_ready;
CheckBox checkboxes_display;
CheckBox checkboxes_active;
CheckBox checkboxes_options;
String[] time_increment_labels = {"H", "M", "S"};


Boolean isProduction = true;
String production_ip = "192.168.0.9";
String display_ip = "192.168.0.10";
/**
 * Index 0 is production, 1 is display, matching the radio_port item order.
 */
int[] network_ports = {3040, 3039}; // production port first!

String target_ip;
int target_port_number;

InetAddress host_address; // set via connect_to_client()
Timer clock_timer = new Timer(); // used for timing clock updates and network sends
int clock_timer_interval = 1000; // in ms, i.e. 1,000ms = 1s
Boolean first_run;
Boolean show_network_send_indicator = true;

PFont clock_font;


// dealing with times and clocks
int clock_hours; // clock time hours
int clock_minutes; // clock time minutes
int clock_seconds; // clock time seconds
int clock_offset_hours; // clock time offset
int clock_offset_minutes; // clock time offset
int redraw_interval_duration; // in ms
int millis_since_last_redraw; // time of the last redraw in ms

// clock related variables
int cx; // x position of clock
int cy; // y position of clock
float secondsRadius;
float minutesRadius;
float hoursRadius;
float radians_h; // dealing with radians for clock drawing
float radians_m;
float radians_s;
float degrees_h; // using degrees for Watchout tween animations
float degrees_m;
float degrees_s;
float clockDiameter;
Boolean broadcasting_status;
Boolean redraw_active;
Boolean tween_animation;
int tween_animation_duration_ms = 1000;

float[] clock_hands_display = {1.0f, 1.0f, 1.0f};


String generic_input_name_stem;

int network_send_interval_ms = 5000;
float variable_max = 360;


int command_syntax = 5;
/**
 * Order matches the radio_syntax items: index 0 is version 5, 1 is version 6.
 */
int[] command_syntax_versions = {5, 6};

String[] broadcast_status_labels = {"Offline", "Broadcasting"};
/**
 * Index 0 is offline (red), 1 is broadcasting (green), matching get_boolean_as_int().
 */
int[] broadcast_status_colours = {color(255, 0, 0, 255), color(0, 255, 0, 255)};


public void setup() {
    
  stroke(255);  
  frameRate(60);

  set_network_port(0);
  // Set before the UI is built, since the input name text field is seeded from it.
  generic_input_name_stem = "clock_";

  controls = new ControlP5(app);
  clock_font = createFont("Arial", 32);
  // Must be set before setup_ui_elements(), which seeds the IP text field from target_ip.
  set_target_ip_address("127.0.0.1"); // set to a default initally

  // controlEvent ignores everything until this becomes true, so events fired while controls are
  // created are not acted on.
  ui_ready = false;
  setup_ui_elements();

  create_socket();
  // Resolves target_ip into host_address, which build_packet() uses for every packet.
  connect_to_client();

  int radius = 200;
  secondsRadius = radius * 0.8f;
  minutesRadius = radius * 0.6f;
  hoursRadius = radius * 0.5f;
  clockDiameter = radius * 1.8f;

  millis_since_last_redraw = 0;
  redraw_interval_duration = 100; // in ms

  cx = width / 2;
  cy = round(radius) + 20;

  redraw_active = true;  
  first_run = true; // forces the first network send
  tween_animation = true;

  // broadcasting_status is a Boolean that is null until this runs, so the calls below that test it
  // must come after it.
  set_broadcast_status(false); // this is key: begin with not broadcasting

  init_clock_timer(); 
  set_network_send_interval();
  update_time_values(); // read current time including offsets
  calculate_time_angles(); // show initial values in clock
  // Runs while broadcasting is off, so nothing is sent, but it clears first_run and shows the
  // indicator.
  check_network_send_interval(); // set up initial send interval indicator
}

public void create_socket(){

  try{
  dsocket = new DatagramSocket(); 
  
  }catch(IOException e) { 
    System.err.println("IOException " + e);
    set_broadcast_status(false); // set status
  } 
}

public void connect_to_client(){

  try{
   host_address = InetAddress.getByName(target_ip); 
  
  }catch(IOException e) { 
    System.err.println("IOException " + e);
    set_broadcast_status(false); // set status
  } 

}

public void build_network_commands(){

  if(broadcasting_status){
    String network_command = "";
    String multiple_network_command;
    String generic_input_name = "";
    float[] hand_angles_hms = {0.0f, 0.0f, 0.0f}; // will be converted to float 0-1 for network commands
    
    // Divides by 360 so each hand is sent as a 0–1 fraction, e.g. 105 degrees gives about 0.292.
    hand_angles_hms[0] = degrees_h / variable_max;
    hand_angles_hms[1] = degrees_m / variable_max;
    hand_angles_hms[2] = degrees_s / variable_max;
  
    // loop through each clock hand and send network message
    for (int i = 0; i < 3; i++) {    
      // create setInput message - v5 use
      if((command_syntax == 5) && (checkboxes_active.getArrayValue()[i] == 1.0f)){ 
        generic_input_name = generic_input_name_stem + time_increment_labels[i].toLowerCase();
        // nf(…, 2, 3) pads to at least two integer digits and three decimals, e.g. "setInput
        // clock_h 00.292 500\n".
        network_command = "setInput " + generic_input_name + " " + nf(hand_angles_hms[i], 2, 3) + " " + get_tween_anim_speed(hand_angles_hms[i]) + "\n";
  
        packet = build_packet(network_command); 
        send_packet(packet);
        debug_output(network_command);
      }
      // append to setInputs instead of sending, for v6 and above for later use
      else if((command_syntax == 6) && (checkboxes_active.getArrayValue()[i] == 1.0f)){
        generic_input_name = generic_input_name_stem + time_increment_labels[i].toLowerCase();
        // Version 6 only appends "name value " pairs here; network_command starts empty on each
        // call, so it holds just this call's hands.
        network_command = network_command + generic_input_name + " " + nf(hand_angles_hms[i], 2, 3) + " ";      
      }
    }   
    // create setInputs message to send all hands at once - v6 and above use
    if(command_syntax == 6){
      // flesh out setInputs API command, get shortest of the tween anim speeds
      int tween_anim_speed = min(get_tween_anim_speed(hand_angles_hms[0]), get_tween_anim_speed(hand_angles_hms[1]), get_tween_anim_speed(hand_angles_hms[2]));
      multiple_network_command = "setInputs " + tween_anim_speed + " " + network_command + "\n";
  
      packet = build_packet(multiple_network_command); 
      send_packet(packet);
      debug_output(multiple_network_command);
    }

  }// if broadcasting_status

}// build_network_commands()


public void set_clock_display_options(){

  // sort out which clock hands to draw
  arrayCopy(checkboxes_display.getArrayValue(), clock_hands_display);

}

// format and set the generic Watchout input name, e.g. clock_
public void set_generic_input_name_stem(String new_input_name){
  
  // sanitise the string against spaces etc.
  new_input_name = sanitize_network_string(new_input_name);

  // don't set the new input name if the input string is blank
  if(!(new_input_name.equals(""))){
    generic_input_name_stem = new_input_name;    
  }

  debug_output("set_generic_input_name_stem: " + generic_input_name_stem);
  
}

// sets the network port from an index, e.g. toggle on and off
public void set_network_port(int port_index) {
  
  // check if within range, if not select the first, i.e. production
  if(port_index >= 0 && port_index <= 1){
    target_port_number = network_ports[port_index]; // set from array of available network_ports
  }
  else{
    target_port_number = network_ports[0]; // 0 index is production port 
  }
  debug_output("set_network_port: " + target_port_number);
  
}


// sets the syntax to use for network commands from a radio array of flots
public void set_command_syntax(float[] radio_array){
  
  // pick the syntax version of the active radio item
  for(int i = 0; i < radio_array.length; i++){
    // If no item is 1 the syntax is unchanged; if several are, the last one wins.
    if(radio_array[i] == 1){
      command_syntax = command_syntax_versions[i]; // set from array of available command_syntax_versions
    }
  }
  
  debug_output("set_command_syntax: " + command_syntax);
  
}


// packet builder for Watchout network commands
public DatagramPacket build_packet(String message){

  byte[] message_bytes;
  message_bytes = message.getBytes(); // convert message to bytes
  packet = new DatagramPacket(message_bytes, message_bytes.length, host_address, target_port_number);

  return packet;
} 

public void send_packet(DatagramPacket send_packet){
  
  // Rechecked here because a previous send failure can clear the status between build and send.
  if(broadcasting_status){ // only send packet if the socket is broadcasting - escape case
    try{  
      dsocket.send(send_packet);
  
    }catch(IOException e) { 
      System.err.println("IOException " + e);
      // A failed send turns broadcasting off, so no further packets go out until it is switched on
      // again.
      set_broadcast_status(false); // set status
    }
  }
} 


public void set_broadcast_status(Boolean new_status) {

  broadcasting_status = new_status; 
  debug_output("set_broadcast_status: " + new_status + " " + get_boolean_as_int(broadcasting_status));
  
  if(ui_ready){
    // Broadcasting is switched off around setLabel so the label change does not fire controlEvent
    // and toggle the status again.
    controls.get(Button.class, "button_broadcast_status").setBroadcast(false).setLabel(broadcast_status_labels[get_boolean_as_int(broadcasting_status)]).setBroadcast(true);
  }
  // set up for any new send messages - need to set the clock to current time
  if(broadcasting_status){
    set_network_send_interval(); // set up initial send frequency
    update_time_values(); // ensure newest time offset values
    calculate_time_angles(); // evaluate interface timecode values
    check_network_send_interval(); // run this first time to prepare clock timer for sending network messages
  }

}

public void toggle_broadcast_status(){
  
  if(broadcasting_status){
    set_broadcast_status(false);
  }
  else{
    set_broadcast_status(true);
  }
}


public void calculate_time_angles() {

  // read system times and generate angles for clock
  update_time_values();

  // draw() checks this flag and skips draw_clock() while the angles below are being rewritten.
  redraw_active = false; // block this until the angles have been calculated
  int clock_hours_twelve = clock_hours; // convert hours to twelve hour clock if necessary
  
  // Hours 12–23 become 0–11 so the hour hand covers one turn in 12 hours.
  if (clock_hours >= 12){
    clock_hours_twelve = clock_hours - 12;
  }

  // need to adjust angles to start at "north" in circle, not "east", so subtract quarter circle
  // first set standard radians and then convert to degrees
  radians_s = map(clock_seconds, 0.0f, 60.0f, 0.0f, TWO_PI) - HALF_PI;
  // Minutes include the fraction of the current minute so the hand moves smoothly, e.g. 30 m 30 s
  // is 30.5 of 60, i.e. PI before the offset.
  radians_m = map(clock_minutes + norm(clock_seconds, 0.0f, 60.0f), 0.0f, 60.0f, 0.0f, TWO_PI) - HALF_PI;
  radians_h = map(clock_hours_twelve + norm(clock_minutes, 0.0f, 60.0f), 0.0f, 12.0f, 0.0f, TWO_PI) - HALF_PI;
  // Degrees have no quarter offset: 0 is the top for the network values. E.g. 3:30 gives hours 3.5
  // of 12, i.e. 105 degrees.
  degrees_s = map(clock_seconds, 0.0f, 60.0f, 0.0f, 360);
  degrees_m = map(clock_minutes + norm(clock_seconds, 0.0f, 60.0f), 0.0f, 60.0f, 0.0f, 360);
  degrees_h = map(clock_hours_twelve + norm(clock_minutes, 0.0f, 60.0f), 0.0f, 12.0f, 0.0f, 360);

  // reset flag to allow draw of new clocks
  redraw_active = true;

}


public void draw() {
  
  // redraw the clock each frame - timer for network events is independent
  if(redraw_active){  
    draw_clock();	  
  }  
  
  if(show_network_send_indicator){	  
    draw_network_send_indicator();  
  }
} // draw()


// return speed of tween animation
public int get_tween_anim_speed(float check_angle){
  int anim_speed = 0;

  // only tween for angles strictly between 0.0 and 1.0
  if((first_run == true || tween_animation == true) && check_angle > 0.0f && check_angle < 1.0f){
    // tween animation duration is the shorter of tween and network update durations, less 500ms
    anim_speed = min(tween_animation_duration_ms, network_send_interval_ms) - 500; 
  }

  return anim_speed;
}


public void set_network_send_interval() {
  // have a fallback in case set_network_send_interval called before UI interface has been setup, so return 1 second
  if(ui_ready){
    if(checkboxes_active.getArrayValue()[0] == 1.0f){
  	  network_send_interval_ms = 10*1000; // 10 seconds
    }
    if(checkboxes_active.getArrayValue()[1] == 1.0f){
      network_send_interval_ms = 5*1000; // 5 seconds
    }
    if(checkboxes_active.getArrayValue()[2] == 1.0f){
  	  network_send_interval_ms = 1*1000; // 1 second
    }
  }
  else{
    network_send_interval_ms = 1*1000; // 1 second   
  }

  debug_output("network_send_interval_ms set to: " + network_send_interval_ms);
}


public void set_options() {

  tween_animation = get_boolean_from_float(checkboxes_options.getArrayValue()[0]);
  debug_output("set_options tween_animation: " + tween_animation);
  
}


public void set_time_offset(String ui_control_name, int ui_control_value) {

  debug_output("set_time_offset " + ui_control_name + ", " + ui_control_value);
 
  if (ui_control_name.equals("offset_h")){
    clock_offset_hours = ui_control_value;
  }
  if (ui_control_name.equals("offset_m")){
    clock_offset_minutes = ui_control_value;
  }  

  update_time_values();

  debug_output("set_time_offset set h:" + clock_offset_hours + ", m:" + clock_offset_minutes);
  
}


public void reset_time_offsets() {
  
  clock_offset_hours = 0;
  clock_offset_minutes = 0;
  
  controls.get(Textfield.class, "offset_h").setText(nf(clock_offset_hours, 1, 0));
  controls.get(Textfield.class, "offset_m").setText(nf(clock_offset_minutes, 1, 0));
  update_time_values();

  debug_output("reset_time_offsets.");
  
  return;  
}


// Calculate if the clock is synced with the send interval via modulo
public Boolean check_network_send_interval(){
    
  // Integer division, so the intervals used here give 10, 5 or 1; e.g. 5000 ms gives 5, and a send
  // happens at seconds 0, 5, 10 … 55.
  int network_send_interval_seconds = round(network_send_interval_ms/1000);
  // first_run makes the first call send whatever the current second is; after any call that
  // passes, later sends depend only on the modulo.
  if ((clock_seconds % network_send_interval_seconds == 0) || (first_run == true)) { 
    
    build_network_commands(); // put together the network commands

    show_network_send_indicator = true; // flag network event with flash of blob
    first_run = false; // first run done
    return true;
  }
  else{
    return false;
  }
}


// timer syncs more or less with system clock
public void init_clock_timer(){

  // calculating the millisec offset to the next second
  int offset_from_clock = 1000 - (int) (System.currentTimeMillis() % 1000);
  debug_output("Init clock: " + millis() + " " + offset_from_clock);

  // millis() starts from zero always (on app launch) so use the currentTimeMillis() to sync up with System clock
  // then set the clock tick to make first run on next second
    
  clock_timer.scheduleAtFixedRate(new TimerTask() {
     
    @Override
    public void run(){

      // bundle together the calculation of the clock angles and then triggering the network actions
      calculate_time_angles();
      check_network_send_interval();
    }

  }, offset_from_clock, clock_timer_interval);
}


// constrain hours only
public int constrain_clock_hours(int check_hours){

  // check integrity of hours value range
  if (check_hours >= 24){
    // Corrects a single wrap only, e.g. 22 + 5 = 27 gives 3; -2 gives 22.
    return check_hours - 24; // 24 hour system 
  }
  else if (check_hours < 0){
    return check_hours + 24; 
  }    
  return check_hours; // return same hours value    
}


// constrain minutes only + roll over adjustment of hours where appropriate
public int constrain_clock_minutes(int check_minutes){

  // check integrity of minutes value range and adjust hours where appropriate
  if (check_minutes >= 60){ // advance the hours
    // E.g. minute 50 + offset 20 = 70 gives 10 and moves the hour on by one, wrapping through 24.
    clock_hours++;
    clock_hours = constrain_clock_hours(clock_hours); // constrained new value of hours
    return check_minutes - 60;
  }
  else if (check_minutes < 0){
    clock_hours--; // regress the hours
    clock_hours = constrain_clock_hours(clock_hours); // constrained new value of hours
    return check_minutes + 60; 
  }    
  return check_minutes; // return same minutes value    
}


// configure timecode valuess including offsets
public void update_time_values(){
  // Hours must be set before minutes, because a minute rollover adjusts clock_hours in place.
  clock_hours = constrain_clock_hours(hour() + clock_offset_hours);
  clock_minutes = constrain_clock_minutes(minute() + clock_offset_minutes);
  clock_seconds = second();
}


public void controlEvent(ControlEvent theEvent) {
 
  if(ui_ready == true){
    if (theEvent.isController()) { 

      // get a reference to the element that triggered the event
      Controller ui_control_element = theEvent.controller();
      String ui_control_element_name = ui_control_element.getName();
  
      debug_output("UI control event from: "+ui_control_element_name+" with value : "+ui_control_element.getValue());
  
      // UI control element specific event actions
      if(ui_control_element_name == "text_target_ip") {
  	set_target_ip_address(ui_control_element.getStringValue());
      }
      if(ui_control_element_name == "text_input_name_stem") {
        set_generic_input_name_stem(ui_control_element.getStringValue()); // generic Watchout timecode stem
      }
      if((ui_control_element_name == "offset_h")||(ui_control_element_name == "offset_m")) {
        set_time_offset(ui_control_element_name, Integer.valueOf(ui_control_element.getStringValue())); // offset clock timecodes
      }  
      if(ui_control_element_name == "offset_reset") {
        reset_time_offsets(); // offset clock timecodes by setting to zero
      }  
      if(ui_control_element_name == "button_broadcast_status") {
      	toggle_broadcast_status(); // toggle broadcast status
      }
  
    }else if (theEvent.isTab()) {
      debug_output("got an event from tab : "+theEvent.getTab().getName()+" with id "+theEvent.getTab().getId());
      
    }else{
  
      // get a reference to the element that triggered the event
      ControlGroup ui_control_group = theEvent.group();
  
      debug_output("UI Control event from group: "+ui_control_group.getName()+", ID "+theEvent.getGroup().getName());    
  
      // group element specific event actions  
      if(theEvent.isFrom(checkboxes_display)) {
        set_clock_display_options();
      }
      if(theEvent.isFrom(checkboxes_active)) {    
      	set_network_send_interval();
      }
      if(theEvent.isFrom(checkboxes_options)) { 
      	set_options();
      } 
      // target network port number - only need to check if ix zero 
      if(ui_control_group.getName().equals("radio_port")) {
        // Only item 0 is checked: production when it is active, otherwise the display port.
        if(theEvent.getGroup().getArrayValue()[0] == 1){
          set_network_port(0);
        }
    		else{
          set_network_port(1);
    		}
      }
      // Watchout variant command syntax
      if(ui_control_group.getName().equals("radio_syntax")) {
        set_command_syntax(theEvent.getGroup().getArrayValue());
      }
    }

  } // if ui_ready
}

public void set_target_ip_address(String new_target_ip_address) {

  // An address that does not match leaves target_ip and host_address unchanged.
  if(is_ip4_address(new_target_ip_address)){
  target_ip = new_target_ip_address;
  connect_to_client(); 
  debug_output("set_target_ip_address: " + target_ip);
  }
  else{
    debug_output("Error: Invalid IP address for set_target_ip_address: " + new_target_ip_address);
  }
}


public void draw_clock() {
  
  millis_since_last_redraw = millis(); // time of this redraw
  draw_clock_bg();
  draw_clock_analogue();
  draw_clock_digital();
  draw_broadcast_status();
}


public void draw_broadcast_status(){
  // draw broadcast status background
  float[] draw_origin = {width/4, height-50};
  int text_size = 24;

  fill(broadcast_status_colours[get_boolean_as_int(broadcasting_status)]); // red when offline, green when broadcasting
  rectMode(CENTER);
  rect(draw_origin[0], draw_origin[1], text_size*2, text_size*2, 10.0f);

}


public void draw_clock_bg() {

  // analog clock
  background (0);
  fill(80);
  noStroke();
  ellipse(cx, cy, clockDiameter, clockDiameter);

  fill(128);
  textSize(16);
  textAlign(CENTER);
  text("clockmaker.example", cx, cy + clockDiameter*0.25f);

}


public void draw_clock_analogue() {

  stroke(255);

  if(clock_hands_display[2] == 1){ // seconds
    strokeWeight(1);
    line(cx, cy, cx + cos(radians_s) * secondsRadius, cy + sin(radians_s) * secondsRadius);
  }
  if(clock_hands_display[1] == 1){ // minutes
    strokeWeight(2);
    line(cx, cy, cx + cos(radians_m) * minutesRadius, cy + sin(radians_m) * minutesRadius);
  }
  if(clock_hands_display[0] == 1){ // hours
    strokeWeight(4);
    line(cx, cy, cx + cos(radians_h) * hoursRadius, cy + sin(radians_h) * hoursRadius);
  }
  strokeWeight(2);

  // draw the minute ticks
  beginShape(POINTS);
  // Every 6 degrees gives 60 dots, one per minute.
  for (int degree = 0; degree < 360; degree += 6) {
    float angle = radians(degree);
    float x = cx + cos(angle) * secondsRadius;
    float y = cy + sin(angle) * secondsRadius;
    vertex(x, y);
  }
  endShape();  

}// draw_clock_analogue()


public void draw_clock_digital(){

  String clock_text = nf(clock_hours, 2, 0) + ":" + nf(clock_minutes, 2, 0) + ":" + nf(clock_seconds, 2, 0);

  // digital clock
  fill(255);
  textFont(clock_font);
  textSize(36);
  textAlign(CENTER);
  text(clock_text, width/2, height - 125);

}


public void draw_network_send_indicator(){
  if(broadcasting_status){
    fill(broadcast_status_colours[1]);
    ellipse(width / 2 + 125, height - 50, 30, 30);
  }
  // Cleared after one frame, so each send shows as a single-frame flash that the next background()
  // wipes.
  show_network_send_indicator = false; // switch off and only turn on at next timer tick                
}

public void setup_ui_elements(){

  controls.setAutoDraw(true);
  ControlFont ui_font = new ControlFont(clock_font, 12); // generic Font for UI elements

  int button_text_size = 24;
  int[] button_size = {round(button_text_size*7), round(button_text_size*2)};
  // Centres the button horizontally: (600 - 168) / 2 = 216; y is 600 - 50 - 24 = 526.
  float[] button_origin = {width/2-button_size[0]/2, height-50-button_size[1]/2};  
  controls.addButton("button_broadcast_status").setBroadcast(false).setLabel(broadcast_status_labels[0].toUpperCase()).setSize(button_size[0], button_size[1]).setPosition(button_origin[0], button_origin[1]).setFont(ui_font).setBroadcast(true);

  // group names and labels
  String [][] group_names = {
    {"group_network", "Network Settings"}, 
    {"group_time", "Time Settings"},
    {"group_about", "About"}
  };
  Group [] control_groups;

  int group_count = group_names.length;
  // 600 / 3 gives 200 px per group; width-1 leaves a 1 px gap between them.
  int group_width = round(width / group_count);
  int [] group_positions = new int[group_count];
  int group_barheight = 16;
  int group_origin_y = group_barheight + 2;  

  // create groups for ui control elements and some ui common settings
  control_groups = new Group[group_count];
  for(int i = 0; i < group_count; i++){
    group_positions[i] = group_width*i;
    control_groups[i] = controls.addGroup(group_names[i][0]).setPosition(group_positions[i], group_origin_y).setWidth(group_width-1).setBackgroundColor(color(35, 30, 30, 240)).setBackgroundHeight(200).setBarHeight(group_barheight).setLabel(group_names[i][1]).setFont(ui_font).close();
  }
  
  // define indices for work with the various groups
  int current_group = 0;

  // Network Tab
  // target IP address
  controls.addTextfield("text_target_ip").setBroadcast(false).setPosition(10, group_origin_y).setSize(160,20).setValue(target_ip).setLabel("I.P. Address:").setAutoClear(false).setBroadcast(true).setGroup(control_groups[current_group]);

  // target port number
  controls.addRadioButton("radio_port").setPosition(10, group_origin_y+50).setSize(20, 20).setColorForeground(color(120)).setColorActive(color(255)).setColorLabel(color(255)).setItemsPerRow(2).setSpacingColumn(60)
    .addItem("Production", 0)
    .addItem("Display", 1)
    .activate(0).setGroup(control_groups[current_group]);

  // generic_input_name stem text field
  controls.addTextfield("text_input_name_stem").setPosition(10, group_origin_y+100).setSize(160,20).setValue(generic_input_name_stem).setLabel("Generic Input name base:").setAutoClear(false).setGroup(control_groups[current_group]);

  // Watchout command syntax radio buttons
  controls.addRadioButton("radio_syntax").setPosition(10, group_origin_y+140).setSize(20, 20).setColorForeground(color(120)).setColorActive(color(255)).setColorLabel(color(255)).setItemsPerRow(2).setSpacingColumn(60)
    .addItem("Watchout 5", 0)
    .addItem("Watchout 6+", 1)
    .activate(0).setGroup(control_groups[current_group]);
  
  // Time Tab
  current_group = 1;

  // generic variables to help generate UI for Time Controls
  String[] time_control_labels = {"Show", "Send", "Offset"}; // row labels for the Time Controls
    
  // variables to help generate Display Options     
  String control_name = "";
  String control_label = "";
  int control_size = 20;
  int[] label_align_x = {10, 80, 120, 160};
  int[] label_align_y = {10, 40, 80, 120, 160};
  int checkbox_spacing = 20;

  // Display Options - checkboxes for toggling which clock hands show
  // Active Time Controls - set Watchout inputs to a time interval when get to that time division  
  checkboxes_display = controls.addCheckBox("checkbox_display").setSize(control_size, control_size).setItemsPerRow(3).setPosition(label_align_x[1], label_align_y[1]).setSpacingColumn(checkbox_spacing).setColorForeground(color(120)).setColorActive(color(255)).setColorLabel(color(255)).setGroup(control_groups[current_group]);
  checkboxes_active = controls.addCheckBox("checkbox_active").setSize(control_size, control_size).setItemsPerRow(3).setPosition(label_align_x[1], label_align_y[2]).setSpacingColumn(checkbox_spacing).setColorForeground(color(120)).setColorActive(color(255)).setColorLabel(color(255)).setGroup(control_groups[current_group]);

  // add some checkboxes to the frame
  for(int i = 0; i < time_increment_labels.length; i++){
    // set some options based on loop index
    control_name = "label_" + time_increment_labels[i].toLowerCase();
    control_label = time_increment_labels[i]; // re-purpose time_increment_labels
    controls.addTextlabel(control_name, control_label, label_align_x[i+1], label_align_y[0]).setGroup(control_groups[current_group]);
    control_name = "label_" + time_control_labels[i].toLowerCase();
    control_label = time_control_labels[i]; // re-purpose time_control_labels
    controls.addTextlabel(control_name, control_label, label_align_x[0], label_align_y[i+1]).setGroup(control_groups[current_group]);
    
    control_name = time_increment_labels[i].toLowerCase();
    // Item index i follows H, M, S, the same order read by clock_hands_display and
    // build_network_commands().
    checkboxes_display.addItem("check_display_" + control_name, i);
    checkboxes_active.addItem("check_active_" + control_name, i);
    // Every hand starts shown and sent; captions stay empty because row and column labels are
    // drawn separately.
    checkboxes_display.getItem(i).setFont(ui_font).setCaptionLabel("").setValue(1);
    checkboxes_active.getItem(i).setFont(ui_font).setCaptionLabel("").setValue(1);    
  }

  // Time Controls - checkboxes for setting tween animation and setting time offset
  checkboxes_options = controls.addCheckBox("checkbox_options").setSize(control_size, control_size).setItemsPerRow(2).setPosition(label_align_x[0], label_align_y[4]).setSpacingColumn(checkbox_spacing).setColorForeground(color(120)).setColorActive(color(255)).setColorLabel(color(255)).setGroup(control_groups[current_group]);
  checkboxes_options.addItem("check_option_tween", 0);
  checkboxes_options.getItem(0).setCaptionLabel("Tween anim.").setValue(1); 

  // time offset
  controls.addTextfield("offset_h").setPosition(label_align_x[1], label_align_y[3]).setSize(control_size, control_size).setValue("0").setAutoClear(false).setLabel("").setGroup(control_groups[current_group]);
  controls.addTextfield("offset_m").setPosition(label_align_x[2], label_align_y[3]).setSize(control_size, control_size).setValue("0").setAutoClear(false).setLabel("").setGroup(control_groups[current_group]);
  controls.addBang("offset_reset").setPosition(label_align_x[3], label_align_y[3]).setSize(control_size, control_size).setTriggerEvent(2).setLabel("Reset").setGroup(control_groups[current_group]);

  // About Tab
  current_group = 2;

  // version details
  String about_blurb = "Clock Utility for Watchout 5, 6\n\n";
  about_blurb = about_blurb + "copyright 2017-" + copyright_year_end + "  Alex Sample \n\n";

  controls.addTextlabel("label_about", about_blurb, 0, 0).setPosition(label_align_x[0], label_align_y[0]).setGroup(control_groups[current_group]);
   
  // licence details
  String licence_text = "Copyright (c) 2017-" + copyright_year_end + ", Alex Sample\n";
  licence_text = licence_text + "\n";
  licence_text = licence_text + "Permission to use, copy, modify, and/or distribute this software for any purpose ";
  licence_text = licence_text + "with or without fee is hereby granted, provided that the above copyright notice ";
  licence_text = licence_text + "and this permission notice appear in all copies.\n";
  licence_text = licence_text + "\n";
  licence_text = licence_text + "THE SOFTWARE IS PROVIDED \"AS IS\" AND THE AUTHOR DISCLAIMS ALL WARRANTIES WITH ";
  licence_text = licence_text + "REGARD TO THIS SOFTWARE INCLUDING ALL IMPLIED WARRANTIES OF MERCHANTABILITY AND ";
  licence_text = licence_text + "FITNESS. IN NO EVENT SHALL THE AUTHOR BE LIABLE FOR ANY SPECIAL, DIRECT, ";
  licence_text = licence_text + "INDIRECT, OR CONSEQUENTIAL DAMAGES OR ANY DAMAGES WHATSOEVER RESULTING FROM LOSS ";
  licence_text = licence_text + "OF USE, DATA OR PROFITS, WHETHER IN AN ACTION OF CONTRACT, NEGLIGENCE OR OTHER ";
  licence_text = licence_text + "TORTIOUS ACTION, ARISING OUT OF OR IN CONNECTION WITH THE USE OR PERFORMANCE OF ";
  licence_text = licence_text + "THIS SOFTWARE.";

  controls.addTextarea("licence_textarea").setText(licence_text).setPosition(label_align_x[0], label_align_y[2]).setWidth(group_width-20).setGroup(control_groups[current_group]);

  // Set last so that no control event is handled before every control referenced in controlEvent
  // exists.
  ui_ready = true; // flag UI setup is complete
  
  debug_output("UI elements setup: " + ui_ready);
  
}// setup_ui_elements()


public void debug_output(String debug_string) { 
  if(debug_mode){ // if in debug mode, then print info to console
    println(debug_string);  
  }
}

// helper functions

public int get_boolean_as_int(Boolean boolean_value) {
  // Maps true to 1 and false to 0 so the result can index the status label and colour arrays.
  return boolean_value ? 1 : 0;
}
  
public Boolean get_boolean_from_float(float boolean_float) {
  if(boolean_float != 0){
    return true;
  }
  else{
    return false;
  }
}

// check if an ip address is valid
public boolean is_ip4_address(String check_ip){

  // Only the shape is checked: four dot-separated digit runs; values are not limited to 0–255.
  String match_pattern = "(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)";
  String[] match_ip = match(check_ip, match_pattern); 
  
  if(match_ip != null){
    return true;
  }
  else{
    return false;
  }
}


// used to take a friendly-string, to a more parseable state, e.g. The Machine = the_machine
// only allow non-white space characters. replace all white space with underscores
public String sanitize_network_string(String name) {

  // remove spaces from machine name
  String machine_name = name.replaceAll("\\s", "_"); // replace all white space with underscores

  // trim any white space
  machine_name = trim(machine_name);

  // put in lowercase
  machine_name = machine_name.toLowerCase();

  return machine_name;
}

public void settings() {
  size(600, 600);
}

public static void main(String[] passedArgs) {
  String[] appletArgs = {"WoClockController"};
  // concat puts the sketch class name first, as PApplet.main expects.
  if (passedArgs != null) {
    PApplet.main(concat(appletArgs, passedArgs));
  } else {
    PApplet.main(appletArgs);
  }
}

}
