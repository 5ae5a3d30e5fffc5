#!/bin/bash
# Called by the build (maven-antrun-plugin): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths, makes R for the app and every library with Debian's aapt,
# and tells Robolectric where the manifest and the resource APK are.
set -euo pipefail
target="$1"
framework_res="$2"
base="$(pwd)"

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()

for scope in main test; do
    [ -d "$target/aar/$scope" ] || continue
    if [ "$scope" = main ]; then classes="$target/classes"; else classes="$target/test-classes"; fi
    while IFS= read -r aar; do
        rel="${aar#"$target/aar/"}"
        dir="$target/aar-unpacked/${rel%.aar}"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            # exit code 11: the jar holds nothing but META-INF
            [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done < <(find "$target/aar/$scope" -name '*.aar' | sort)
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
    -I "$framework_res" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
EOF
