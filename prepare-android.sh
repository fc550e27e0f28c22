#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, rewrites
# Spectrum's old support-library references to AndroidX, puts every AAR's classes on the class
# path (target/classes) and compiles the resources with Debian's aapt into target/resources.ap_,
# generating R for the app and for every library package.
set -euo pipefail
cd "$(dirname "$0")"
aar=target/aar
mkdir -p target/classes target/generated-sources/r
res=() packages=()
for file in "$aar"/*.aar; do
    dir=${file%.aar}
    rm -rf "$dir" && unzip -q -o "$file" -d "$dir"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

cat > target/jarjar-rules.txt <<'RULES'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v4.app.** androidx.fragment.app.@1
rule android.support.v4.content.** androidx.core.content.@1
rule android.support.v7.app.** androidx.appcompat.app.@1
rule android.support.v7.preference.** androidx.preference.@1
RULES
java -cp "target/tools/*" org.pantsbuild.jarjar.Main process target/jarjar-rules.txt \
    "$aar/spectrum/classes.jar" "$aar/spectrum/androidx.jar"
mv "$aar/spectrum/androidx.jar" "$aar/spectrum/classes.jar"

for jar in "$aar"/*/classes.jar; do
    unzip -q -o "$jar" -d target/classes
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
