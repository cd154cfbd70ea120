#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aar (and target/aar-test), puts their classes on the class path, makes their resources
# readable by Debian's aapt v1, links everything into R classes and a resource .ap_, and builds
# the empty native library stand-in msaoaidsec (stubs/native).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r $T/native
unpack() { # $1 aar dir, $2 classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
    done
  done
  return 0
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes
RES=() ; PKGS=()
for d in $T/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt v1 rewrites: <id name=> items, format= on android: attrs, @id/ references in layouts.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  RES+=(-S "$d/res")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v '^com.garderel.jplistensimple$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${RES[@]}" -A src/main/assets --extra-packages "$EXTRA" \
  -J $T/generated-sources/r -F $T/resources.ap_
# Library R classes: the same fields as the app's R, inherited rather than repeated.
APP=$T/generated-sources/r/com/garderel/jplistensimple/R.java
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' $APP
for r in $(find $T/generated-sources/r -name R.java ! -path "$APP"); do
  pkg=$(sed -n 's/^package \(.*\);/\1/p' "$r")
  { echo "package $pkg;"; echo "public final class R {"
    grep -o 'public static final class [a-z]*' "$r" | awk '{print $5}' | while read c; do
      echo "  public static class $c extends com.garderel.jplistensimple.R.$c {}"; done
    echo "}"; } > "$r.tmp" && mv "$r.tmp" "$r"
done
gcc -shared -fPIC -o $T/native/libmsaoaidsec.so stubs/native/msaoaidsec.c
