#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every resolved AAR to target/aar/<groupId>.<artifactId>.aar.
#  0. unzips each AAR to target/aar/<groupId>.<artifactId>/;
#  1. puts the AARs' classes.jar (and libs/*.jar) contents into target/classes, so javac,
#     kotlinc and surefire all see them without any class-path tricks;
#  2. runs Debian's aapt (v1) over src/main/res + every AAR's res/ against
#     framework-res.apk: R.java for the app and for each library package,
#     and target/resources.ap_ (compiled resources + manifest + assets) for Robolectric;
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where they are.
set -euo pipefail
BASE=${1:-$(pwd)}
TARGET=${2:-$BASE/target}
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
CLASSES=$TARGET/classes
CFG_DIR=$TARGET/test-classes/com/android/tools
mkdir -p "$GEN" "$CLASSES" "$CFG_DIR"

res_args=()
extra_pkgs=()
shopt -s nullglob
for aar in "$TARGET"/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # aapt v1 does not know the short form <id name="x"/> that newer AARs use
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  # 1. library classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES"
  done
  # 2. library resources and package (for its R class); the old support libraries that the
  #    Facebook SDK needs bring classes only: their attributes clash with androidx.core's
  case "$d" in */com.android.support.support-*) continue ;; esac
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && extra_pkgs+=("$p")
  fi
done

app_res_args=()
[ -d "$BASE/src/main/res" ] && app_res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")
extra_args=()
if [ ${#extra_pkgs[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(IFS=:; echo "${extra_pkgs[*]}")")
fi

rm -f "$APK"
# the app's res/ first: with --auto-add-overlay the first -S wins on duplicates
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${app_res_args[@]}" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" "${extra_args[@]}" \
  -F "$APK"

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys; assets are
# served from the apk (aapt -A above), android_merged_assets/_resources are not read.
cat > "$CFG_DIR/test_config.properties" <<CFG
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
CFG
