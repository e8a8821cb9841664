#!/usr/bin/env bash
# Android steps of the Maven build (BUILD.md): AARs unpacked onto the class paths, aapt resources and R classes,
# Robolectric's test_config.properties.
# Usage: android.sh main|test BUILD_DIR
set -euo pipefail
mode=$1; B=$2
root=$(pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ] || ! command -v unzip >/dev/null; then
  bash scripts/install-tools.sh
fi

# unpack(aar, classes-dir): the AAR once into $B/aar/<name>, its jars into classes-dir
unpack() {
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir=$B/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt1 rejects a few aapt2 liberties
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's|<attr format="[^"]*" (name="android:)|<attr \1|g' -e 's|(<attr name="android:[A-Za-z]+") format="[^"]*"|\1|g' \
        -e 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g' {} +
    fi
  fi
  if [ ! -f "$out/.aar2-$name" ]; then
    mkdir -p "$out"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF'
    done
    touch "$out/.aar2-$name"
  fi
}

aars() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }

if [ "$mode" = main ]; then
  # AAR classes
  for a in $(aars "$B/classpath-main.txt"); do unpack "$a" "$B/classes"; done
  # resources: the app's first, then each AAR's in class-path order
  resargs=(); pkgs=cn.welrefen.zwgyp
  for a in $(aars "$B/classpath-main.txt"); do
    dir=$B/aar/$(basename "$a" .aar)
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    resargs+=(-S "$dir/res")
    # androidx.cardview's R is a source file of the app's own
    [ "$pkg" = androidx.cardview ] || pkgs=$pkgs:$pkg
  done
  rm -rf "$B/gen"; mkdir -p "$B/gen"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK -S src/main/res "${resargs[@]}" \
    --extra-packages "$pkgs" -J "$B/gen" -F "$B/resources.ap_"
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$B/classes" $(find "$B/gen" -name R.java) 2>&1 | grep -v '^warning' || true
  [ -f "$B/classes/cn/welrefen/demo/R.class" ]
else
  # AARs only the tests need (androidx.test:monitor ...)
  for a in $(aars "$B/classpath-test.txt"); do
    grep -q "$a" "$B/classpath-main.txt" || unpack "$a" "$B/test-classes"
  done
  mkdir -p "$B/test-classes/com/android/tools"
  cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=cn.welrefen.demo
PROPS
fi
