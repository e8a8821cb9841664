#!/usr/bin/env bash
# Starts the app: the shop server from stubs/, then the launcher activity under Robolectric pointed at it
# (src/test/kotlin/cn/welrefen/demo/AppStart.kt). Prints the screen reached; the screenshot is target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dsurefire.useFile=false 2>&1 | grep -E '^(Screen|Screenshot|Shop server)|Exception|FAIL' || true
