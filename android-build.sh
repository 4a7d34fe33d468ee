#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources): lays out the sources to compile
# (src/main/java less the files on excluded-sources.txt), unpacks the AARs that Maven copied,
# puts their classes on the class path, and runs aapt once to make R and the resource apk
# that Robolectric loads.
set -eo pipefail
T=${1:-target}
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/src-main" "$T/aar" "$T/generated-sources/r" "$T/lstar"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/lstar/res/values"

cp -r src/main/java "$T/src-main"
sed -e 's/[[:space:]].*//' -e '/^$/d' "${EXCLUDED:-excluded-sources.txt}" | while read -r f; do rm -f "$T/src-main/$f"; done

res=(); pkgs=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$T/classes" -x 'module-info.class' 'META-INF/versions/*' || [ $? -eq 11 ]
  done
  [ -d "$d/res" ] || continue
  # aapt 1 reads <id name=".."/> only as <item type="id" ..>, and not API 31 attributes
  { grep -rlE '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  rm -rf "$d"/res/values-v31
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$p" in androidx.fragment|androidx.recyclerview) ;; *) if [ -s "$d/R.txt" ]; then pkgs+=("$p"); fi ;; esac
done
pkgs+=(androidx.fragment androidx.recyclerview)

# android:lStar (API 31) is read by androidx.core; the Debian framework lacks it
cat > "$T/lstar/AndroidManifest.xml" <<X
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > "$T/lstar/res/values/lstar.xml" <<X
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
aapt package -f -x -M "$T/lstar/AndroidManifest.xml" -S "$T/lstar/res" -F "$T/lstar/lstar.apk"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FW" -I "$T/lstar/lstar.apk" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_" 2>&1 | { grep -v -e 'beyond type' -e 'entry count inconsistent' || true; }
# the first commit holds these two R classes
rm -f "$T/generated-sources/r/androidx/fragment/R.java" "$T/generated-sources/r/androidx/recyclerview/R.java"

# the scanner screen loads zbar's native iconv library by name
mkdir -p "$T/native"
gcc -shared -fPIC -o "$T/native/libiconv.so" stubs/native/iconv.c

A=$(cd "$T" && pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<X
android_resource_apk=$A/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=hu.spar.mobile
X
