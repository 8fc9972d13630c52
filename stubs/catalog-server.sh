#!/usr/bin/env bash
# Stand-in for the catalog server: serves stubs/apps.json on this machine at the address that
# the string promo_feed_url names (http://localhost:8089/apps.json), with Python's http.server.
cd "$(dirname "$0")" && exec python3 -m http.server 8089 --bind 127.0.0.1
