#!/usr/bin/env bash
# Starts the local stand-in for the app maker's Parse backend: Debian's PostgreSQL, then server.js
# (the real Parse Server on http://127.0.0.1:1337/parse, plus /generate_204 and /images/), waits for
# its health and seeds the content (seed.js). Installs what is missing (apt postgresql, npm ci).
# Run as root. Safe to run again: a running server is reused and existing AppXML rows are kept.
# Settings (env): PARSE_MASTER_KEY (default testMasterKey), PARSE_PORT, PARSE_PUBLIC_URL, DATABASE_URI.
set -euo pipefail
DIR="$(cd "$(dirname "$0")" && pwd)"
export PARSE_APP_ID=testAppId PARSE_CLIENT_KEY=testClientKey
export PARSE_MASTER_KEY="${PARSE_MASTER_KEY:-testMasterKey}"
export PARSE_PORT="${PARSE_PORT:-1337}"
export DATABASE_URI="${DATABASE_URI:-postgres://parse:parse@127.0.0.1:5432/parse}"
HEALTH_URL="http://127.0.0.1:$PARSE_PORT/parse/health"
command -v node >/dev/null || { echo "start-parse: node (>= 20.19) is needed" >&2; exit 1; }

# 1. PostgreSQL (Debian package; no systemd needed)
if ! command -v pg_ctlcluster >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
PGVER="$(ls /usr/lib/postgresql | sort -n | tail -1)"
grep -q "^$PGVER main" <<<"$(pg_lsclusters -h)" || pg_createcluster "$PGVER" main >/dev/null
pg_ctlcluster "$PGVER" main status >/dev/null 2>&1 || pg_ctlcluster "$PGVER" main start
sql() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tAq "$@"; }
[ "$(sql -c "SELECT 1 FROM pg_roles WHERE rolname='parse'")" = 1 ] || sql -c "CREATE ROLE parse LOGIN PASSWORD 'parse'"
[ "$(sql -c "SELECT 1 FROM pg_database WHERE datname='parse'")" = 1 ] || sql -c "CREATE DATABASE parse OWNER parse"

# 2. Parse Server and express from npm (pinned by package.json and package-lock.json)
cd "$DIR"
[ -f node_modules/parse-server/package.json ] && [ -d node_modules/express ] \
  || npm ci --no-audit --no-fund --loglevel=error

# 3. The server (uploaded files are kept by @parse/fs-files-adapter in $DIR/files/)
health() { node -e 'fetch(process.argv[1]).then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))' "$HEALTH_URL"; }
if ! health; then
  nohup node server.js < /dev/null > parse-server.log 2>&1 &
  echo $! > parse-server.pid
  for _ in $(seq 1 120); do health && break; sleep 0.5; done
  health || { echo "start-parse: parse-server did not start:" >&2; tail -20 parse-server.log >&2; exit 1; }
fi

# 4. Content (rows that exist are skipped)
node seed.js
echo "Parse Server ready at http://127.0.0.1:$PARSE_PORT/parse (pid $(cat parse-server.pid 2>/dev/null || echo '?'))"
