#!/usr/bin/env bash
# One-time machine setup for the Android resource step (run as root, e.g. first thing in .ci/run).
# aapt: R.java + resource apk; android-framework-res: the framework-res.apk that aapt links against
# (Android 10, API 29); unzip: unpacks the AARs (the JDK's jar is a slower fallback).
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends "${need[@]}"
fi
aapt version
