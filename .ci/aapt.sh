#!/usr/bin/env bash
# Makes R for the app and every unpacked AAR with Debian's aapt, and tells Robolectric where the
# resources are. Called by the pom (generate-sources) with the target folder and the project's own
# module packages.
set -euo pipefail
target=$1
own=$2
root=$(cd "$(dirname "$0")/.." && pwd)
res_args=()
packages=$own
for dir in "$target"/aars/*/; do
    manifest="$dir/AndroidManifest.xml"
    [ -f "$manifest" ] || continue
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -n 1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res_args[@]}" \
    -A "$root/src/main/assets" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.yr.fiction
PROPS
