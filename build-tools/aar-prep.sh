#!/bin/bash
# aar-prep.sh -- turn the AARs listed (in Maven's dependency order) by dependency:build-classpath in
# target/aar-main.classpath (compile+runtime scope) and target/aar-test.classpath (all scopes) into:
#   * target/classes      : every main AAR's classes.jar (+ libs/*.jar) unpacked (seen by javac, ajc, surefire)
#   * target/test-classes : classes of test-only AARs (androidx.test:monitor, ...)
#   * target/generated-sources/aapt : R.java for the app package and every library package (aapt --extra-packages)
#   * target/<app>.ap_    : resource APK linked by Debian's aapt (v1) against framework-res.apk (API 29)
#   * target/test-classes/com/android/tools/test_config.properties : tells Robolectric where the APK/manifest are
# Needs: bash, unzip, perl, java, aapt (apt-get install aapt android-framework-res unzip)
# Args: BASEDIR APP_PACKAGE LOCAL_MAVEN_REPO [JETIFIER_CLASSPATH]
set -euo pipefail
BASEDIR=${1:?basedir}; APP_PACKAGE=${2:?app package}; M2_REPO=${3:?local maven repository}; JETIFIER_CP=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
FRAMEWORK_API=${FRAMEWORK_API:-29}   # API level of that framework-res.apk (Debian bookworm: Android 10)
T="$BASEDIR/target"; MAIN_MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
cd "$BASEDIR"

# up-to-date check: same AAR lists, same settings, nothing under the app's res/assets/manifest or build-tools changed
STAMP="$T/aar-prep.stamp"; SETTINGS="$APP_PACKAGE|$M2_REPO|$AAPT|$FRAMEWORK_RES|$FRAMEWORK_API"
if [ -f "$STAMP" ] && [ -f "$T/aar-unpacked-files.txt" ] && [ -f "$T/$APP_PACKAGE.ap_" ] \
   && cmp -s "$T/aar-main.classpath" "$T/aar-prep/main.classpath" && cmp -s "$T/aar-test.classpath" "$T/aar-prep/test.classpath" \
   && [ "$SETTINGS" = "$(cat "$T/aar-prep/settings" 2>/dev/null)" ] \
   && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml build-tools -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "aar-prep: up to date"; exit 0
fi
rm -f "$STAMP"

# forget the library classes unpacked by the previous run (versions may have changed)
[ -f "$T/aar-unpacked-files.txt" ] && tr '\n' '\0' < "$T/aar-unpacked-files.txt" | xargs -0 -r rm -f
rm -f "$T/aar-unpacked-files.txt"
rm -rf "$T/aar" "$T/aar-res" "$T/generated-sources/aapt" "$T/merged-assets" "$T/jetified"
mkdir -p "$T/aar" "$T/aar-res" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes/com/android/tools" "$T/merged-assets" "$T/jetified"

# patch one copied res/ dir so aapt v1 accepts aapt2-era XML
fix_res() {
  local res="$1"
  # (a) <id name="x"/> is aapt2-only syntax -> <item type="id" name="x"/>
  # (b) format="..." on <attr name="android:..."> inside declare-styleable -> "Attribute android:x has already been defined"
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr((?:\s+[a-zA-Z]+="[^"]*")*?)\s+format="[^"]*"((?:\s+[a-zA-Z]+="[^"]*")*?\s+name="android:[^"]+"[^>]*)>}{<attr$1$2>}g;
    s{<attr(\s+name="android:[^"]+")\s+format="[^"]*"}{<attr$1}g;'
  # (c) <dimen>30%</dimen> (fraction in a dimen, aapt2-only) -> <item type="dimen" format="fraction">
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  # (d) resource dirs qualified for a newer API than the framework-res we link against (API 29) reference
  #     framework resources aapt cannot see (e.g. values-v31 -> @android:color/system_neutral1_10): drop them
  local dir lvl
  for dir in "$res"/*-v[0-9]*; do
    [ -d "$dir" ] || continue
    lvl=$(basename "$dir" | sed -n 's/.*-v\([0-9][0-9]*\)$/\1/p')
    if [ -n "$lvl" ] && [ "$lvl" -gt "$FRAMEWORK_API" ]; then echo "aar-prep: dropping $(basename "$res")/$(basename "$dir") (API $lvl > $FRAMEWORK_API)"; rm -rf "$dir"; fi
  done
  # (e) aapt v1 rejects forward "@id/x" references (x defined later by @+id): pre-declare all ids used in XML files
  local declared used extra
  declared=$(find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -ne 'print "$1\n" while /<item\s+type="id"\s+name="([^"]+)"/g; print "$1\n" while /<item\s+name="([^"]+)"\s+type="id"/g' | sort -u)
  used=$(find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -ne 'print "$1\n" while /"\@\+?id\/([A-Za-z0-9_.]+)"/g' | sort -u)
  extra=$(comm -23 <(echo "$used") <(echo "$declared") | sed '/^$/d' || true)
  if [ -n "$extra" ]; then
    mkdir -p "$res/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      echo "$extra" | sed 's/.*/  <item type="id" name="&"\/>/'; echo '</resources>'; } > "$res/values/aapt1_predeclared_ids.xml"
  fi
}

# zip_contains ZIP REGEX [MEMBERS...]: grep the uncompressed members (grep -c, not -q: -q + pipefail = SIGPIPE races)
zip_contains() { local z="$1" re="$2"; shift 2; unzip -p "$z" "$@" 2>/dev/null | grep -ac -- "$re" > /dev/null; }

# groupId of an artifact file inside the local repository: <repo>/<g/r/o/u/p>/<artifact>/<version>/<file>
group_of() { local rel=${1#"$M2_REPO"/}; rel=$(dirname "$(dirname "$(dirname "$rel")")"); echo "${rel//\//.}"; }

RES_ARGS=(); PKGS=()
unpack() {   # $1 = aar file, $2 = classes destination
  local f="$1" dest="$2" n d pkg
  n=$(basename "$f" .aar)
  case "$f" in "$T"/jetified/*) ;; *) n=$(group_of "$f")-$n;; esac   # <groupId>-<artifact>-<version>
  d="$T/aar/$n"
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -Z1 "$j" | grep -v '/$' | sed "s#^#$dest/#" >> "$T/aar-unpacked-files.txt"   # remembered for the next run
    unzip -q -o "$j" -d "$dest"
  done
  [ "$dest" = "$T/classes" ] || return 0
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/merged-assets/"
  pkg=$(perl -ne 'if (/<manifest\b/../>/) { if (/package="([^"]+)"/) { print $1; exit } }' "$d/AndroidManifest.xml")
  local hasres=0
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && hasres=1
  if [ $hasres = 1 ]; then
    cp -r "$d/res" "$T/aar-res/$n"; fix_res "$T/aar-res/$n"; RES_ARGS+=(-S "$T/aar-res/$n")
  fi
  # an R class is needed for the library package if it has resources or its bytecode references <pkg>/R$...
  if [ $hasres = 1 ] || { [ -f "$d/classes.jar" ] && zip_contains "$d/classes.jar" "${pkg//.//}/R\\$"; }; then
    PKGS+=("$pkg")
  fi
}

# keep Maven's order (a library before its dependencies): with aapt v1 the earlier -S wins
IFS=: read -r -a MAIN_AARS < "$T/aar-main.classpath" || true
IFS=: read -r -a TEST_AARS < "$T/aar-test.classpath" || true
# Jetifier: AARs still compiled against the old support library (android.support.*) get rewritten to androidx.*
# (never the AndroidX/Material AARs themselves: androidx.core keeps AIDL classes in android.support.v4.* on purpose)
needs_jetifier() {
  case "$(group_of "$1")" in androidx.*|com.google.android.material) return 1;; esac
  rm -f "$T/jetified/probe.jar"; unzip -p "$1" 'classes.jar' > "$T/jetified/probe.jar" 2>/dev/null || true
  zip_contains "$T/jetified/probe.jar" 'android/support/' || zip_contains "$1" 'android\.support\.' 'res/*' 'AndroidManifest.xml'
}
JET_ARGS=()
for i in "${!MAIN_AARS[@]}"; do
  f=${MAIN_AARS[$i]}
  if needs_jetifier "$f"; then
    out="$T/jetified/$(group_of "$f")-$(basename "$f")"
    JET_ARGS+=("$f" "$out"); MAIN_AARS[$i]=$out
  fi
done
if [ ${#JET_ARGS[@]} -gt 0 ]; then
  [ -n "$JETIFIER_CP" ] || { echo "aar-prep: jetifier classpath missing" >&2; exit 1; }
  echo "aar-prep: jetifying $(( ${#JET_ARGS[@]} / 2 )) AAR(s)"
  java -cp "$JETIFIER_CP" "$BASEDIR/build-tools/Jetify.java" "${JET_ARGS[@]}"
fi
rm -f "$T/jetified/probe.jar"
for f in "${MAIN_AARS[@]}"; do unpack "$f" "$T/classes"; done
for f in "${TEST_AARS[@]}"; do
  case ":$(cat "$T/aar-main.classpath"):" in *":$f:"*) ;; *) unpack "$f" "$T/test-classes";; esac
done

rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"   # leftovers of the unpacked jars
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/merged-assets/"
PDFJS="$T/webjar-pdfjs/META-INF/resources/webjars/pdf-js/1.9.426/build"   # unpacked by the pom (unpack-pdfjs)
[ -d "$PDFJS" ] && mkdir -p "$T/merged-assets/pdfjs1.9.4" && cp -r "$PDFJS" "$T/merged-assets/pdfjs1.9.4/"
APP_RES=(); [ -d src/main/res ] && APP_RES=(-S src/main/res)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MAIN_MANIFEST" "${APP_RES[@]}" "${RES_ARGS[@]}" -A "$T/merged-assets" \
  -I "$FRAMEWORK_RES" --custom-package "$APP_PACKAGE" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/aapt" --output-text-symbols "$T" -F "$T/$APP_PACKAGE.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$T/$APP_PACKAGE.ap_
android_merged_assets=$T/merged-assets
android_custom_package=$APP_PACKAGE
PROPS
mkdir -p "$T/aar-prep"; cp "$T/aar-main.classpath" "$T/aar-prep/main.classpath"; cp "$T/aar-test.classpath" "$T/aar-prep/test.classpath"
echo "$SETTINGS" > "$T/aar-prep/settings"; touch "$STAMP"
echo "aar-prep: ${#MAIN_AARS[@]} main AARs, ${#TEST_AARS[@]} test-scope AARs; R classes for $APP_PACKAGE:$EXTRA"
