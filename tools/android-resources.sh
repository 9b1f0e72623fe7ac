#!/usr/bin/env bash
# Compiles the Android resources with Debian's aapt (v1) against the API-29 framework-res.apk.
# Run by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied the AARs:
#   target/aar/main/*.aar  compile/runtime AARs: classes -> target/classes, res -> aapt
#   target/aar/test/*.aar  test-only AARs (androidx.test:monitor, ...): classes -> target/test-classes
# Writes target/generated-sources/r/**/R.java, target/resources.ap_ and
# target/test-classes/com/android/tools/test_config.properties (read by Robolectric).
set -euo pipefail
base=$(cd "$1" && pwd); out=$base/target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "android-resources.sh: needs Debian's aapt, unzip and android-framework-res" \
       "(apt-get install -y aapt android-framework-res unzip)" >&2
  exit 1
fi
x=$out/aar/x
rm -rf "$x" "$out/generated-sources/r"
mkdir -p "$x" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=(); pkgs=()
for kind in main test; do
  if [ "$kind" = main ]; then dest=$out/classes; else dest=$out/test-classes; fi
  for a in "$out/aar/$kind"/*.aar; do
    [ -e "$a" ] || continue
    d=$x/$(basename "$a" .aar); mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    [ "$kind" = main ] && [ -d "$d/res" ] || continue
    # Make the AAR's res (written for aapt2, newer SDKs) acceptable to aapt v1 and API 29:
    # - drop qualifiers above API 29 (material's values-v31/color-v31 name @android:color/system_*)
    for r in "$d"/res/*-v[3-9][0-9]; do if [ -d "$r" ]; then rm -rf "$r"; fi; done
    # - <id name=".."/> -> <item type="id" ../> (lifecycle, savedstate)
    # - no format on a redeclared android: attr (constraintlayout)
    # - 30% as <dimen> -> <item type="dimen"> (material)
    # - android:lStar (API 31, core >= 1.7 only) -> app attr android_lStar, so that
    #   R.styleable.ColorStateListItem_android_lStar still exists (dropping it -> NoSuchFieldError)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -E -i \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
    # - "@id/x" used before "@+id/x" in the same layout (material) -> "@+id/x"
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
    # every library with resources gets its R class (--extra-packages), except androidx.cardview:
    # its R.java is kept in src/main/java with fixed ids
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != androidx.cardview ]; then pkgs+=("$p"); fi
  done
done
app_res=(); if [ -d "$base/src/main/res" ]; then app_res=(-S "$base/src/main/res"); fi
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
# the app's res comes first: with --auto-add-overlay the first -S wins
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FW" -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
