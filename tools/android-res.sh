#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies (classes into target/classes, or
# target/test-classes for test-only ones), compiles src/main/res with Debian's aapt into R classes
# (the app's and each library's) and target/resources.ap_, and tells Robolectric where that package is.
set -euo pipefail
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
command -v aapt >/dev/null || { echo "android-res.sh: aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res.sh: $FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

{ tr ':' '\n' < $T/aar/main.txt; echo; } | sed '/^$/d' > $T/aar/main.lst   # the file has no final newline
{ tr ':' '\n' < $T/aar/all.txt; echo; } | sed '/^$/d' > $T/aar/all.lst
grep -vxFf $T/aar/main.lst $T/aar/all.lst > $T/aar/test.lst || true
rm -rf $T/aar/x; mkdir -p $T/aar/x $T/classes $T/test-classes

# unpack AAR $1 into directory $2; its classes.jar and libs/*.jar into class directory $3
unpack() {
  unzip -qo "$1" -d "$2"
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$3"
  done
  # aapt2 writes <id name="x"/> in values files; Debian's aapt (v1) only knows <item type="id" name="x"/>
  if [ -d "$2/res" ]; then
    find "$2/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id /<item type="id" /g' -e 's#</id>#</item>#g' {} +
  fi
}

RES=(-S src/main/res)
PKGS=("")
n=0
while read -r aar; do
  n=$((n + 1)); d=$T/aar/x/$(printf %03d $n)-$(basename "$aar" .aar)
  unpack "$aar" "$d" $T/classes
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  # a library whose R.txt is not empty refers to its own R class: generate one for its package
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done < $T/aar/main.lst
while read -r aar; do
  n=$((n + 1)); unpack "$aar" $T/aar/x/$(printf %03d $n)-$(basename "$aar" .aar) $T/test-classes
done < $T/aar/test.lst
rm -f $T/classes/META-INF/MANIFEST.MF $T/test-classes/META-INF/MANIFEST.MF
find $T/classes $T/test-classes -name module-info.class -delete

APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sed '/^$/d' | sort -u | grep -vxF "$APP_PKG" | paste -sd: || true)
EXTRA_ARGS=(); [ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FW" \
  -J $T/generated-sources/r "${EXTRA_ARGS[@]}" \
  -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: $(wc -l < $T/aar/main.lst) main AARs, $(wc -l < $T/aar/test.lst) test AARs, R for $(($(printf '%s\n' "${PKGS[@]}" | sed '/^$/d' | sort -u | wc -l))) library packages"
