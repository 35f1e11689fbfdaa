#!/bin/bash
# Called by Maven (antrun, generate-sources) after dependency:copy-dependencies put every AAR in target/aar-files.
#  1. unzip each AAR to target/aars/<name>/; its classes.jar (and libs/*.jar) into target/classes
#  2. make the AARs' (AAPT2-era) resource XML acceptable to Debian's aapt (aapt1)
#  3. aapt: app res + every AAR's res -> target/resources.ap_ + R.java for the app and every library package
set -euo pipefail
BASE=$1; TARGET=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
AARS=$TARGET/aars; GEN=$TARGET/generated-sources/aapt; CLASSES=$TARGET/classes
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN" "$CLASSES"

LIB_RES=(); PKGS=()
for aar in "$TARGET"/aar-files/*.aar; do
  d=$AARS/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES" -x 'META-INF/*'
    # Kotlin finds a library's top-level functions (lifecycleScope) through its .kotlin_module
    [ -f "$j" ] && { unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$CLASSES" 2>/dev/null || true; }
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # <id name="x"/> -> <item type="id" name="x"/> ; no format="" on android: attrs in declare-styleable
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  # aapt1 rejects forward references to ids declared later in the same file
  find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  LIB_RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

# The app's res comes first: the first -S wins on name clashes.
aapt package -f --auto-add-overlay -M "$MANIFEST" -S "$BASE/src/main/res" "${LIB_RES[@]}" -I "$FRAMEWORK" \
  -m -J "$GEN" --extra-packages "$EXTRA" -F "$TARGET/resources.ap_"
echo "aapt OK: $((${#LIB_RES[@]}/2)) library res dirs; R.java for com.dalvora.compatibility + $EXTRA"
