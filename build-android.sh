#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): puts the classes of every AAR on the class
# path (target/classes), makes R and the resource APK with Debian's aapt, and builds the app's JNI
# library libtest.so with gcc. Arguments: the build directory and java.home.
set -euo pipefail
T=$1; JH=$2; B=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r"
unpack() { unzip -qo "$1" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
RES=(); PKGS=()
for a in "$T"/aars/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unpack "$d/classes.jar"
  for j in "$d"/libs/*.jar; do [ ! -f "$j" ] || unpack "$j"; done
  [ ! -d "$d/res" ] || RES+=(-S "$d/res")
  [ ! -s "$d/R.txt" ] || PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" \
  -A "$B/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/wallpapers.apk"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" "$B/src/main/jni/test.c" -o "$T/libtest.so"
