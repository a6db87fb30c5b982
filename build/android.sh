#!/usr/bin/env bash
# Part of the build (pom.xml calls it): unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class path (androidx.test's on the test class path) and runs Debian's aapt over the
# app's and the AARs' resources, making R and target/resources.ap_ (the package Robolectric loads), and
# Debian's aidl over src/main/aidl (the upgrade service's binder interface).
set -euo pipefail
base=$1 target=$2
out=$target/aar-unpacked gen=$target/generated-sources/android
mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/late-classes" "$gen"
res=() pkgs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$out/$(basename "$aar" .aar)
  dest=$target/classes
  # androidx.fragment (for BasePopup) joins the classes after Kotlin (pom: kotlin-into-classes): Kotlin's
  # view synthetics serve AndroidX fragments instead of the support ones when they see them
  case $name in androidx.test.*) dest=$target/test-classes ;; androidx.fragment.*) dest=$target/late-classes ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$dest" && jar xf "$j"); fi
    done
  fi
  # androidx.core is there for BasePopup's classes; its resources clash with support-compat's
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != androidx.core.* ]]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF" "$target/classes/androidx/fragment"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"
aidl -I"$base/src/main/aidl" -o"$gen" "$base"/src/main/aidl/com/mellevia/teacher/*.aidl
