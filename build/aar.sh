#!/bin/bash
# Run by Maven (generate-sources): AAR classes -> target/classes (test scope: test-classes),
# app + library res -> aapt v1 -> target/app.ap_ + R classes; Robolectric gets the APK.
set -euo pipefail
export LC_ALL=C
ALL=$1  # org.robolectric:android-all jar
JETIFIER_CP=$2  # Jetifier and its dependencies
T=target
python3 build/bindings.py  # ViewBinding classes from src/main/res/layout
FW=/usr/share/android-framework-res/framework-res.apk  # API 29
[ -f $T/aar/done ] && [ -z "$(find pom.xml "$0" build/bindings.py src/main/res src/main/AndroidManifest.xml -newer $T/aar/done)" ] && exit 0
rm -rf $T/aar $T/r && mkdir -p $T/aar $T/r $T/classes $T/test-classes/com/android/tools
# AARs built against the old support library (android.support.*) get rewritten to androidx by Jetifier,
# as AGP's android.enableJetifier=true does; androidx and material AARs are skipped, unchanged AARs not written.
jet=() n=0
for aar in $(tr ':' ' ' < $T/aar-main.txt); do
  case $aar in */androidx/*|*/com/google/android/material/*) ;; *) jet+=("$aar" $T/aar/jet/$n.aar) ;; esac; n=$((n+1))
done
mkdir -p $T/aar/jet && cat > $T/aar/jet/Jetify.java <<'EOF'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
public class Jetify {
  public static void main(String[] a) {
    Set<FileMapping> files = new LinkedHashSet<>();
    for (int i = 0; i < a.length; i += 2) files.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
    // config, reversed, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures,
    // dataBindingVersion, timestamps; then copyUnmodifiedLibsAlso, skipLibsWithAndroidXReferences
    Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null,
      TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(files, false, true);
  }
}
EOF
[ ${#jet[@]} -eq 0 ] || java -cp "$JETIFIER_CP" $T/aar/jet/Jetify.java "${jet[@]}"
res=() pkgs=() n=0
for aar in $(tr ':' ' ' < $T/aar-main.txt); do
  [ -f $T/aar/jet/$n.aar ] && aar=$T/aar/jet/$n.aar
  d=$T/aar/$((n++))-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then  # aapt2-only syntax -> aapt v1
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g; s|</id>|</item>|g' \
      -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
      -e 's|<dimen name="([^"]+)">([0-9.]+%)</dimen>|<item type="dimen" name="\1" format="fraction">\2</item>|g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$d/res" \
      | sed -E 's|<macro name="([^"]+)">([^<]*)</macro>|s#@macro/\1\\b#\2#g|' > $T/aar/macros.sed || true
    [ -s $T/aar/macros.sed ] && find "$d/res" -name '*.xml' -exec sed -i -E -f $T/aar/macros.sed -e '/<macro /d' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for aar in $(tr ':' ' ' < $T/aar-test.txt); do
  unzip -q -o -p "$aar" classes.jar > $T/aar/t.jar && unzip -q -o $T/aar/t.jar -d $T/test-classes
done
# Framework resources newer than API 29 (android:lStar, @android:color/system_*...): stub "android"
# package with their real IDs from android-all's android.R, read before framework-res.
mkdir -p $T/aar/fw/res/values
echo '<manifest package="android"/>' > $T/aar/fw/AndroidManifest.xml
{ echo '<resources>'
  javap -cp "$ALL" -constants 'android.R$attr' 'android.R$bool' 'android.R$color' 'android.R$dimen' \
      'android.R$drawable' 'android.R$id' 'android.R$integer' 'android.R$string' \
    | awk '/^public final class/ { split($4, c, "$") } / int .* = / { sub(";", ""); print c[2] "/" $5, $7 }' | sort \
    | join -v1 - <(aapt d resources "$FW" | grep -oE 'android:[a-z]+/[A-Za-z0-9_.]+' | cut -d: -f2 | sort -u) \
    | awk -F'[/ ]' 'BEGIN { v["bool"]="false"; v["color"]=v["drawable"]="#0000"; v["dimen"]="0dp"; v["integer"]="0"; v["string"]="-" }
        { printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>", $1, $2, $3
          if ($1 == "attr") printf "<attr name=\"%s\"/>\n", $2
          else printf "<item type=\"%s\" name=\"%s\">%s</item>\n", $1, $2, v[$1] }'
  echo '</resources>'; } > $T/aar/fw/res/values/values.xml
aapt package -f -x -M $T/aar/fw/AndroidManifest.xml -S $T/aar/fw/res -F $T/aar/fw.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I $T/aar/fw.apk -I "$FW" -J $T/r -F $T/app.ap_ 2> >(grep -v '^ResourceType W' >&2)
# Library R classes: nested classes extend the app's R (JVM resolves static fields via superclasses).
APP_R=$(find $T/r -name R.java)
APP=$(sed -n 's/^package \(.*\);/\1/p' $APP_R)
sed -i 's/public static final class/public static class/' $APP_R
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP"); do
  mkdir -p $T/r/${p//.//}
  { echo "package $p; public final class R {"
    sed -n 's/^    public static class \([a-z]*\) {/  public static final class \1 extends '$APP'.R.\1 {}/p' $APP_R
    echo "}"; } > $T/r/${p//.//}/R.java
done
javac -nowarn -encoding UTF-8 --release 8 -d $T/classes $(find $T/r -name R.java)
# Robolectric needs only this key (manifest, package, Application come from the APK).
echo "android_resource_apk=$PWD/$T/app.ap_" > $T/test-classes/com/android/tools/test_config.properties
touch $T/aar/done
