#!/usr/bin/env bash
# Stand-in for Dataton Watchout, the host that takes the clock's commands: listens for UDP on
# this machine at the production (3040) and display (3039) ports and prints each command with its port.
for port in 3040 3039; do
  socat -u UDP4-RECV:$port - | sed -u "s/^/$port: /" &
done
wait
