#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and makes R and the resource table with Debian's aapt
# (GUIDE.md, Build). Run by the pom in generate-sources; target/aars holds the AARs that Maven copied there.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for f in "$T"/aars/*.aar; do
  a="${f%.aar}/"
  [ -d "$a" ] || unzip -qo "$f" -d "$a"
done
for a in "$T"/aars/*/; do
  for j in "$a"classes.jar "$a"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'
  done
  if [ -d "$a"res ] && [ -n "$(ls -A "$a"res)" ]; then
    res+=(-S "$a"res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a"AndroidManifest.xml | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pritevan.vms
P
