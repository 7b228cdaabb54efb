#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into target/aars
# (and target/aars-test), puts their classes on the class path (target/classes, target/test-classes), then runs
# Debian's aapt to make R for the app and each AAR package, and the resource APK that Robolectric loads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, classes folder
  local aar=$1 out=$2 name d
  name=$(basename "$aar" .aar); d=$T/aar/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt v1 knows no <id> tag nor a framework attr redefined with a format, and android:lStar (API 31) is not in the framework it links against.
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'
      # Layouts that name an id before it is declared: aapt v1 wants "@+id" there.
      find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    fi
    touch "$d/.done"
  fi
  # First time: overwrite; later: -n, what is there stays and what went missing (a compiler's clean-up of
  # stale classes) comes back.
  local mode=-o; [ -f "$d/.unpacked-$(basename "$out")" ] && mode=-n
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q $mode "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  touch "$d/.unpacked-$(basename "$out")"
}

resdirs=(); pkgs=(com.tencent.wemeet.sdk.base)
for aar in "$T"/aars/*.aar; do
  unpack "$aar" "$T/classes"
  d=$T/aar/$(basename "$aar" .aar)
  # The old support library's AARs repeat AndroidX's resources (with clashing attr formats): their classes only.
  case "$(basename "$aar")" in support-*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    # An R of its own only for an AAR whose classes read it.
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if (set +o pipefail; unzip -p "$d/classes.jar" 2>/dev/null | grep -q -a "${p//.//}/R\\$"); then pkgs+=("$p"); fi
  fi
done
for aar in "$T"/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" -F "$T/resources.ap_"

# R is compiled here when it changes, so that Kotlin and javac read it as classes.
sum=$(find "$T/generated-sources/r" -name R.java | sort | xargs cat | md5sum | cut -d' ' -f1)
if [ "$sum" != "$(cat "$T/r.md5" 2>/dev/null)" ]; then
  javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
  echo "$sum" > "$T/r.md5"
fi

# Robolectric reads these three keys from the test class path.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.qb.qtranslator
EOF
