#!/usr/bin/env bash
# Android resource + AAR step for a plain Maven build (no Android SDK, no Gradle).
# Called by exec-maven-plugin in generate-sources, from the project's base directory:
#   bash src/build/android-res.sh target/aars.txt target/test-aars.txt
# Both lists are written by `dependency:build-classpath -DincludeTypes=aar`: the AAR files in Maven's
# resolution order, joined by ':'; the first holds the app's own (compile and runtime scope,
# transitive), the second those of the test libraries.
# Each app AAR's classes.jar is unzipped into target/classes, and aapt links src/main/res with every
# app AAR's res/ and writes R.java for the app, its placepicker module and every library package.
# The test libraries' classes go to target/test-classes alone; their resources are not linked.
set -euo pipefail

AAR_LIST=${1:?usage: android-res.sh AAR_LIST_FILE TEST_AAR_LIST_FILE}
TEST_AAR_LIST=${2:?usage: android-res.sh AAR_LIST_FILE TEST_AAR_LIST_FILE}
ANDROID_JAR=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
OUT=target
AAR_DIR=$OUT/aar
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes
APK=$OUT/app.ap_
TEST_CLASSES=$OUT/test-classes

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$ANDROID_JAR" ] || { echo "$ANDROID_JAR not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$AAR_DIR" "$GEN"
mkdir -p "$AAR_DIR" "$GEN"

# Unzips the classes of an unpacked AAR into a class folder. The files it put there are listed in
# <folder>.aar-classes.lst, and removed again at the next run.
unzip_classes() {
  local dir=$1 into=$2 jar
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qo "$jar" -d "$into"
      unzip -Z1 "$jar" | grep -v '/$' >> "$into.aar-classes.lst" || true
    fi
  done
}
for into in "$CLASSES" "$TEST_CLASSES"; do
  mkdir -p "$into"
  if [ -f "$into.aar-classes.lst" ]; then (cd "$into" && xargs -r -d '\n' rm -f) < "$into.aar-classes.lst"; fi
  : > "$into.aar-classes.lst"
done

res_args=(-S src/main/res)
asset_args=()
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)
packages=(com.selmetra.placepicker)

i=0
IFS=: read -ra aars < <(tr -d '\n' < "$AAR_LIST"; echo)
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i + 1))
  dir=$AAR_DIR/$(printf '%03d' "$i")-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip_classes "$dir" "$CLASSES"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  # A library needs its own R class if its code was compiled against one (non-empty R.txt).
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

IFS=: read -ra test_aars < <(tr -d '\n' < "$TEST_AAR_LIST"; echo)
for aar in "${test_aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$AAR_DIR/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip_classes "$dir" "$TEST_CLASSES"
done

extra=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")

cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
     -M "$MANIFEST" -I "$ANDROID_JAR"
     "${res_args[@]}" "${asset_args[@]}" "${extra[@]}"
     -J "$GEN" -F "$APK")
if ! "${cmd[@]}"; then
  echo "android-res.sh: aapt failed; command was:" >&2
  printf '%q ' "${cmd[@]}" >&2; echo >&2
  exit 1
fi
# The app keeps its own Manifest class in src/main/java.
rm -f "$GEN/soltabex/me/Manifest.java"
