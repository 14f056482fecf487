#!/usr/bin/env bash
# Android build step for a Maven project without Gradle (called by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin copied the AARs).
#
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     into target/aar/{main,test}/<group path>/<artifact>/<version>/
#  2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs such as androidx.test:monitor), so that they are
#     on javac's and surefire's class paths
#  3. runs Debian's aapt over the app's res/ plus the res/ of every main AAR:
#       target/generated-sources/r/**/R.java  one R per package: the app's, the extra packages
#                                             given in $5, and every AAR whose R.txt is not empty
#       target/android/resources.ap_          the binary resource apk Robolectric loads
#       target/android/AndroidManifest.xml    copy of the manifest given to aapt
#
# args: $1 project basedir  $2 AndroidManifest.xml  $3 res dir  $4 assets dir
#       $5 extra app packages, colon separated (may be empty)
# needs: aapt, android-framework-res (apt), unzip (or the JDK's jar as a slower fallback)
set -euo pipefail

BASEDIR=$1
MANIFEST=$2
RES=$3
ASSETS=$4
APP_EXTRA=${5:-}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

T=$BASEDIR/target
FILES=$T/aar-files
AAR=$T/aar
GEN=$T/generated-sources/r
OUT=$T/android
CLASSES=$T/classes
TEST_CLASSES=$T/test-classes

extract() { # extract ZIP DEST
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

rm -rf "$AAR" "$GEN"
mkdir -p "$AAR" "$GEN" "$OUT" "$CLASSES" "$TEST_CLASSES"

res_args=(-S "$RES")
pkgs=()
for scope in main test; do
  [ -d "$FILES/$scope" ] || continue
  while IFS= read -r -d '' f; do
    rel=${f#"$FILES/$scope/"}
    d=$AAR/$scope/${rel%.aar}
    extract "$f" "$d"
    [ "$scope" = main ] && dest=$CLASSES || dest=$TEST_CLASSES
    [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$dest"
    if [ -d "$d/libs" ]; then
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$dest"; done
    fi
    [ "$scope" = main ] || continue
    # an AAR's res/ joins the merge only if it holds files
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
      res_args+=(-S "$d/res")
    fi
    # an AAR whose R.txt is not empty has code that reads <its package>.R at run time
    if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done < <(find "$FILES/$scope" -name '*.aar' -print0 | sort -z)
done

# a library jar's manifest must not become the project's own
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

extra=$APP_EXTRA
for p in "${pkgs[@]+"${pkgs[@]}"}"; do
  extra=${extra:+$extra:}$p
done

asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

# -S order is priority: the app's res first, then the AARs'; --auto-add-overlay lets the
# later folders add resources that the earlier ones lack.
aapt package -f -m \
  --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${asset_args[@]+"${asset_args[@]}"}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$OUT/resources.ap_"

cp "$MANIFEST" "$OUT/AndroidManifest.xml"
echo "android-res: $(find "$AAR" -name AndroidManifest.xml | wc -l) AARs unpacked," \
     "R.java for $(find "$GEN" -name R.java | wc -l) packages, resources.ap_ $(stat -c %s "$OUT/resources.ap_") bytes"
