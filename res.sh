#!/usr/bin/env bash
# Android build step that Maven has no plugin for here: unpacks the AARs copied to target/aar
# (classes onto target/classes, res for aapt), compiles the app's, Capacitor's and the AARs'
# resources with Debian's aapt into target/resources.ap_ and the R classes, and makes the
# keystore of the payment provider's stand-in server.
set -euo pipefail
cd "$(dirname "$0")"
T=target
CAP=node_modules/@capacitor/android/capacitor/src/main
rm -rf $T/aar-res $T/assets $T/generated-sources/r
mkdir -p $T/classes $T/aar-res $T/assets $T/generated-sources/r
res=(-S src/main/res -S $CAP/res)
pkgs=com.getcapacitor.android
for aar in $T/aar/*.aar; do
    d=$T/aar-res/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -d "$d/res" ]; then
        # Debian's aapt rejects <id name="x"/>; the same id as an item passes.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$d/res")
    fi
done
cp -r src/main/assets/. $CAP/assets/. $T/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$pkgs"
# The first commit's own R classes keep their fixed ids (pinned in res/values/public.xml).
(cd src/main/java && find . -name R.java) | while read -r r; do rm -f "$T/generated-sources/r/$r"; done
[ -f $T/stubs.jks ] || keytool -genkeypair -keystore $T/stubs.jks -storepass stubpass -keypass stubpass \
    -alias localhost -keyalg RSA -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 -validity 3650 2>/dev/null
