#!/usr/bin/env bash
# Starts the program: the stand-in servers (stubs/standin) on loopback, then the launcher app under
# Robolectric, its host here, until the WebView has been given the game page. The app's log is
# printed and a screenshot of its screen is written to target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.app=true
