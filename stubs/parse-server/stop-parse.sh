#!/usr/bin/env bash
# Stops the local stand-in for the app maker's Parse backend that start-parse.sh started (by its
# pid). PostgreSQL is left running; `pg_ctlcluster 15 main stop` stops it too.
DIR="$(cd "$(dirname "$0")" && pwd)"
[ -f "$DIR/parse-server.pid" ] || exit 0
pid="$(cat "$DIR/parse-server.pid")"
kill "$pid" 2>/dev/null && while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
rm -f "$DIR/parse-server.pid"
